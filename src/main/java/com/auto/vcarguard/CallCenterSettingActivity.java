/*
 * Lets the user edit the stored call-centre entries, then returns to CallCenterActivity. onCreate
 * loads every call_center row into the list through showListItems and then wires the two buttons.
 * The save button reads each displayed row's two EditText values back: it deletes the entry when
 * both are empty and updates it otherwise, then switches activity. The return button, the save
 * button and the back key all start CallCenterActivity and finish this screen rather than keeping
 * it underneath.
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
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.auto.vcarguard.domain.CallCenter;
import com.auto.vcarguard.service.CallCenterService;
import com.auto.vcarguard.sqlite.SqliteDBConnect;
import com.auto.vcarguard.utils.MyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCenterSettingActivity extends Activity {
	private Button settingButton = null; // 设置
	private Button returnButton = null; // 返回
	/**
	 * Created in onCreate; showListItems takes a readable database from it and closes that
	 * database once the query has been copied out.
	 */
	private SqliteDBConnect sd = null;
	private SimpleAdapter adapter = null;
	private ListView dialSettingList = null;
	private CallCenterService callCenterService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.call_center_setting);
		callCenterService = new CallCenterService(getBaseContext());
		settingButton = (Button) this.findViewById(R.id.settingButton);
		returnButton = (Button) this.findViewById(R.id.fanhui);
		dialSettingList = (ListView) this.findViewById(R.id.dial_setting_list);
		sd = new SqliteDBConnect(CallCenterSettingActivity.this);
		showBottomInfo(); // 尾部信息
		
		// Three drawable ids passed to MyButton.setCommonbg, whose result becomes the return
		// button's background.
		Integer[] fanhui = new Integer[] { R.drawable.btn, R.drawable.btn_hover,
				R.drawable.btn_hover };
		MyButton style = new MyButton(this);
		returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
		
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CallCenterSettingActivity.this,
						CallCenterActivity.class);
				CallCenterSettingActivity.this.startActivity(intent);
				CallCenterSettingActivity.this.finish();
			}
		});

		// 显示列表
		showListItems();
		Integer[] common = new Integer[] { R.drawable.bnt_bottom,
				R.drawable.bnt_bottom_hover, R.drawable.bnt_bottom_hover };
		settingButton.setBackgroundDrawable(style.setCommonbg(common));
		settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取列表项个数
				int count = dialSettingList.getChildCount();
				for (int i = 0; i < count; i++) {
					RelativeLayout layout = (RelativeLayout) dialSettingList
							.getChildAt(i);
					View view1 = layout.getChildAt(0);
					View view2 = layout.getChildAt(1);
					// Rows whose first two children are not both EditText are skipped without any
					// change to the database.
					if (view1 instanceof EditText
							&& view2 instanceof EditText) {
						String companyName = ((EditText) view1).getText().toString();
						String callNumber = ((EditText) view2).getText().toString();
						ListAdapter la = dialSettingList.getAdapter();
						// Child index i counts from the first visible row, so adding
						// getFirstVisiblePosition gives the adapter position. For example, with
						// item 3 first visible, child 1 maps to item 4, whose map supplies the
						// stored callId as a string.
						final String callId = (String) ((Map) la.getItem(dialSettingList
								.getFirstVisiblePosition() + i)).get("callId");
						// Only when both fields are empty is the entry deleted; if just one is
						// cleared, the entry is updated with that empty value.
						if ("".equals(companyName) && "".equals(callNumber)) {
							// 删除记录
							callCenterService.delete(Integer.parseInt(callId));
						} else {
							CallCenter callCenter = new CallCenter();
							callCenter.setCallID(Integer.parseInt(callId));
							callCenter.setCompanyName(companyName);
							callCenter.setCallNumber(callNumber);
							callCenterService.update(callCenter);
						}
					}
				}
				// Saving ends the same way as the return button: CallCenterActivity is started and
				// this activity finished.
				Intent intent = new Intent();
				intent.setClass(CallCenterSettingActivity.this,
						CallCenterActivity.class);
				CallCenterSettingActivity.this.startActivity(intent);
				CallCenterSettingActivity.this.finish();
			}
		});
	}

	// 显示紧急电话数据列表项
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void showListItems() {
		// Reads every call_center row in ascending callId order into maps keyed callId,
		// companyName and callNumber. The adapter displays only the last two, in dial_item_id and
		// dial_num_id, while callId stays in each map for the save handler to look up.
		SQLiteDatabase sdb = sd.getReadableDatabase(); // 获得数据库数据
		Cursor cursor = sdb.rawQuery("select * from call_center order by callId asc", new String[] {});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			String callId = cursor.getString(cursor.getColumnIndex("callId"));
			String companyName = cursor.getString(cursor.getColumnIndex("companyName"));
			String callNumber = cursor.getString(cursor.getColumnIndex("callNumber"));
			map.put("callId", callId);
			map.put("companyName", companyName);
			map.put("callNumber", callNumber); // 公司名、电话号码放入map中
			list.add(map); // map添加到list中
		}
		// Both the cursor and the database can be closed here because every value has already been
		// copied into the list.
		cursor.close(); // 关闭游标
		sdb.close(); // 关闭数据库
		adapter = new SimpleAdapter(
				CallCenterSettingActivity.this, list, R.layout.dial_setting_list, new String[] 
				{ "companyName", "callNumber" }, new int[] 
				{ R.id.dial_item_id, R.id.dial_num_id });// 用SimpleAdapter方式显示
		dialSettingList.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, not auto-repeats; returning true stops the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, CallCenterActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 尾部信息
	public void showBottomInfo() {
		// Called from onCreate after setContentView, because findViewById needs the inflated
		// layout to find the footer view.
		TextView bottomText = (TextView) findViewById(R.id.bottom_part_id);
		SharedPreferences sharedBottomInfo = getBaseContext()
				.getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
		if (sharedBottomInfo != null) {
			// A missing key yields the thank-you text.
			String bottomInfo = sharedBottomInfo
					.getString("bottomInfo", "感谢您对我们的支持"); // 获取 bottomInfo
			bottomText.setText(bottomInfo);
		} else {
			bottomText.setText("感谢您对我们的支持");
		}
	}
}
