/*
 * This screen records an insurance payment as a date, an amount and a category, stored as a
 * FeeRecord with flag "i". The date field starts from FeeRecordService.returnTime and can be
 * replaced through a DatePickerDialog. On the add button, testTime checks the date and checkAmount
 * checks the amount. A confirmation dialog comes next, and only its positive button calls
 * createFeeRecord, which saves the record, reopens InsuranceFeeActivity and finishes. A
 * TextWatcher limits the category text to ConstData.MAX_LENGTH characters.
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

/**
*
* @Desc 新增保费页面，点击增加按钮，进行保存．
*
*/
public class AddInsuranceActivity extends Activity {
	private EditText feeDateText;
	private EditText feeAmountText;
	private EditText insuranceText;
	private FeeRecordService feeRecordService = null;
	private Button addButton = null;
	private FeeRecord feeRecord = null;
	private Button returnButton = null;
	/**
	 * This stays true until the category field is tapped for the first time. That first tap clears
	 * whatever text the field starts with.
	 */
	private Boolean firstInput = true;
	/**
	 * These four fields are reset to today's date on each tap of the date field and seed the
	 * picker. The month is 0-based, as Calendar gives it.
	 */
	private int year;
    private int month;
    private int day;
    private Calendar calendar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_insurance_record);
		feeDateText = (EditText)findViewById(R.id.add_fee_time_edit_id);
		feeAmountText = (EditText)findViewById(R.id.add_fee_amount_text_id);
		insuranceText = (EditText)findViewById(R.id.add_insurance_category_id);
		addButton = (Button)findViewById(R.id.add_fee_button_id);
		returnButton = (Button)findViewById(R.id.fanhui);
		feeRecordService = new FeeRecordService(getBaseContext());
		feeDateText.setText(feeRecordService.returnTime());
		showBottomInfo();
		feeDateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(AddInsuranceActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// 日期设置中月份是从0开始计数的,所以需要+1
							String month = null;
							String date = null;
							// Padding keeps month and day at two digits. For example, monthOfYear 2
							// gives "03" and day 5 gives "05".
							if (monthOfYear < 9) {
								month = "0" + (monthOfYear + 1);
							} else {
								month = (monthOfYear + 1) + "";
							}
							if (dayOfMonth < 10) {
								date = "0" + dayOfMonth;
							} else {
								date = dayOfMonth + "";
							}
							// The value is written as year-MM-dd with a trailing space. testTime
							// trims it and keeps the part before the first space, so the space
							// does not affect validation.
							feeDateText.setText(year + "-" + month + "-" + date
									+ " ");
						}
					}, year, month, day);
			dpd.setTitle("设置日期");
			dpd.show();
    	}});
		
		insuranceText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the first tap clears the field. Later taps keep what the user has typed.
				if(firstInput) {
					insuranceText.setText(null);
					firstInput = false;
				}
			}
        });
		
		MyButton style = new MyButton(this);
		Integer[] add = { R.drawable.bnt_bottom, R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
        this.addButton.setBackgroundDrawable(style.setCommonbg(add));
		addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Each check shows its own toast and returns 0 on failure, so a failing check ends
            	// the click silently. The amount is checked only after the date passes.
            	int n = testTime();
            	if (n!=0) {
	        		int amountInt = checkAmount();
	        		if (amountInt!=0) {
	        			AlertDialog.Builder adb = new AlertDialog.Builder(AddInsuranceActivity.this); // 一般，这个是在一个Activity里面，所以参数一般为xx.this
	        			adb.setTitle("保存"); // 设置标题，
	        			adb.setMessage("确定保存?");
	        			adb.setPositiveButton("保存", new DialogInterface.OnClickListener() { // 为确定按钮添加事件,执行保存操作
	        			public void onClick(DialogInterface dialog, int which) {
	        				// Nothing is saved until the user confirms in this dialog.
	        				createFeeRecord();
	        				}
	        			});
	        			adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	        				public void onClick(DialogInterface dialog, int which) {
	        					// Cancelling only shows a toast. The fields keep their values for
	        					// another attempt.
	        					Toast.makeText(AddInsuranceActivity.this, "Don't Save", Toast.LENGTH_SHORT).show();
	        				}
	        			});
	        			adb.show();
	        		}
            	}
            	}
        });              
		
		Integer[] fanhui = { R.drawable.btn, R.drawable.btn_hover,R.drawable.btn_hover};
        this.returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
		returnButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddInsuranceActivity.this, InsuranceFeeActivity.class);
				startActivity(intent);
				finish();
			}
		});
        this.insuranceText.addTextChangedListener(new TextWatcher() {
       	 private int selectionStart;
         private int selectionEnd;
         private CharSequence temp;
       	 @Override
       	 public void afterTextChanged(Editable s) {
       		 selectionStart = insuranceText.getSelectionStart();
       		 selectionEnd = insuranceText.getSelectionEnd();
       		 // temp is the text captured in beforeTextChanged. Once its length passes
       		 // ConstData.MAX_LENGTH, a limit toast is shown.
       		 if (temp.length() > ConstData.MAX_LENGTH) {
       			 Toast.makeText(AddInsuranceActivity.this, R.string.edit_content_limit,Toast.LENGTH_SHORT).show();
       			 // This removes the span from one character before the cursor to the selection
       			 // end, which is the character just typed. The trimmed text is then written back
       			 // and the cursor set.
       			 s.delete(selectionStart - 1, selectionEnd);
       			 insuranceText.setText(s);
       			 insuranceText.setSelection(selectionStart);
       		  }
       	 }
       	 //编辑框中文本改变前触发该方法
       	 @Override
       	 public void beforeTextChanged(CharSequence s, int start, int count,
       	                  int after) {
       		 temp = s;
       	 }
       	//编辑框中文本改变时触发该方法
   	 	@Override
   	 	public void onTextChanged(CharSequence s, int start, int before, int count) {
   	 	}
        });
	}
	
    /**
     * The add button runs the date and amount checks before the dialog can call this method, so
     * the month split and the number parse work on text that has passed both checks.
     */
    public void createFeeRecord() {
    	String feeDate = null;
    	String feeAmount = null;
    	String insurance = null;
    	int monthInt = 0;
    	// The three null checks only guard the reads of the fields. If any getText() were null,
    	// feeAmount would stay null and the parse below would throw.
    	if (this.feeDateText.getText() != null) {
    		if (this.feeAmountText.getText() != null) {
    			if (this.insuranceText.getText() != null) {
    				feeDate = this.feeDateText.getText().toString();
    				feeAmount = this.feeAmountText.getText().toString();
    				insurance = this.insuranceText.getText().toString();
    				// The month is the second dash-separated part, as testTime reads it, so both
    				// "2024-03-07" and a typed "2024-3-7" give 3.
    				String month = feeDate.split("-")[1];
    				monthInt = Integer.parseInt(month);
    			}
    		} 
    	}
		// BigDecimal.valueOf goes through the double's decimal string. For example, typing "12.5"
		// stores 12.5, not the full binary expansion of the double.
		double feeAmountDouble = Double.parseDouble(feeAmount);
		BigDecimal feeAmountBig = BigDecimal.valueOf(feeAmountDouble);
    	feeRecord = new FeeRecord();
    	feeRecord.setDate(feeDate);
    	feeRecord.setAmount(feeAmountBig);
    	// The month is kept as its own field next to the full date string. For "2024-03-07 " it is
    	// 3.
    	feeRecord.setMonth(monthInt);
    	feeRecord.setInsurance(insurance);
    	feeRecord.setFlag("i");
    	feeRecordService.save(feeRecord);
    	Intent intent = new Intent();
    	intent.setClass(this, InsuranceFeeActivity.class);
    	startActivity(intent);
    	finish();
    }

    //检查日期格式是否合法
    public int testTime() {    	
    	// For example, "2024-03-07 " passes and returns 1. "2024-13-01" gives month index 12 and
    	// shows the format toast. "2024-03" has no third part, so parsing it throws, and the catch
    	// shows the second toast. The day only needs to be within 1 to 31.
    	int i ;
    	int flag = 0;
    	try {
    	String time = feeDateText.getText().toString();
    	String[] part = time.trim().split(" ");
    	String t1 = part[0];
    	String[] filed = t1.split("-");
    	// More than three parts also sets the flag, because the parses below read only the first
    	// three.
    	if (filed.length!=3) {
    		flag = 1;
    	}
    	// 年份只需能解析为数字
    	Integer.parseInt(filed[0]);
    	int month = Integer.parseInt(filed[1]);
    	month -= 1;
    	int date = Integer.parseInt(filed[2]);
    	if (month < 0 || month > 11){
    		flag = 1;
    	}
    	if (date < 1 || date > 31){
    		flag = 1;
    	}
    	if (flag ==1) {
 		   Toast.makeText(AddInsuranceActivity.this, "日期格式不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT).show();
 		   i = 0;
 	   	} else {
		i = 1;
	   }
    	} catch(Exception e) {
    	   Toast.makeText(AddInsuranceActivity.this, "日期时间不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT).show();
    	   i = 0;
       }
       return i;
    }
    
    //检查金额是否合法,不可为空
    public int checkAmount() {
    	// Refuses empty text and text that is not a number, which createFeeRecord could not parse.
    	String feeAmount = feeAmountText.getText().toString();
    	int i;
    	// equals("") runs on the text from getText().toString().
    	if (feeAmount.equals("")||feeAmount==null) {
    		Toast.makeText(AddInsuranceActivity.this, "费用不能为空", Toast.LENGTH_SHORT).show();
    		i = 0;
    	} else {
    		try {
    			// The parsed value is thrown away. The call only tests whether the text is a
    			// number.
    			Double.parseDouble(feeAmount);
    			i = 1;
    		} catch (NumberFormatException e) {
    			Toast.makeText(AddInsuranceActivity.this, "费用格式不正确", Toast.LENGTH_SHORT).show();
    			i = 0;
    		}
    	}
    	return i;
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The first back press opens the insurance list and finishes this screen without saving,
		// like the return button. Returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent();
			intent.setClass(this, InsuranceFeeActivity.class);
			startActivity(intent);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
    public void showBottomInfo() {
		TextView bottomText = (TextView)findViewById(R.id.bottom_part_id);
        SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
        if (sharedBottomInfo!=null) {
        	String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
        	bottomText.setText(bottomInfo);
        } else {
        	bottomText.setText("感谢您对我们的支持");
        }
	}
}
