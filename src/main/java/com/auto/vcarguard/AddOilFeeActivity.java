/*
 * Lets the user record a dated fee amount, then saves it as a FeeRecord flagged "o" and returns to
 * OilFeeActivity. The date field is prefilled from FeeRecordService.returnTime and can be replaced
 * through a DatePickerDialog. The add button runs testTime, then checkAmount, and only when both
 * return 1 does it show a confirm dialog. The dialog's positive button calls createFeeRecord,
 * which saves the record. The return button and the back key also start OilFeeActivity and finish
 * this screen without saving, and the footer text comes from shared preferences.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.domain.FeeRecord;
import com.auto.vcarguard.service.FeeRecordService;
import com.auto.vcarguard.utils.MyButton;

import java.math.BigDecimal;
import java.util.Calendar;

public class AddOilFeeActivity extends Activity {
	private EditText feeDateText;
	private EditText feeAmountText;
	private FeeRecordService feeRecordService = null;
	private Button addButton = null;
	private FeeRecord feeRecord = null;
	private Button returnButton = null;
	private Calendar calendar;
	/**
	 * Today's date as Calendar gives it, with a zero-based month. It is refreshed on each tap of
	 * the date field and used only as the picker's starting date.
	 */
	private int year;
	private int month;
	private int day;
 

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_oil_record);
      	 feeDateText = (EditText) findViewById(R.id.add_fee_time_edit_id);
      	feeAmountText = (EditText) findViewById(R.id.add_fee_amount_text_id);
      	addButton = (Button) findViewById(R.id.add_fee_button_id);
      	returnButton = (Button) findViewById(R.id.fanhui);
      	// One service instance both supplies the prefilled date text and saves the record in
      	// createFeeRecord.
      	feeRecordService = new FeeRecordService(this.getBaseContext());
      	feeDateText.setText(feeRecordService.returnTime());
      	this.showBottomInfo();
      	feeDateText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A fresh Calendar on every tap makes the picker open at the current date rather
				// than at the date picked last time.
				calendar = Calendar.getInstance();  
				year = calendar.get(Calendar.YEAR);  
				month = calendar.get(Calendar.MONTH);  
				day = calendar.get(Calendar.DAY_OF_MONTH); 
			 DatePickerDialog dpd = new DatePickerDialog(AddOilFeeActivity.this,new DatePickerDialog.OnDateSetListener() {
					
					 // monthOfYear is zero-based, so 1 is added. Month and day are padded to two
					 // digits, e.g. monthOfYear 2 and dayOfMonth 5 give "-03-05".
					 // testTime trims off the trailing space.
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
					       feeDateText.setText(year + "-" + month + "-" + date + " ");  
				    } 
				    },year,month,day);  
				dpd.setTitle("设置日期");
				dpd.show();
			}
		});
     	
     	// Three drawable ids go to MyButton.setCommonbg, and the drawable it returns becomes the
     	// add button's background.
     	MyButton style = new MyButton(this);
     	Integer[] add = {R.drawable.bnt_bottom,R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
     	addButton.setBackgroundDrawable(style.setCommonbg(add));
     	addButton.setOnClickListener(new View.OnClickListener() {

     		
     	public void onClick(View v) {

     		// The date is checked before the amount. A bad date shows its toast and stops there,
     		// so one tap shows at most one error toast.
     		int n = testTime();
     		if(n!=0){
     		int amountInt = checkAmount();
     		if(amountInt!=0){
     			AlertDialog.Builder adb=new AlertDialog.Builder(AddOilFeeActivity.this);
   	        	adb.setTitle("保存");
   	        	adb.setMessage("确定保存?");
   	        	adb.setPositiveButton("保存", new DialogInterface.OnClickListener() {
   					@Override
   					public void onClick(DialogInterface dialog, int which) {
   						// Nothing is saved until the user confirms here. The negative button only
   						// toasts and leaves both fields as they are.
   						createFeeRecord();
   					}
   	        	});
   	       
   	        	adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(AddOilFeeActivity.this, 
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

 			// Leaving through this button starts OilFeeActivity and finishes this screen without
 			// saving anything.
 			Intent intent = new Intent();
 			intent.setClass(AddOilFeeActivity.this, OilFeeActivity.class);
 			AddOilFeeActivity.this.startActivity(intent);
 			finish();
 		
 	}});
 			
		

	}
	
	/**
	 * Expects testTime and checkAmount to have returned 1, because the parsing here is unguarded.
	 * The date is stored exactly as the field holds it, including the trailing space the picker
	 * appends.
	 */
	public void createFeeRecord(){
		String feeDate = feeDateText.getText().toString();
		String feeAmount = feeAmountText.getText().toString();
        double feeAmountDouble = Double.parseDouble(feeAmount);
        // BigDecimal.valueOf goes through the double's string form, so a typed "12.50" is stored
        // as 12.5 and "1e3" as 1000.0.
        BigDecimal feeAmountBig = BigDecimal.valueOf(feeAmountDouble);
        // The month is the second dash-separated part, as testTime reads it, e.g. "03" or a typed
        // "3" parses to 3.
        String month = feeDate.split("-")[1];
        int monthInt = Integer.parseInt(month);
        feeRecord = new FeeRecord();
        feeRecord.setDate(feeDate);
        feeRecord.setAmount(feeAmountBig);
        feeRecord.setMonth(monthInt);
        // The flag separates these records from the ones AddRoadFeeActivity saves with "r".
        feeRecord.setFlag("o");	
        feeRecordService.save(feeRecord);
        Intent intent = new Intent();
		intent.setClass(AddOilFeeActivity.this, OilFeeActivity.class);
		AddOilFeeActivity.this.startActivity(intent);
		finish();

	}
	/**
	 * Returns 1 when the text before the first space splits on dashes into three integers, with
	 * month 1 to 12 and day 1 to 31. Otherwise it returns 0 after a toast. The day is not checked
	 * against the month's length. For example, "1-13-1" gives m = 12 and fails, while "1-2-31"
	 * passes.
	 */
	public int testTime(){
		  int flag = 0;
		  int i1;
		  try{
		  // Trimming and then cutting at the first space drops the picker's trailing space and
		  // anything typed after a space.
		  String selectedTime = feeDateText.getText().toString().trim().split(" ")[0];
			  String[] t1 = selectedTime.split("-");
			  // A wrong part count only sets the flag. With fewer than three parts, the later
			  // t1[1] or t1[2] access throws, so the catch toast shows instead of the format
			  // toast.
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
				  Toast toast = Toast.makeText(AddOilFeeActivity.this, 
							"日期格式不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT);
				  toast.show();
				  i1 = 0;
			  }else{
				  i1 = 1;
			  }
		  }catch(Exception e){
			  Toast toast = Toast.makeText(AddOilFeeActivity.this, 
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
		  if(amount.equals("")||amount==null){
			  Toast toast = Toast.makeText(AddOilFeeActivity.this, 
						"费用不能为空", Toast.LENGTH_SHORT);
			  toast.show();
			  return 0;
		  }else{
			  try{
				  // parseDouble ignores surrounding blanks and accepts forms such as "1e2", "NaN"
				  // or "Infinity", so all of these pass.
				  Double.parseDouble(amount);
			  }catch(NumberFormatException e){
				  Toast toast = Toast.makeText(AddOilFeeActivity.this, 
							"费用格式不正确", Toast.LENGTH_SHORT);
				  toast.show();
				  return 0;
			  }
			  return 1;
		  }
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	
	// Only the first press is handled, since a held key repeats with a count above 0. Returning
	// true consumes the key, and other keys keep their default handling.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent();
			intent.setClass(AddOilFeeActivity.this, OilFeeActivity.class);
			AddOilFeeActivity.this.startActivity(intent);
			AddOilFeeActivity.this.finish();
		return true;
	}
	else {
		return super.onKeyDown(keyCode, event);
	}
} 
	/**
	 * Fills the footer TextView from the "requestBottomInfo" preferences file, under the key
	 * "bottomInfo".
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
