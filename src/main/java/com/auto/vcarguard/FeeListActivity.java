/*
 * Lists the fee_record rows of one category and routes the user between the fee screens. A
 * subclass calls showList from onCreate with its layouts, view ids, add screen and the flag that
 * selects its rows. showList wires the buttons, copies the matching rows into maps, closes the
 * database and gives the maps to a SimpleAdapter. Every screen change is a startActivity followed
 * by finish, so this screen never stays under the one it opens, and the back key is sent to
 * FeeActivity.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.auto.vcarguard.sqlite.SqliteDBConnect;
import com.auto.vcarguard.utils.MyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车费、加油费、路费列表的共同部分: 某类费用记录按id升序列出, 点击一行进入修改页面,
 * 点击添加行进入新增页面, 返回按钮与返回键回到FeeActivity.
 */
public abstract class FeeListActivity extends Activity {

	/**
	 * rowIds shows date, amount and, when a third id is given, the remark of each record.
	 */
	protected void showList(int layout, int addLayoutId, final Class<?> addActivity, int listId,
			String flag, int rowLayout, int[] rowIds) {
		setContentView(layout);
		Button returnButton = (Button) findViewById(R.id.fanhui);
		MyButton style = new MyButton(this);
		// Order is normal, pressed, focused, as setCommonbg expects, so btn_hover shows both when
		// pressed and when focused.
		Integer[] fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
		returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
		returnButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				open(FeeActivity.class);
			}
		});
		findViewById(addLayoutId).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				open(addActivity);
			}
		});

		SqliteDBConnect sd = new SqliteDBConnect(this);
		SQLiteDatabase sdb = sd.getReadableDatabase();
		// The flag is a bind argument, and the lowest fee_record_id comes first; rows are read
		// only once, while the screen is built.
		Cursor cursor = sdb.rawQuery(
				"select * from fee_record where flag=? order by fee_record_id asc",
				new String[] {flag});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("date", cursor.getString(cursor.getColumnIndex("date")));
			// The amount becomes display text here, e.g. "30" turns into "30元".
			map.put("amount", cursor.getString(cursor.getColumnIndex("amount"))+"元");
			map.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
			map.put("fee_record_id", cursor.getInt(cursor.getColumnIndex("fee_record_id")));
			list.add(map);
		}
		// Everything needed is already copied into the maps, so the cursor and database can close
		// before the adapter exists.
		cursor.close();
		sdb.close();

		ListView recordList = (ListView) findViewById(listId);
		// Keys and rowIds pair by position, so rowIds must list the date view first and the amount
		// view second.
		recordList.setAdapter(new SimpleAdapter(this, list, rowLayout,
				new String[] {"date", "amount", "remark"}, rowIds));
		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<?, ?> map = (Map<?, ?>) parent.getItemAtPosition(position);
				Intent intent = new Intent(FeeListActivity.this, ModifyFeeActivity.class);
				// The id goes out as a string extra under "feeRecordId", so the receiving screen
				// has to read it as a string with that key.
				intent.putExtra("feeRecordId", map.get("fee_record_id").toString());
				startActivity(intent);
				finish();
			}
		});
	}

	private void open(Class<?> activity) {
		startActivity(new Intent(this, activity));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first key-down, so holding the key does not start
		// FeeActivity again and again. Returning true stops the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			open(FeeActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
