/*
 * Reads and writes fee_record rows and sums their amounts. The record methods use the helper made
 * in the constructor. The three sum methods take a SqliteDBConnect argument and all go through
 * sum. Every method opens a database, runs one statement and closes it before returning. Flag and
 * month are stored exactly as given, so callers must keep them consistent with date.
 */
package com.auto.vcarguard.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.auto.vcarguard.domain.FeeRecord;
import com.auto.vcarguard.sqlite.SqliteDBConnect;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 费用记录Service
 *
 */
public class FeeRecordService {

	private SqliteDBConnect sqliteDBConnect;

	public FeeRecordService(Context context) {
		sqliteDBConnect = new SqliteDBConnect(context);
	}

	// 当前系统时间, 如 2012-03-07 09:30
	public String returnTime() {
		// A new formatter is made on each call and uses the default locale and time zone; minutes
		// are the finest unit.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public void save(FeeRecord feeRecord) {
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		// fee_record_id is not written; the record's id field is ignored here.
		db.execSQL("insert into fee_record (date,amount,flag,insurance_category,remark,month) values(?,?,?,?,?,?)",
				new Object[] { feeRecord.getDate(), feeRecord.getAmount(), feeRecord.getFlag(),
						feeRecord.getInsurance(), feeRecord.getRemark(), feeRecord.getMonth() });
		db.close();
	}

	public void update(FeeRecord feeRecord) {
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		// Every column is overwritten, so a field left null in the record is written as null; load
		// the record with find and change only the fields needed.
		db.execSQL("update fee_record set date=?,amount=?,flag=?,insurance_category=?,remark=?,month=? where fee_record_id=?",
				new Object[] { feeRecord.getDate(), feeRecord.getAmount(), feeRecord.getFlag(),
						feeRecord.getInsurance(), feeRecord.getRemark(), feeRecord.getMonth(),
						feeRecord.getId() });
		db.close();
	}

	public void delete(int id) {
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		db.execSQL("delete from fee_record where fee_record_id=?", new Object[] { id });
		db.close();
	}

	// 没有该记录时返回null
	public FeeRecord find(int id) {
		FeeRecord feeRecord = null;
		SQLiteDatabase db = sqliteDBConnect.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from fee_record where fee_record_id=?",
				new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			feeRecord = new FeeRecord();
			feeRecord.setId(cursor.getInt(cursor.getColumnIndex("fee_record_id")));
			feeRecord.setDate(cursor.getString(cursor.getColumnIndex("date")));
			feeRecord.setAmount(new BigDecimal(cursor.getString(cursor.getColumnIndex("amount"))));
			feeRecord.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
			feeRecord.setInsurance(cursor.getString(cursor.getColumnIndex("insurance_category")));
			feeRecord.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			feeRecord.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
		}
		cursor.close();
		db.close();
		return feeRecord;
	}

	// 某类费用在某月的总和
	public int getMonthAmount(String flag, int month, SqliteDBConnect sd) {
		// Month is bound as text; e.g. flag "o" with month 3 sums every oil record whose month
		// column is 3.
		return sum(sd, "select sum(amount) from fee_record where flag=? and month=?",
				new String[] { flag, String.valueOf(month) });
	}

	// 全部保险费用的总和
	public int getInsuranceAmount(String flag, SqliteDBConnect sd) {
		// Same as getMonthAmount but without the month filter, for whatever flag is passed.
		return sum(sd, "select sum(amount) from fee_record where flag=?", new String[] { flag });
	}

	// 历史总费用
	public int getTotalAmount(SqliteDBConnect sd) {
		return sum(sd, "select sum(amount) from fee_record", null);
	}

	private int sum(SqliteDBConnect sd, String sql, String[] args) {
		SQLiteDatabase db = sd.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// An aggregate without GROUP BY returns exactly one row even when nothing matches; the sum
		// is read from column 0 as an int.
		int amount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		// This closes the database opened from sd, the helper passed in, not the service's own.
		db.close();
		return amount;
	}
}
