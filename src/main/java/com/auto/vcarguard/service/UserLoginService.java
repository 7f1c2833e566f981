/*
 * Stores and reads per-device login rows in the user_login_record table through the
 * SQLiteOpenHelper built in the constructor. Each method opens the database itself, and save and
 * update close it when they are done.
 */
package com.auto.vcarguard.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.auto.vcarguard.domain.UserLoginRecord;
import com.auto.vcarguard.sqlite.SqliteDBConnect;

/**
 * 用户登录Service
 *
 */
public class UserLoginService {

	private SqliteDBConnect sqliteDBConnect;
	
	public UserLoginService(Context context){
		sqliteDBConnect = new SqliteDBConnect(context);
	}
	
	public void save(UserLoginRecord userLoginRecord){
		
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		// deviceId is the table's primary key, so inserting a deviceId that is already present
		// fails with a constraint error; use update for an existing row.
		db.execSQL("insert into user_login_record (deviceId,login_time,remark) values(?,?,?)", 
				new Object[]{userLoginRecord.getDeviceId(),userLoginRecord.getLogin_time(),userLoginRecord.getRemark()});
		
		db.close();
	}
	
	public void update(UserLoginRecord userLoginRecord){

		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		// Matches on deviceId only, so if no row has that deviceId, nothing changes and no error
		// is raised.
		db.execSQL("update user_login_record set login_time=? , remark=? where deviceId=?", 
				new Object[]{userLoginRecord.getLogin_time(),userLoginRecord.getRemark(),userLoginRecord.getDeviceId()});
		
		db.close();
	}
	
	public UserLoginRecord find(Long deviceId){
		
		UserLoginRecord userLoginRecord = null;
		
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from user_login_record where deviceId=?",	new String[]{deviceId.toString()});
		// Only the first matching row is read. remark is not read, so the returned record carries
		// null for it, and null is returned when no row matches.
		if(cursor.moveToFirst()){
			long deviceIdCursor = cursor.getLong(cursor.getColumnIndex("deviceId"));
			int loginTimes  = cursor.getInt(cursor.getColumnIndex("login_time"));
			userLoginRecord = new UserLoginRecord(deviceIdCursor, loginTimes, null);
			cursor.close();
		}else{
			cursor.close();
		}
		return userLoginRecord;
	}
}
