/*
 * Shows the all-time fee total passed in by the summary screen, and a chart that HistotyFeeChart
 * builds into the chart layout, with a styled back button that closes the screen.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.vcarguard.chart.HistotyFeeChart;
import com.auto.vcarguard.utils.MyButton;

import org.achartengine.GraphicalView;

public class HistoryFeeActivity extends Activity {

	private Button returnButton = null;//返回按钮
	private GraphicalView mChartView;  
	private TextView totalAmountText = null;
	    /** Called when the activity is first created. */ 
	    @Override 
	    protected void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState); 
	        setContentView(R.layout.history_fee);
	        
	        // A missing "totalAmount" extra shows as 0.
	        int totalAmount = getIntent().getIntExtra("totalAmount", 0);//获取总费用
	        
	        returnButton = (Button)findViewById(R.id.fanhui);
	        LinearLayout layout = (LinearLayout) findViewById(R.id.chart);	         
	        totalAmountText = (TextView)findViewById(R.id.total_amount_id);
	        
	        
	        totalAmountText.setText(String.valueOf(totalAmount) + " " + "元");
	        mChartView = new HistotyFeeChart().generate(this);
	        // The chart takes the layout's full width and its own height.
	        layout.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	        MyButton style = new MyButton(this);
	        // The same three-drawable background used for the back buttons on the other screens.
	        Integer[] fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
	        returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
	        returnButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						finish();
					}});
	    } 
	 
}
