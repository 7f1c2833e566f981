/*
 * Shows a cost summary for the current month, read from the SQLite database through
 * FeeRecordService: parking, road and fuel totals, a monthly share of the yearly insurance fee,
 * and the all-time total. Each summary row opens its detail screen. The parking, fuel, insurance
 * and road rows finish this screen when they do so; the history row keeps it open and passes the
 * total as the "totalAmount" extra.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auto.vcarguard.service.FeeRecordService;
import com.auto.vcarguard.sqlite.SqliteDBConnect;
import com.auto.vcarguard.utils.MyButton;

import java.text.DecimalFormat;
import java.util.Calendar;

public class FeeActivity extends Activity {
	 
    private Intent intent = null;
	private TextView monthTxt = null;
	private TextView month_add_oil_Txt = null;//加油Txt
	private TextView month_road_fee_Txt = null;//路费Txt
	private TextView month_stop_fee_Txt = null;//停车费Txt
	private TextView month_insurance_Txt = null;
	private TextView history_total_Txt = null;//历史总费用
	private Button returnButton = null;//返回按钮
	private RelativeLayout month_stop_fee_Layout = null;//停车费RL
	private RelativeLayout month_add_oil_Layout = null;//加油RL
	private RelativeLayout insurance_Layout = null;//保险RL
	private RelativeLayout road_fee_Layout = null;//路费RL
	private RelativeLayout history_total_layout = null;//历史总费用
	/**
	 * One database helper, created in onCreate and passed to every FeeRecordService query.
	 */
	private SqliteDBConnect sd = null;
	private FeeRecordService feeRecordService = null;
	
	 @Override 
     protected void onCreate(Bundle savedInstanceState) { 
         super.onCreate(savedInstanceState); 
         setContentView(R.layout.month_fee); 
         sd = new SqliteDBConnect(this);
         monthTxt = (TextView)findViewById(R.id.month); 
         month_add_oil_Txt = (TextView)findViewById(R.id.month_add_oil_id); 
         month_road_fee_Txt = (TextView)findViewById(R.id.month_road_fee_id); 
         month_stop_fee_Txt = (TextView)findViewById(R.id.month_stop_fee_id); 
         month_insurance_Txt = (TextView)findViewById(R.id.month_insurance_id); 
         history_total_Txt = (TextView)findViewById(R.id.history_total_id); 
         returnButton = (Button)findViewById(R.id.fanhui);
         month_stop_fee_Layout = (RelativeLayout)findViewById(R.id.month_stop_fee_layout); 
         month_add_oil_Layout = (RelativeLayout)findViewById(R.id.month_oil_fee_layout); 
         insurance_Layout = (RelativeLayout)findViewById(R.id.insurance_Layout_id); 
         road_fee_Layout = (RelativeLayout)findViewById(R.id.month_road_fee_layout); 
         history_total_layout = (RelativeLayout)findViewById(R.id.history_total_layout); 
         
         // The service is queried with one-letter type codes and the shared helper sd; the monthly
         // totals receive only the month number, not the year.
         feeRecordService = new FeeRecordService(getBaseContext());
         
         //当前年份、月
         int yearInt = Calendar.getInstance().get(Calendar.YEAR);
         
         // Calendar.MONTH counts from 0, so 1 is added: in March monthInt is 3.
         int monthInt = Calendar.getInstance().get(Calendar.MONTH) + 1;
         //当月停车费用总和
         int stopMonthAmount = feeRecordService.getMonthAmount("s", monthInt, sd);
         
         //当月路费用总和
         int roadMonthAmount = feeRecordService.getMonthAmount("r", monthInt, sd);
         
         //当月加油费用总和
         int oilMonthAmount = feeRecordService.getMonthAmount("o", monthInt, sd);
         
       //一年保险费
         int insuranceMonthAmount = feeRecordService.getInsuranceAmount("i", sd);
         
         //历史总费用
         final int totalAmount = feeRecordService.getTotalAmount(sd);
         
         // Converted to double so the division below keeps the fraction: a yearly 1000 shows as
         // "83.33" rather than the integer 83.
         double insuranceDouble = insuranceMonthAmount;
         DecimalFormat df = new DecimalFormat( "0.00"); 
         
         // The month has no zero padding, so March shows as "-3".
         monthTxt.setText(" " + yearInt + "-" + monthInt); 
         month_add_oil_Txt.setText(oilMonthAmount + " " + "元");
         month_road_fee_Txt.setText(roadMonthAmount + " " + "元");
         month_stop_fee_Txt.setText(stopMonthAmount + " " + "元");
         month_insurance_Txt.setText(df.format(insuranceDouble/12) + " " + "元");
         history_total_Txt.setText(totalAmount + " " + "元");
         
         
         showBottomInfo();
         MyButton style = new MyButton(this);
         Integer[] fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
         returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
         returnButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					finish();
				}});
        
         
         //停车费点击
         month_stop_fee_Layout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					intent = new Intent(FeeActivity.this,StopFeeActivity.class);
					// Of the detail screens, only StopFeeActivity receives a "flag" extra.
					intent.putExtra("flag", "month_stop_fee");
					startActivity(intent);
					// Because this screen finishes, Back from the detail screen does not return to
					// this summary.
					finish();
				}});
         
         //加油费点击
         month_add_oil_Layout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					intent = new Intent(FeeActivity.this,OilFeeActivity.class);
					startActivity(intent);
					finish();
				}});
         
         //保险费
         insurance_Layout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					intent = new Intent(FeeActivity.this,InsuranceFeeActivity.class);
					startActivity(intent);
					finish();
				}});
       //路费
         road_fee_Layout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					intent = new Intent(FeeActivity.this,RoadFeeActivity.class);
					startActivity(intent);
					finish();
				}});
        
         //历史总费用
         history_total_layout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					intent = new Intent(FeeActivity.this,HistoryFeeActivity.class);
					// totalAmount is final so the listener can capture it; unlike the other rows,
					// this one leaves the summary open.
					intent.putExtra("totalAmount", totalAmount);
					startActivity(intent);
				}});
 }
	 
	 /**
	  * Falls back to the fixed thanks text when the "bottomInfo" key is missing.
	  */
	 public void showBottomInfo(){
	        TextView bottomText = (TextView) findViewById(R.id.bottom_part_id);
	        SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo",MODE_PRIVATE);
	        if(sharedBottomInfo!=null){
	        	String bottomInfo = sharedBottomInfo.getString("bottomInfo","感谢您对我们的支持");
	        	bottomText.setText(bottomInfo);
	        }
	        else{
	        	bottomText.setText("感谢您对我们的支持");
	        }
	   }
}
