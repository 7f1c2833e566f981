/*
 * Shows the newest maintenance record and a footer text, and links to the main screen and the
 * maintenance settings screen. onCreate binds four TextViews, then calls getNewRecord to fill them
 * from the maintenance_record row with the highest id. It then calls showBottomInfo to load the
 * footer from shared preferences. Both buttons start their target activity and finish this one.
 * The back key likewise opens VcarguardActivity instead of popping the activity stack.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.auto.vcarguard.sqlite.SqliteDBConnect;
import com.auto.vcarguard.utils.MyButton;

public class MaintenanceActivity extends Activity {
	private TextView timesTxt = null;
	private TextView pre_maintenance_mile_Txt = null;
	private TextView next_maintenance_mile_Txt = null;
	private TextView estimate_maintenance_date_Txt = null;
	private SqliteDBConnect sd;
	private Button returnButton = null;
	private Button settingButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyang);
		timesTxt = (TextView) findViewById(R.id.times);
		pre_maintenance_mile_Txt = (TextView) findViewById(R.id.pre_maintenance_mile_id);
		next_maintenance_mile_Txt = (TextView) findViewById(R.id.next_maintenance_mile_id);
		estimate_maintenance_date_Txt = (TextView) findViewById(R.id.estimate_maintenance_date_id);
		sd = new SqliteDBConnect(this);
		returnButton = (Button) this.findViewById(R.id.fanhui);
		settingButton = (Button) this.findViewById(R.id.maintenance_setting_id);
		// getNewRecord writes into the TextViews and queries through sd, so it must follow their
		// assignment above or setText would hit null fields.
		getNewRecord();
		showBottomInfo();
		MyButton style = new MyButton(this);
		Integer[] fanhui = new Integer[]{R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
		returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
		returnButton.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View v){
    			Intent intent = new Intent();
    			intent.setClass(MaintenanceActivity.this,VcarguardActivity.class);
				startActivity(intent);
				finish();
    		}
    		
    	});
		Integer[] common = new Integer[]{R.drawable.bnt_bottom,R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
		settingButton.setBackgroundDrawable(style.setCommonbg(common));
		settingButton.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View v){
    			Intent intent = new Intent();
    			intent.setClass(MaintenanceActivity.this,MaintenanceSettingActivity.class);
				startActivity(intent);
				finish();
    		}
    		
    	});
	}
	
	
	public void getNewRecord() {
		SQLiteDatabase sdb = sd.getReadableDatabase();
		//获取最新的保养时间和里程
		Cursor cursor = sdb.rawQuery("select * from maintenance_record order by id desc", new String[]{});
		// "order by id desc" puts the highest id first, so moveToFirst reads only the latest row.
		// If the table is empty, the four fields keep whatever text the layout gives them.
		if(cursor.moveToFirst()) {
			String times = cursor.getString(cursor.getColumnIndex("times"));
			String lastMaintenanceDate = cursor.getString(cursor.getColumnIndex("lastMaintenanceDate"));
			// The lastMaintenanceMile column feeds the previous-mileage field. The values are
			// shown as stored, with no arithmetic.
			String preMaintenanceMile = cursor.getString(cursor.getColumnIndex("lastMaintenanceMile"));
			String nextMaintenanceMile = cursor.getString(cursor.getColumnIndex("nextMaintenanceMile"));
			
			timesTxt.setText(times);
			// The estimated-date field shows the stored lastMaintenanceDate directly; no date is
			// computed here.
			estimate_maintenance_date_Txt.setText(lastMaintenanceDate);
			pre_maintenance_mile_Txt.setText(preMaintenanceMile);
			next_maintenance_mile_Txt.setText(nextMaintenanceMile);
			
		}
		
		cursor.close();

		sdb.close();

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the first BACK event, with repeat count 0, navigates. Held-key repeats are consumed
        // by returning true, and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	Intent intent = new Intent();
        	intent.setClass(MaintenanceActivity.this,VcarguardActivity.class);
			startActivity(intent);
			finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	
	public void showBottomInfo(){
		TextView bottomText = (TextView) findViewById(R.id.bottom_part_id);
		// The preferences file "requestBottomInfo" is private to the app. Whatever writes
		// "bottomInfo" into it controls the footer text.
		SharedPreferences sharedBottomInfo = this.getBaseContext().getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
		// Both branches end with the same default text when nothing is stored, so the footer is
		// never left as the layout text.
		if(sharedBottomInfo!=null){
			// If "bottomInfo" was never stored, this returns the thank-you text.
			String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
			bottomText.setText(bottomInfo);
		}else{
			bottomText.setText("感谢您对我们的支持");
		}
	}
}
