/*
 * Writes call_center rows. Each method opens a writable database from the helper made in the
 * constructor, runs one statement with bound arguments and closes it, so calls never share an open
 * database. save does not write callId. update and delete match on callId and change nothing when
 * no row has that id.
 */
package com.auto.vcarguard.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.auto.vcarguard.domain.CallCenter;
import com.auto.vcarguard.sqlite.SqliteDBConnect;

/**
 * 呼叫中心号码Service
 *
 */
public class CallCenterService {

	private SqliteDBConnect sqliteDBConnect;

	public CallCenterService(Context context) {
		sqliteDBConnect = new SqliteDBConnect(context);
	}

	public void save(CallCenter callCenter) {
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		db.execSQL("insert into call_center (companyName,callNumber) values(?,?)",
				new Object[] { callCenter.getCompanyName(), callCenter.getCallNumber() });
		db.close();
	}

	public void update(CallCenter callCenter) {
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		db.execSQL("update call_center set companyName=?,callNumber=? where callId=?",
				new Object[] { callCenter.getCompanyName(), callCenter.getCallNumber(),
						callCenter.getCallID() });
		db.close();
	}

	public void delete(int callId) {
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		db.execSQL("delete from call_center where callId=?", new Object[] { callId });
		db.close();
	}
}
