/*
 * Lets the user record a dated fee amount with a short remark, then saves it as a FeeRecord
 * flagged "r" and returns to RoadFeeActivity. The date, confirm and navigation flow matches
 * AddOilFeeActivity: testTime, then checkAmount, then a confirm dialog whose positive button calls
 * createFeeRecord. On top of that, the remark field empties itself on its first tap. A TextWatcher
 * deletes input past ConstData.MAX_LENGTH characters, and the remark is saved with the record.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.domain.FeeRecord;
import com.auto.vcarguard.service.FeeRecordService;
import com.auto.vcarguard.utils.ConstData;
import com.auto.vcarguard.utils.MyButton;

import java.math.BigDecimal;
import java.util.Calendar;

public class AddRoadFeeActivity extends Activity {
	private EditText feeDateText;
	private EditText feeAmountText;
    private EditText remarkText;
	private FeeRecordService feeRecordService = null;
	private Button addButton = null;
	private FeeRecord feeRecord = null;
	private Button returnButton = null;
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	/**
	 * True until the remark field is first tapped. After that it stays false for the life of the
	 * screen, so later taps keep what was typed.
	 */
	private Boolean firstInput = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_road_record);
       feeDateText = (EditText) findViewById(R.id.add_fee_time_edit_id);
       feeAmountText = (EditText) findViewById(R.id.add_fee_amount_text_id);
       remarkText = (EditText) findViewById(R.id.add_remark_id);
       addButton = (Button) findViewById(R.id.add_fee_button_id);
       returnButton = (Button) findViewById(R.id.fanhui);
       feeRecordService = new FeeRecordService(this.getBaseContext());
       feeDateText.setText(feeRecordService.returnTime());
       this.showBottomInfo();
      
       feeDateText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A fresh Calendar on every tap makes the picker always open at the current date,
				// not at the last date picked.
				calendar = Calendar.getInstance();  
				year = calendar.get(Calendar.YEAR);  
				month = calendar.get(Calendar.MONTH);  
				day = calendar.get(Calendar.DAY_OF_MONTH); 
			 DatePickerDialog dpd = new DatePickerDialog(AddRoadFeeActivity.this,new DatePickerDialog.OnDateSetListener() {
					
					 // monthOfYear is zero-based, so 1 is added. Both parts are padded to two
					 // digits, e.g. monthOfYear 0 and dayOfMonth 9 give "-01-09".
					 public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
					       String month,date;
					       
					    	   if ((monthOfYear+1) < 10){
					    		   month = "0" + (monthOfYear+1);
					       }else{
					    	   month = (monthOfYear + 1) + "";
					       }
					       
					       if ((dayOfMonth) < 10){
					    		   date = "0" + dayOfMonth;
					       }else{
					    	   date = dayOfMonth+ "";
					       }
					       // The trailing space is harmless, because testTime trims it and splits
					       // at the first space.
					       feeDateText.setText(year + "-" + month + "-" + date + " ");  
				    } 
				    },year,month,day);  
				dpd.setTitle("设置日期");
				dpd.show();
			
			}
		});
      
      remarkText.setOnClickListener(new View.OnClickListener() {
		
    	public void onClick(View v) {
    		// clear the preset text on the first tap
    		if(firstInput){
				// Only a tap clears the field. If it is never tapped, its initial text stays and
				// is saved as the remark.
				remarkText.setText(null);
				firstInput = false;
			}	
		}
		});

     	MyButton style = new MyButton(this);
     	Integer[] add = {R.drawable.bnt_bottom,R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
     	addButton.setBackgroundDrawable(style.setCommonbg(add));
     	addButton.setOnClickListener(new View.OnClickListener() {

     		
     	public void onClick(View v) {

     		// The date check runs before the amount check, so a bad date stops here with one toast
     		// and the amount is not examined.
     		int n = testTime();
     		if(n!=0){
     		int amountInt = checkAmount();
     		if(amountInt!=0){
     			AlertDialog.Builder adb=new AlertDialog.Builder(AddRoadFeeActivity.this);
   	        	adb.setTitle("保存");
   	        	adb.setMessage("确定保存?");
   	        	adb.setPositiveButton("保存", new DialogInterface.OnClickListener() {
   					@Override
   					public void onClick(DialogInterface dialog, int which) {
   						// The record is saved only on confirmation. Cancel only shows a toast and
   						// leaves every field unchanged.
   						createFeeRecord();
   					}
   	        	});
   	       
   	        	adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(AddRoadFeeActivity.this, 
								"Don't Save", Toast.LENGTH_SHORT).show();
					}
	        	});
 		 adb.show();	
      } 
      }
   }
     	});
     	Integer[] fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
     	returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
     	returnButton.setOnClickListener(new View.OnClickListener() {

 		
 	public void onClick(View v) {

 			// Starts RoadFeeActivity and finishes this screen without saving.
 			Intent intent = new Intent();
 			intent.setClass(AddRoadFeeActivity.this, RoadFeeActivity.class);
 			AddRoadFeeActivity.this.startActivity(intent);
 			finish();
 		
 	}});
 			
     	remarkText.addTextChangedListener(new TextWatcher(){
    		// Keeps the text reference handed to beforeTextChanged; afterTextChanged tests its
    		// length against the limit.
    		private CharSequence temp;
    		private int selectionStart;
    		private int selectionEnd;
    		
    		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
    			temp = s;
			}
    		public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				
			}

			public void afterTextChanged(Editable s) {
				// the remark is limited to 15 characters
				selectionStart = remarkText.getSelectionStart();
				selectionEnd = remarkText.getSelectionEnd();
				// On overflow, the range from one before the cursor to the selection end is
				// deleted. For example, a cursor at 16 deletes index 15, which is the character
				// just typed.
				if(temp.length() > ConstData.MAX_LENGTH){
					Toast.makeText(AddRoadFeeActivity.this, R.string.edit_content_limit,   Toast.LENGTH_SHORT).show();
					s.delete(selectionStart-1, selectionEnd);
					remarkText.setText(s);
					remarkText.setSelection(selectionStart);
				}
			}
    		
    	});

	}
	
	/**
	 * Expects both checks to have passed, because the date and amount parsing here is unguarded.
	 * The remark is saved exactly as the field holds it, which may be its initial text or empty.
	 */
	public void createFeeRecord(){
		String feeDate = null, feeAmount = null, remark = null;
		// monthInt stays 0 and the strings stay null if the guard below fails.
		int monthInt = 0;
		if(feeDateText.getText()!=null&&feeAmountText.getText()!=null&&remarkText.getText()!=null){
		    feeDate = feeDateText.getText().toString();
			feeAmount = feeAmountText.getText().toString();
			remark = remarkText.getText().toString();
	        // The month is the second dash-separated part, as testTime reads it ("03" or "3").
	        String month = feeDate.split("-")[1];
	        monthInt = Integer.parseInt(month);
		}
		double feeAmountDouble = Double.parseDouble(feeAmount);
        BigDecimal feeAmountBig = BigDecimal.valueOf(feeAmountDouble);
        feeRecord = new FeeRecord();
        feeRecord.setDate(feeDate);
        feeRecord.setAmount(feeAmountBig);
        feeRecord.setRemark(remark);
        feeRecord.setMonth(monthInt);
        // The flag separates these records from those AddOilFeeActivity saves with "o".
        feeRecord.setFlag("r");	
        feeRecordService.save(feeRecord);
        Intent intent = new Intent();
		intent.setClass(AddRoadFeeActivity.this, RoadFeeActivity.class);
		AddRoadFeeActivity.this.startActivity(intent);
		finish();

	}
	/**
	 * Returns 1 only for three dash-separated integers with month 1 to 12 and day 1 to 31, checked
	 * on the text before the first space. For example, "1-0-5" gives m = -1 and fails. Otherwise
	 * it toasts and returns 0.
	 */
	public int testTime(){
		  int flag = 0;
		  int i1;
		  try{
		  String selectedTime = feeDateText.getText().toString().trim().split(" ")[0];
			  String[] t1 = selectedTime.split("-");
			  if(t1.length!=3){
				  flag = 1;
			  }
			  // the year only has to be a number
			  Integer.parseInt(t1[0]);
			  int m =Integer.parseInt(t1[1])-1;
			  int d = Integer.parseInt(t1[2]);
			  if(m<0||m>11){
				  flag = 1;
			  }
			  if(d<1||d>31){
				  flag = 1;
			  }
			  if(flag==1){
				  Toast toast = Toast.makeText(AddRoadFeeActivity.this, 
							"日期格式不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT);
				  toast.show();
				  i1 = 0;
			  }else{
				  i1 = 1;
			  }
		  }catch(Exception e){
			  Toast toast = Toast.makeText(AddRoadFeeActivity.this, 
						"日期时间不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT);
			  toast.show();
			  i1 = 0;
		  }
		  return i1;
	}
	/**
	 * Returns 0 with a toast for an empty field or text that is not a number, such as blanks or a
	 * lone ".". Otherwise returns 1.
	 */
	public int checkAmount(){
		  String amount = feeAmountText.getText().toString();
		  // An empty field gets the empty-amount toast. Text that parseDouble rejects gets the
		  // format toast, but padded numbers like " 5 " pass.
		  if(amount.equals("")||amount==null){
			  Toast toast = Toast.makeText(AddRoadFeeActivity.this, 
						"费用不能为空", Toast.LENGTH_SHORT);
			  toast.show();
			  return 0;
		  }else{
			  try{
				  Double.parseDouble(amount);
			  }catch(NumberFormatException e){
				  Toast toast = Toast.makeText(AddRoadFeeActivity.this, 
							"费用格式不正确", Toast.LENGTH_SHORT);
				  toast.show();
				  return 0;
			  }
			  return 1;
		  }
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	
	// Handles only the first back press, ignoring key repeats, and consumes it so the default back
	// handling does not also run.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent();
			intent.setClass(AddRoadFeeActivity.this, RoadFeeActivity.class);
			AddRoadFeeActivity.this.startActivity(intent);
			AddRoadFeeActivity.this.finish();
		return true;
	}
	else {
		return super.onKeyDown(keyCode, event);
	}
} 
	/**
	 * Sets the footer from the "bottomInfo" key of the "requestBottomInfo" preferences file,
	 * falling back to the thank-you text.
	 */
	public void showBottomInfo(){
		TextView bottomText = (TextView) this.findViewById(R.id.bottom_part_id);
		  // If the "bottomInfo" key is absent, getString returns the thank-you text.
		  SharedPreferences sharedBottomInfo = this.getBaseContext().getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
		  if(sharedBottomInfo!=null){
		  String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
		  bottomText.setText(bottomInfo);	
		  }else{
			  bottomText.setText("感谢您对我们的支持");
		  }
	}
}
