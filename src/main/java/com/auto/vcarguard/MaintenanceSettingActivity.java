/*
 * Provides a screen for entering the last maintenance date and the last and next maintenance
 * mileage, and stores them as a maintenance record. onCreate wires the views: tapping the date
 * field opens a date picker that writes a "yyyy-MM-dd " string, and the save button runs testTime,
 * then checkInput, before asking for confirmation. On confirmation createMaintenanceRecord formats
 * both mileages, derives a maintenance count from the newest stored row, saves through
 * MaintenanceService and returns to MaintenanceActivity. The return button and a single back-key
 * press also start MaintenanceActivity and finish this one.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.domain.MaintenanceRecord;
import com.auto.vcarguard.service.MaintenanceService;
import com.auto.vcarguard.sqlite.SqliteDBConnect;
import com.auto.vcarguard.utils.MyButton;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 保养设置Activity，提供用户输入界面
 *
 */
public class MaintenanceSettingActivity extends Activity {

	private EditText lastMaintenanceDateText = null; // 上次保养时间输入文本框
	private EditText lastMaintenanceMileText = null; // 上次保养里程输入文本框
	private EditText nextMaintenanceMileText = null; // 下次保养里程输入文本框
	private Button settingButton = null; // 保存按钮
	private Button returnButton = null; // 返回按钮

	/**
	 * Today's date, refreshed on each tap of the date field and used only as the picker's starting
	 * value; the onDateSet parameters of the same names shadow these fields.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar calendar;
	private MaintenanceService service = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_setting);
		lastMaintenanceDateText = (EditText) findViewById(R.id.last_maintenance_date_id);
		lastMaintenanceMileText = (EditText) findViewById(R.id.pre_maintenance_mile_id);
		nextMaintenanceMileText = (EditText) findViewById(R.id.next_maintenance_mile_id);
		settingButton = (Button) findViewById(R.id.maintenance_setting_id);
		returnButton = (Button) findViewById(R.id.fanhui);

		// 显示底部服务内容
		showBottomInfo();

		// The service built here is also used later by createMaintenanceRecord to save, so it must
		// exist before the save button can be used.
		service = new MaintenanceService(this.getBaseContext());
		// 设置EditText默认值
		lastMaintenanceDateText.setText(service.returnTime());

		lastMaintenanceDateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				// The dialog opens on today's date rather than on the date already in the field.
				DatePickerDialog dpd = new DatePickerDialog(
						MaintenanceSettingActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// The picker's month is zero-based, so month < 9 covers months 0
								// to 8, which become "01" to "09"; for example month 2 gives "03"
								// and day 5 gives "05".
								String fmonth = month < 9 ? "0" + (month + 1)
										: (month + 1) + "";
								String fdayOfMonth = dayOfMonth < 10 ? "0"
										+ dayOfMonth : dayOfMonth + "";
								// The trailing space is kept in the stored text; testTime trims it
								// and splits on spaces, but createMaintenanceRecord compares the
								// text as is.
								lastMaintenanceDateText.setText(year + "-" + fmonth
										+ "-" + fdayOfMonth + " ");
							}
						}, year, month, day);
				dpd.setTitle("设置日期");
				dpd.show();
			}
		});

		MyButton style = new MyButton(this);
		// The array lists the normal drawable and then the hover drawable twice, in the order
		// MyButton.setCommonbg expects.
		Integer[] fanhui = new Integer[] { R.drawable.btn, R.drawable.btn_hover,
				R.drawable.btn_hover };
		returnButton
				.setBackgroundDrawable(style.setCommonbg(fanhui));
		// 返回按钮监听事件
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MaintenanceSettingActivity.this,
						MaintenanceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		Integer[] common = new Integer[] { R.drawable.bnt_bottom,
				R.drawable.bnt_bottom_hover, R.drawable.bnt_bottom_hover };
		settingButton
				.setBackgroundDrawable(style.setCommonbg(common));
		settingButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 检查用户输入格式
				int teststate = testTime();
				// The two checks run in order and each shows its own toast and returns 0 on
				// failure, so the confirmation dialog appears only when both the date and the
				// mileages pass.
				if (teststate != 0) {
					// 检查用户输入格式
					int state = checkInput();
					if (state != 0) {
						AlertDialog.Builder adb = new AlertDialog.Builder(
								MaintenanceSettingActivity.this);
						adb.setTitle("保存");
						adb.setMessage("确定保存?");
						adb.setPositiveButton("保存",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Only the positive button saves; the negative button just
										// shows a toast and leaves the inputs in place.
										createMaintenanceRecord();
									}
								});
						adb.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Toast.makeText(
												MaintenanceSettingActivity.this,
												"Don't Save", Toast.LENGTH_SHORT)
												.show();
									}
								});
						adb.show();
					}
				}
			}
		});
	}

	/**
	 * 创建MaintenanceRecord实体
	 */
	public void createMaintenanceRecord() {
		String maintenanceDate = null;
		String lastMaintenanceMile = null;
		String nextMaintenanceMile = null;

		if (lastMaintenanceDateText.getText() != null
				&& lastMaintenanceMileText.getText() != null
				&& nextMaintenanceMileText.getText() != null) {
			maintenanceDate = lastMaintenanceDateText.getText().toString();
			lastMaintenanceMile = lastMaintenanceMileText.getText().toString();
			nextMaintenanceMile = nextMaintenanceMileText.getText().toString();
		}

		// checkInput has already refused empty and non-numeric fields.
		double lastMaintenanceDouble = Double.parseDouble(lastMaintenanceMile);
		double nextMaintenanceDouble = Double.parseDouble(nextMaintenanceMile);

		// 设置数字保留位数
		DecimalFormat df = new DecimalFormat("0.00");

		MaintenanceRecord maintenanceRecord = new MaintenanceRecord();
		maintenanceRecord.setLastMaintenanceDate(maintenanceDate);
		maintenanceRecord.setLastMaintenanceMile(df
				.format(lastMaintenanceDouble));
		maintenanceRecord.setNextMaintenanceMile(df
				.format(nextMaintenanceDouble));

		SQLiteDatabase sdb = new SqliteDBConnect(this).getReadableDatabase();

		// Sorting by id descending makes the first row the most recently inserted record, the only
		// one that is read.
		Cursor cursor = sdb.rawQuery(
				"select * from maintenance_record order by id desc",
				new String[] {});
		// 如果有记录
		if (cursor.moveToFirst()) {
			int times = cursor.getInt(cursor.getColumnIndex("times"));
			String lastMaintenanceDateFromDB = cursor.getString(cursor
					.getColumnIndex("lastMaintenanceDate"));
			// 如果两次保养日期不同
			if (!maintenanceDate.equals(lastMaintenanceDateFromDB)) {
				maintenanceRecord.setTimes(times + 1);
			} else {
				maintenanceRecord.setTimes(times);
			}

		}
		// When the table is empty setTimes is never called, and the record keeps whatever default
		// MaintenanceRecord gives it.
		cursor.close();
		sdb.close();
		// Saving happens only after this method's own connection is closed.
		service.save(maintenanceRecord);
		Intent intent = new Intent();
		intent.setClass(MaintenanceSettingActivity.this,
				MaintenanceActivity.class);
		startActivity(intent);
		// 结束此Activity
		finish();
	}

