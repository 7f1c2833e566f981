/*
 * Records one parking fee entered by the user. The date field starts with the service's current
 * time, and tapping it opens a date picker that writes a padded yyyy-MM-dd date. The add button
 * runs testTime and then checkAmount, and each returns 1 or shows a toast and returns 0. Only when
 * both pass does a confirm dialog appear, whose save button calls createStopRecord to build a
 * FeeRecord and save it through FeeRecordService. Saving, the return button and the back key all
 * start StopFeeActivity and finish this screen.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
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

public class AddStopFeeActivity extends Activity {
	/**
	 * calendar, year, month and day are filled on each tap of the date field and only seed the
	 * picker's starting date.
	 */
	private Calendar calendar;//定义的一个日历
	private int year;//年
    private int month;//月
    private int day;//日
    private EditText feeDateText = null;
    private EditText feeAmountText = null;
    private FeeRecordService feeRecordService = null;
    private Button addButton = null;
    private FeeRecord feeRecord = null;
    private Button returnButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		stopFee();
	}
	
	public void stopFee(){	
		setContentView(R.layout.add_stop_record);
		feeDateText = (EditText)findViewById(R.id.add_fee_time_edit_id);
		feeAmountText = (EditText)findViewById(R.id.add_fee_amount_text_id);
		addButton = (Button)findViewById(R.id.add_fee_button_id);
		returnButton = (Button)findViewById(R.id.fanhui);
		
		// The one service instance both prefills the date here and saves the record in
		// createStopRecord, so it must exist before either runs.
		feeRecordService = new FeeRecordService(getBaseContext());
		//插入系统时间到输入框 
		feeDateText.setText(feeRecordService.returnTime());
		showBottomInfo();		
		 // 点击显示日历
		feeDateText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				 // A fresh Calendar on every tap makes the picker open on today rather than on the
				 // date chosen last time.
				 calendar = Calendar.getInstance();
                 year = calendar.get(Calendar.YEAR);
                 month = calendar.get(Calendar.MONTH);
                 day = calendar.get(Calendar.DAY_OF_MONTH);
                 DatePickerDialog dpd = new DatePickerDialog(AddStopFeeActivity.this, new DatePickerDialog.OnDateSetListener() {
                     //设置日期监听事件
                     public void onDateSet(DatePicker view, int year, int monthOfYear,
                                           int dayOfMonth) {
                    	 // DatePicker months count from 0, so March arrives as 2 and is written as
                    	 // "03" after this step.
                    	 monthOfYear = monthOfYear + 1;
                    	 // Month and day are zero-padded. The trailing space is removed by trim in
                    	 // testTime.
                    	 if (monthOfYear < 10 ){
                    		 if (dayOfMonth < 10){
                                 feeDateText.setText(year + "-0" + monthOfYear + "-0" + dayOfMonth + " ");	 
                    		 }else{
                    			 feeDateText.setText(year + "-0" + monthOfYear + "-" + dayOfMonth + " ");	
                    		 }
                    	 }else{
                    		 if (dayOfMonth < 10){
                                 feeDateText.setText(year + "-" + monthOfYear + "-0" + dayOfMonth + " ");
                    		 }else{
                    			 feeDateText.setText(year + "-" + monthOfYear + "-" +dayOfMonth + " ");
                    		 }
                    	 }
                         }
                 }, year, month, day);
                 dpd.setTitle("设置日期");//设置标题 
                 dpd.show();//将日历控件显示出来
			}
		});
		
		// One MyButton builds the background of both buttons, each from three drawable ids.
		MyButton style = new MyButton(this);
	     Integer[]add = {R.drawable.bnt_bottom,R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
	     addButton.setBackgroundDrawable(style.setCommonbg(add));
	     addButton.setOnClickListener(new View.OnClickListener(){
	    	 
	    	 public void onClick(View view){		    				    	 	 
	    		 // The date is checked first, and when it fails the amount is not checked, so only
	    		 // one error toast shows at a time.
	    		 int n = testTime();	 
	    		 if (n!=0){			    			
	    		 	int amountInt = checkAmount();
	    		 	if (amountInt!=0){
	    		 		
	    		 		//创建AlertDialog来做为一个对话框
		    			AlertDialog.Builder adb = new AlertDialog.Builder(AddStopFeeActivity.this);
		    			//设置对话框的标题
		    			adb.setTitle("保存");
		    			//设置要显示的对话框的内容
		    			adb.setMessage("确定保存?");
		    			//设置对话框的可以按钮，点击事件／监听
		    			adb.setPositiveButton("保存", new DialogInterface.OnClickListener(){
		    				public void onClick(DialogInterface dialog,int which){
		    					// The record is saved only from this button; cancelling leaves the
		    					// form filled and stays on this screen.
		    					createStopRecord();
		    				}
		    			});
		    			//设置对话框的取消按钮，点击事件／监听
		    			adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		    				
		    				public void onClick(DialogInterface dialog, int which) {
		    					Toast.makeText(AddStopFeeActivity.this, "Don't Save", Toast.LENGTH_SHORT).show();
		    				}
		    			});
		    			//显示对话框
		    			adb.show();
	    		 	}
	    		 }
	    	 }
	     });	     
	     
	     Integer[]fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
	     returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));	     
	     returnButton.setOnClickListener(new View.OnClickListener(){
	    	 @Override
				public void onClick(View v) {
					// Leaves by starting StopFeeActivity and finishing this screen, the same as
					// after a save and on the back key.
					Intent intent = new Intent();
					intent.setClass(AddStopFeeActivity.this, StopFeeActivity.class);
					startActivity(intent);
					AddStopFeeActivity.this.finish();					
				}
	     });	     
	}
	
	//保存停车费用记录
	public void createStopRecord(){
		// checkAmount has already refused text that does not parse as a double. BigDecimal.valueOf
		// keeps the decimal the double prints as, so 0.1 stays 0.1.
		String stopDate = feeDateText.getText().toString();
		String stopAmount = feeAmountText.getText().toString();
		double stopAmountDouble = Double.parseDouble(stopAmount);
		BigDecimal stopAmountBig = BigDecimal.valueOf(stopAmountDouble);
		// Takes the month as the second dash-separated part, as testTime reads it, so
		// "2024-03-07 " gives "03" and an unpadded "2024-3-7" gives "3".
		String month = stopDate.split("-")[1];
		// parseInt accepts the leading zero, so "03" becomes 3, the value stored as the record's
		// month.
		int monthInt = Integer.parseInt(month);
		feeRecord = new FeeRecord();
		feeRecord.setDate(stopDate);
		feeRecord.setAmount(stopAmountBig);
		// Every record saved from this screen carries the flag "s".
		feeRecord.setFlag("s");
		feeRecord.setMonth(monthInt);
		feeRecordService.save(feeRecord);
		Intent intent = new Intent();
		intent.setClass(AddStopFeeActivity.this, StopFeeActivity.class);
		startActivity(intent);
		AddStopFeeActivity.this.finish();
	}
	
	//检验时间
	public int testTime(){
		// flag becomes 1 when any range check fails; i, the return value, becomes 1 only when no
		// check failed and nothing was thrown.
		int flag = 0;
		int i = 0;
		try{
			//分割后将日期和时间保存到数组中
			 String[] t1 = feeDateText.getText().toString().trim().split(" ");
			//再将日期分割
			 String[] t0 = t1[0].split("-");
			 if (t0.length != 3){
				 flag = 1;
			 }
			 int year = Integer.parseInt(t0[0]) ;
			 // The month is shifted to count from 0, so the valid range is 0..11 and "13" gives
			 // 12, which is refused.
			 int month = Integer.parseInt(t0[1])-1;
			 int day = Integer.parseInt(t0[2]);
			//验证日期数据是否正确
			 if (month<0 || month > 11){
				 flag = 1;
			 }
			 // The day is compared only against 1..31, not against the length of its month.
			 if (day<1 || day > 31){
				 flag = 1;
			 }
			//日期格式不正确时提示
			 if (flag == 1){
			 Toast.makeText(this, "日期格式不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT).show();
			 }else{
				i=1;
			 }
		}catch(Exception e){
			Toast.makeText(this, "日期时间不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT).show();
		}
		return i;
	}
	
	//检验费用
		public int checkAmount(){
			// Returns 1 for any text Double.parseDouble accepts, negatives such as "-5" included;
			// empty text is refused before parsing, and " " fails in the parse.
			int i = 0;
			String feeAmount = feeAmountText.getText().toString();
				if (feeAmount.equals("")){
					Toast.makeText(this, "费用不能为空", Toast.LENGTH_SHORT).show();
				}else{
					try{
						Double.parseDouble(feeAmount);
						i = 1;
					}catch(NumberFormatException e){
						Toast.makeText(this, "费用格式不正确", Toast.LENGTH_SHORT).show();
					}
				}
			return i;
		}
	
	//手机返回键与返回按钮结果相同
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count of 0 makes a held back key navigate only once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	Intent intent = new Intent();
			intent.setClass(AddStopFeeActivity.this, StopFeeActivity.class);
			startActivity(intent);
			AddStopFeeActivity.this.finish();			
			return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	
	/**
	 * A missing "bottomInfo" key gives the thank-you text.
	 */
	public void showBottomInfo(){
		TextView bottomText = (TextView)findViewById(R.id.bottom_part_id);
		SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo", Context.MODE_PRIVATE);
		// The else branch runs only if getSharedPreferences gives null, and shows the same default
		// text as a missing key.
		if (sharedBottomInfo != null){
			String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
			bottomText.setText(bottomInfo);
		}else{
			bottomText.setText("感谢您对我们的支持");
		}
	
	}
}
