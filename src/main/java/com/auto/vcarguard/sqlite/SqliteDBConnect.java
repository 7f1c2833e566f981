/*
 * Opens the app's SQLite file under a fixed name and version and defines its four tables: fee
 * records, call records, maintenance records and per-device login records.
 */
package com.auto.vcarguard.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接
 *
 */
public class SqliteDBConnect extends SQLiteOpenHelper {

	private static final String DATABASENAME = "vcarguard4.db";
	/**
	 * Raising this number makes the helper run onUpgrade on an existing database, which drops
	 * every table, so all stored rows are lost.
	 */
	private static final int DATABASEVERSION = 1;
	
	public SqliteDBConnect(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
		
	}

	/**
	 * Runs only when the database file does not yet exist, on the first getWritableDatabase or
	 * getReadableDatabase call.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//用户费用明细表
		db.execSQL("CREATE TABLE fee_record (fee_record_id integer primary key autoincrement, date string, amount numeric(6,2),flag string,insurance_category string,remark string,month integer)");
		db.execSQL("CREATE TABLE call_center (callId integer primary key autoincrement, callTime string, carID string, companyName string,callNumber string)");
		db.execSQL("CREATE TABLE maintenance_record (id integer primary key autoincrement, times integer, lastMaintenanceDate string, lastMaintenanceMile String,nextMaintenanceMile String,remark string)");
		// deviceId is the key that UserLoginService saves, updates and finds by.
		db.execSQL("create table user_login_record (deviceId long primary key,login_time integer,remark string)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS fee_record");
		db.execSQL("DROP TABLE IF EXISTS call_center");
		db.execSQL("DROP TABLE IF EXISTS maintenance_record");
		db.execSQL("DROP TABLE IF EXISTS user_login_record");
		onCreate(db);
	}
}
