/*
 * Lets the user edit or delete one stored fee record, picking the screen and return target from
 * the record's type flag. onCreate loads the record by the id passed in the intent, then one of
 * four setup methods inflates the matching layout, binds the shared view fields, fills them and
 * wires the buttons. Saving runs testTime and checkAmount first, asks for confirmation, then
 * builds a new FeeRecord and updates it through FeeRecordService. Saving, deleting, the return
 * button and the back key all start the list screen for the same flag and finish this one.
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

import java.math.BigDecimal;
import java.util.Calendar;

public class ModifyFeeActivity extends Activity {

	private EditText dateText;
	private EditText amountText;
	/**
	 * remarkText is bound only by modifyRoadFee and insuranceText only by modifyInsuranceFee, and
	 * updateFeeRecord reads each only under the matching flag.
	 */
	private EditText remarkText;
	private EditText insuranceText;
	private FeeRecordService feeRecordService = null;
	/**
	 * Loaded in onCreate to fill the form, then replaced by a fresh object in updateFeeRecord
	 * before the update call.
	 */
	private FeeRecord feeRecord = null;
	private Button returnButton = null;
	private Button modifyButton = null;
	private Button deleteButton = null;
	/**
	 * Kept as the string from the intent and parsed with Integer.parseInt at each use, so it must
	 * hold a decimal integer.
	 */
	private String feeRecordId = null;
	/**
	 * Type code from the loaded record: "s", "o", "i" or "r" picks the layout, the extra field
	 * saved and the list screen returned to.
	 */
	private String flag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent feeIntent = this.getIntent();
		// The caller must put the id under the "feeRecordId" extra.
		feeRecordId = feeIntent.getStringExtra("feeRecordId");
		feeRecordService = new FeeRecordService(this.getBaseContext());
		feeRecord = feeRecordService.find(Integer.parseInt(feeRecordId));
		flag = feeRecord.getFlag();
		// Only one branch can match; a flag outside these four leaves no layout set and no view
		// fields bound.
		if ("s".equals(flag)) {
			modifyStopFee();
		}
		if ("o".equals(flag)) {
			modifyOilFee();
		}
		if ("i".equals(flag)) {
			modifyInsuranceFee();
		}
		if ("r".equals(flag)) {
			modifyRoadFee();
		}
	}

	public void modifyStopFee() {
		// The stop and oil layouts share the add_fee_* view ids, while the road and insurance
		// layouts use modify_fee_* ids.
		setContentView(R.layout.modify_stop_record);
		dateText = (EditText) findViewById(R.id.add_fee_time_edit_id);
		amountText = (EditText) findViewById(R.id.add_fee_amount_text_id);
		returnButton = (Button) findViewById(R.id.fanhui);
		modifyButton = (Button) findViewById(R.id.modify_fee_button_id);
		deleteButton = (Button) findViewById(R.id.delete_fee_button_id);

		this.showBottomInfo();

		if (feeRecord != null) {
			dateText.setText(feeRecord.getDate());
			amountText.setText(feeRecord.getAmount().toString());
		}
		dateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.setDate();
			}
		});

		modifyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popSaveInfo();

			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popDeleteInfo();
			}
		});

		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Starts the stop-fee list explicitly and finishes, so leaving the screen needs no
				// back stack entry.
				intent.setClass(ModifyFeeActivity.this, StopFeeActivity.class);
				ModifyFeeActivity.this.startActivity(intent);
				ModifyFeeActivity.this.finish();
			}
		});
	}

	private void modifyOilFee() {
		setContentView(R.layout.modify_oil_record);
		dateText = (EditText) findViewById(R.id.add_fee_time_edit_id);
		amountText = (EditText) findViewById(R.id.add_fee_amount_text_id);
		returnButton = (Button) findViewById(R.id.fanhui);
		modifyButton = (Button) findViewById(R.id.modify_fee_button_id);
		deleteButton = (Button) findViewById(R.id.delete_fee_button_id);

		this.showBottomInfo();

		if (feeRecord != null) {
			dateText.setText(feeRecord.getDate());
			amountText.setText(feeRecord.getAmount().toString());
		}
		dateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.setDate();
			}
		});

		modifyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popSaveInfo();

			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popDeleteInfo();
			}
		});

		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ModifyFeeActivity.this, OilFeeActivity.class);
				ModifyFeeActivity.this.startActivity(intent);
				ModifyFeeActivity.this.finish();
			}
		});
	}

	public void modifyRoadFee() {
		setContentView(R.layout.modify_road_record);
		dateText = (EditText) findViewById(R.id.modify_fee_time_edit_id);
		amountText = (EditText) findViewById(R.id.modify_fee_amount_text_id);
		remarkText = (EditText) findViewById(R.id.modify_remark_id);
		returnButton = (Button) findViewById(R.id.fanhui);
		modifyButton = (Button) findViewById(R.id.modify_fee_button_id);
		deleteButton = (Button) findViewById(R.id.delete_fee_button_id);

		this.showBottomInfo();

		// The fields are filled only when amount and remark are both non-null; otherwise the form
		// opens empty.
		if (feeRecord != null && feeRecord.getAmount() != null && feeRecord.getRemark() != null) {
			dateText.setText(feeRecord.getDate());
			amountText.setText(feeRecord.getAmount().toString());
			remarkText.setText(feeRecord.getRemark());
		}
		dateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.setDate();
			}
		});

		modifyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popSaveInfo();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popDeleteInfo();
			}
		});

		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ModifyFeeActivity.this, RoadFeeActivity.class);
				ModifyFeeActivity.this.startActivity(intent);
				ModifyFeeActivity.this.finish();
			}
		});
	}

	public void modifyInsuranceFee() {
		setContentView(R.layout.modify_insurance_record);
		dateText = (EditText) findViewById(R.id.modify_fee_time_edit_id);
		amountText = (EditText) findViewById(R.id.modify_fee_amount_text_id);
		insuranceText = (EditText) findViewById(R.id.modify_insurance_category_id);
		returnButton = (Button) findViewById(R.id.fanhui);
		modifyButton = (Button) findViewById(R.id.modify_fee_button_id);
		deleteButton = (Button) findViewById(R.id.delete_fee_button_id);

		this.showBottomInfo();

		// Same rule as the road form, with the insurance category in place of the remark.
		if (feeRecord != null && feeRecord.getAmount() != null && feeRecord.getInsurance() != null) {
			dateText.setText(feeRecord.getDate());
			amountText.setText(feeRecord.getAmount().toString());
			insuranceText.setText(feeRecord.getInsurance());
		}
		dateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.setDate();
			}
		});

		modifyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popSaveInfo();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifyFeeActivity.this.popDeleteInfo();
			}
		});

		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ModifyFeeActivity.this, InsuranceFeeActivity.class);
				ModifyFeeActivity.this.startActivity(intent);
				ModifyFeeActivity.this.finish();
			}
		});
	}

	public void setDate() {
		// The picker opens on the current date, not on the date already in the field.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String month = null;
				String date = null;
				// monthOfYear is zero-based, so 1 is added before padding; monthOfYear 2 and
				// dayOfMonth 5 give "03" and "05".
				if (monthOfYear + 1 < 10) {
					month = "0" + (monthOfYear + 1);
				} else {
					month = String.valueOf(monthOfYear + 1);
				}
				if (dayOfMonth < 10) {
					date = "0" + dayOfMonth;
				} else {
					date = String.valueOf(dayOfMonth);
				}
				// The trailing space is written on purpose and removed again by testTime's trim
				// and split on space.
				dateText.setText(year + "-" + month + "-" + date + " ");
			}
		}, year, month, day);
		dpd.setTitle("设置日期");
		dpd.show();
	}

	/**
	 * Runs only after popSaveInfo has passed testTime and checkAmount, so the date has a numeric
	 * second part and the amount parses.
	 */
	public void updateFeeRecord() {
		Intent intent = new Intent();
		String date = dateText.getText().toString();
		String amount = amountText.getText().toString();
		double amountDouble = Double.parseDouble(amount);
		// BigDecimal.valueOf keeps the decimal the double prints as, so an input of "12.3" stays
		// 12.3.
		BigDecimal amountBig = BigDecimal.valueOf(amountDouble);

		// A new record is built, so only id, date, amount, month, flag and the flag's extra field
		// are passed to update.
		feeRecord = new FeeRecord();
		feeRecord.setId(Integer.parseInt(feeRecordId));
		feeRecord.setDate(date);
		feeRecord.setAmount(amountBig);

		// The month is the second dash-separated part, as testTime reads it. For example,
		// "...-03-05 " gives "03" and a typed "2024-3-5" gives "3", both stored as 3.
		String month = date.split("-")[1];
		int monthInt = Integer.parseInt(month);

		feeRecord.setMonth(monthInt);
		// The stop and oil branches save no extra text; insurance adds the category and road adds
		// the remark.
		if ("s".equals(flag)) {
			feeRecord.setFlag("s");
			feeRecordService.update(feeRecord);
			intent.setClass(this, StopFeeActivity.class);
		} else if ("o".equals(flag)) {
			feeRecord.setFlag("o");
			feeRecordService.update(feeRecord);
			intent.setClass(this, OilFeeActivity.class);
		} else if ("i".equals(flag)) {
			String insurance = insuranceText.getText().toString();
			feeRecord.setFlag("i");
			feeRecord.setInsurance(insurance);
			feeRecordService.update(feeRecord);
			intent.setClass(this, InsuranceFeeActivity.class);
		} else if ("r".equals(flag)) {
			String remark = remarkText.getText().toString();
			feeRecord.setRemark(remark);
			feeRecord.setFlag("r");
			feeRecordService.update(feeRecord);
			intent.setClass(this, RoadFeeActivity.class);
		}

		// If no branch matched, the intent has no target class.
		this.startActivity(intent);
		this.finish();
	}

	public void deleteFeeRecord() {
		// The row is deleted before navigation, and only after the user confirms in popDeleteInfo.
		feeRecordService.delete(Integer.parseInt(feeRecordId));
		Intent intent = new Intent();
		if ("s".equals(flag)) {
			intent.setClass(this, StopFeeActivity.class);
		} else if ("o".equals(flag)) {
			intent.setClass(this, OilFeeActivity.class);
		} else if ("i".equals(flag)) {
			intent.setClass(this, InsuranceFeeActivity.class);
		} else if ("r".equals(flag)) {
			intent.setClass(this, RoadFeeActivity.class);
		}

		this.startActivity(intent);
		this.finish();
	}

	public void popSaveInfo() {
		// Validation order matters: a bad date shows its toast and stops before the amount is
		// checked, so one toast appears per press.
		int n = testTime();
		if (n != 0) {

			int amountInt = checkAmount();
			if (amountInt != 0) {

				// 弹出框将数据保存到数据库中
				AlertDialog.Builder adb = new AlertDialog.Builder(ModifyFeeActivity.this);
				adb.setTitle("保存");
				adb.setMessage("确定更新?");
				adb.setPositiveButton("保存", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The update runs only on the positive button; the negative button just
						// shows a toast and leaves the form unchanged.
						ModifyFeeActivity.this.updateFeeRecord();
					}
				});

				adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(ModifyFeeActivity.this, "Don't Save", Toast.LENGTH_SHORT).show();
					}
				});
				adb.show();
			}

		}
	}

	public void popDeleteInfo() {
		AlertDialog.Builder adb = new AlertDialog.Builder(ModifyFeeActivity.this);
		adb.setTitle("删除");
		adb.setMessage("确定删除?");
		adb.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				ModifyFeeActivity.this.deleteFeeRecord();
			}
		});

		adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(ModifyFeeActivity.this, "Don't Delete", Toast.LENGTH_SHORT).show();
			}
		});
		adb.show();
	}

	/**
	 * Returns 1 for an acceptable date and 0 otherwise, always after showing a toast on failure.
	 */
	public int testTime() {
		// This local flag shadows the field of the same name and only marks a failed check.
		int flag = 0;
		try {
			String userTime = dateText.getText().toString().trim();
			// Only the text before the first space is checked, so a trailing time part is ignored.
			String dateTime = userTime.split(" ")[0];
			String[] t1 = dateTime.split("-");
			// A date with fewer than three parts usually throws on the later index and lands in
			// the catch block instead.
			if (t1.length != 3)
				flag = 1;
			// 年份只检查是否为数字
			Integer.parseInt(t1[0]);
			// Converted to a zero-based index, so a typed month of 13 gives 12 and fails the 0 to
			// 11 range.
			int month = Integer.parseInt(t1[1]) - 1;
			int date = Integer.parseInt(t1[2]);
			if (month < 0 || month > 11)
				flag = 1;
			if (date < 1 || date > 31)
				flag = 1;
			if (flag == 1) {// 不正确
				Toast.makeText(this, "日期格式不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT).show();
				return 0;
			} else
				return 1;
		}

		catch (Exception e) {
			// Any parse failure or missing part ends here with a different message from the range
			// check.
			Toast.makeText(this, "日期时间不正确，请单击或长按时间框设置", Toast.LENGTH_SHORT).show();
			return 0;
		}
	}

	/**
	 * Empty text and text that Double.parseDouble, as used in updateFeeRecord, cannot parse are
	 * rejected here.
	 */
	public int checkAmount() {
		String feeAmount = amountText.getText().toString();
		// Empty text is rejected before parsing; blank but non-empty text reaches parseDouble and
		// is rejected there.
		if (feeAmount.equals("") || feeAmount == null) {
			Toast.makeText(this, "费用不能为空", Toast.LENGTH_SHORT).show();
			return 0;
		}
		try {
			Double.parseDouble(feeAmount);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "费用格式不正确", Toast.LENGTH_SHORT).show();
			return 0;
		}

		return 1;

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled here; held-key repeats and other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			if ("s".equals(flag)) {
				intent.setClass(this, StopFeeActivity.class);
			}
			if ("o".equals(flag)) {
				intent.setClass(this, OilFeeActivity.class);
			}
			if ("i".equals(flag)) {
				intent.setClass(this, InsuranceFeeActivity.class);
			}
			if ("r".equals(flag)) {
				intent.setClass(this, RoadFeeActivity.class);
			}
			this.startActivity(intent);
			this.finish();
			return true; // 不执行父类点击事件
		}
		return super.onKeyDown(keyCode, event); // 继续执行父类其他点击事件
	}
	/**
	 * 显示底部信息
	 */
	public void showBottomInfo() {
		TextView bottomText = (TextView) this.findViewById(R.id.bottom_part_id);
		// The text comes from the "bottomInfo" key in the "requestBottomInfo" preferences. When
		// the key is absent, the thank-you text is shown.
		SharedPreferences sharedBottomInfo = this.getBaseContext().getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
		if (sharedBottomInfo != null) {
			String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
			bottomText.setText(bottomInfo);
		} else {
			bottomText.setText("感谢您对我们的支持");
		}
	}

}
