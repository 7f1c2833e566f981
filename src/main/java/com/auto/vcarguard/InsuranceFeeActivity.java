/*
 * Shows the fee records whose flag is "i" as a list read from the local SQLite database, and sends
 * the user to other screens. onCreate binds the views and creates the database helper, fills the
 * list through fenye, and then wires the return button, the add-record layout and taps on list
 * items. Every navigation starts the target activity and finishes this one. Coming back therefore
 * depends on the target starting this screen again. The back key does the same thing, opening
 * FeeActivity instead of popping the activity stack.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.auto.vcarguard.sqlite.SqliteDBConnect;
import com.auto.vcarguard.utils.MyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceFeeActivity extends Activity {
	private LinearLayout addInsuranceFee = null;
	private ListView insuranceRecordList = null;
	private SqliteDBConnect sd;
	private SimpleAdapter adapter;
	private Button returnButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_fee);

		addInsuranceFee = (LinearLayout) this
				.findViewById(R.id.add_insurance_record_layout);
		insuranceRecordList = (ListView) this
				.findViewById(R.id.insurance_fee_list);
		sd = new SqliteDBConnect(this);
		returnButton = (Button) this.findViewById(R.id.fanhui);
		// fenye must run after insuranceRecordList and sd are assigned above, because it queries
		// through sd and sets the adapter on the list view.
		this.fenye();
		
		MyButton style = new MyButton(this);
		Integer[] fanhui = new Integer[]{R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
		returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
		returnButton.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View v){
    			Intent intent = new Intent();
				intent.setClass(InsuranceFeeActivity.this,FeeActivity.class);
				startActivity(intent);
				finish();
    		}
    		
    	});
		addInsuranceFee.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View v){
    			Intent intent = new Intent();
				intent.setClass(InsuranceFeeActivity.this,AddInsuranceActivity.class);
				startActivity(intent);
				finish();
    		}
    		
    	});
		insuranceRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
	            
	        //参数1为点击的ListView对象，参数2为点击的列表项视图  
	        //参数3为点击的列表项在列表中的位置索引  
	        //参数4为点击的列表项所在行的ID
	    	public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id){
	    		// The item is the HashMap built in fenye, so "fee_record_id" holds an Integer. It
	    		// is sent as a String extra under "feeRecordId", and ModifyFeeActivity has to read
	    		// it under that key.
	    		Map<String,Object> map =(Map<String,Object>)parent.getItemAtPosition(position);
	    		Intent intent = new Intent();
	    		intent.putExtra("feeRecordId", map.get("fee_record_id").toString()); 
				intent.setClass(InsuranceFeeActivity.this,ModifyFeeActivity.class);
				startActivity(intent);
				finish();
	    	}
		});
	}
	/**
	 * Queries rows with flag "i" in ascending fee_record_id order and builds one map per row. It
	 * closes the cursor and the database before binding the list to the adapter. An empty result
	 * leaves an empty list.
	 */
	public void fenye() {
		SQLiteDatabase sdb = sd.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(
				"select * from fee_record where flag=? order by fee_record_id asc",
				new String[] {"i"});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			String date = cursor.getString(cursor.getColumnIndex("date"));
			
			// The display suffixes are added by string concatenation. An amount of "300" is shown
			// as "300元", and a null column shows as "null" followed by the suffix.
			map.put("date", date+"到期");
			map.put("insurance_category", cursor.getString(cursor.getColumnIndex("insurance_category")));

			map.put("amount", cursor.getString(cursor.getColumnIndex("amount"))+"元");
			// flag and fee_record_id are kept in the map but bound to no view. fee_record_id is
			// read back by the item click listener.
			map.put("flag", cursor.getString(cursor.getColumnIndex("flag")));
			map.put("fee_record_id", cursor.getInt(cursor.getColumnIndex("fee_record_id")));
			list.add(map);
		}

		cursor.close();
		sdb.close();

		// The three keys are matched by position to the three view ids in the insurance_fee_list
		// row layout, so both arrays must stay in the same order.
		adapter = new SimpleAdapter(this, list, R.layout.insurance_fee_list,
				new String[] { "date","insurance_category","amount" }, new int[] {
						R.id.insurance_time_id,R.id.insurance_category_id,R.id.insurance_fee_id });
		insuranceRecordList.setAdapter(adapter);

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the first BACK event, with repeat count 0, navigates. Repeats from a held key still
        // return true and are consumed. Other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	Intent intent = new Intent();
			intent.setClass(InsuranceFeeActivity.this,FeeActivity.class);
			startActivity(intent);
			finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