	/**
	 * 检查用户输入日期格式方法
	 * 
	 * @return state=0 是时间格式不正确，state=1正确
	 */
	public int testTime() {
		// Inside the try, state 1 marks a bad date, but the method returns the opposite: 0 for
		// bad, 1 for good.
		int state = 0; // 时间状态

		try {
			String timeStr = lastMaintenanceDateText.getText().toString().trim();
			String datestr = timeStr.split(" ")[0];
			String[] temp1 = datestr.split("-");
			// A date with fewer than three parts makes the parse below throw, which the catch
			// turns into a return of 0; one with more than three parts is rejected through state.
			if (temp1.length != 3) {
				state = 1;
			}
			int year = Integer.parseInt(temp1[0]);
			int month = Integer.parseInt(temp1[1]) - 1;
			int date = Integer.parseInt(temp1[2]);

			// The month was shifted to zero-based above, so the accepted input range 1 to 12
			// becomes 0 to 11. Days are checked only against 1 to 31, whatever the month.
			if (month < 0 || month > 11) {
				state = 1;
			}
			if (date < 1 || date > 31) {
				state = 1;
			}

			if (state == 1) {
				Toast.makeText(this, "日期格式不正确，请单击或长按时间框设置",
						Toast.LENGTH_SHORT).show();
				return 0;
			}

			return 1;
			// 捕获异常
		} catch (Exception e) {
			Toast.makeText(this, "日期时间不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT)
					.show();
			return 0;
		}

	}

	/**
	 * 判断用户输入String是否符合规范
	 * 
	 * @return 1符合规范 0不符合规范
	 */
	public int checkInput() {
		String lastMaintenanceMile = lastMaintenanceMileText.getText()
				.toString();
		String nextMaintenanceMile = nextMaintenanceMileText.getText()
				.toString();
		// Each empty field stops the check with its own toast before parsing is tried.
		if ("".equals(lastMaintenanceMile) || lastMaintenanceMile == null) {
			Toast.makeText(MaintenanceSettingActivity.this, "公里数不能为空",
					Toast.LENGTH_SHORT).show();
			return 0;
		}
		if ("".equals(nextMaintenanceMile) || nextMaintenanceMile == null) {
			Toast.makeText(MaintenanceSettingActivity.this, "公里数不能为空",
					Toast.LENGTH_SHORT).show();
			return 0;
		}
		try {
			// The parsed values are thrown away; a NumberFormatException is what marks bad input,
			// so text such as "12a" returns 0.
			Double.parseDouble(lastMaintenanceMile);
			Double.parseDouble(nextMaintenanceMile);
		} catch (NumberFormatException e) {
			Toast.makeText(MaintenanceSettingActivity.this, "公里数格式不正确",
					Toast.LENGTH_SHORT).show();
			return 0;
		}
		return 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first event of a held back key navigates and is consumed; repeats and every
		// other key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(MaintenanceSettingActivity.this,
					MaintenanceActivity.class);
			startActivity(intent);
			finish();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}


	/**
	 * 显示底部服务内容
	 */
	public void showBottomInfo() {
		// 显示底部服务内容
		TextView bottomText = (TextView) findViewById(R.id.bottom_part_id);
		SharedPreferences sharedBottomInfo = this.getBaseContext()
				.getSharedPreferences("requestBottomInfo",
						Context.MODE_PRIVATE);
		if (sharedBottomInfo != null) {
			// A missing bottomInfo key yields the thank-you text.
			String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
			bottomText.setText(bottomInfo);
		} else {
			bottomText.setText("感谢您对我们的支持");
		}
	}
}
