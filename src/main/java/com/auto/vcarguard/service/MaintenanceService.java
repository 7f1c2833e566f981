/*
 * Stores maintenance_record rows and reads back the newest one. Each method opens its own database
 * from the helper made in the constructor and closes it before returning.
 */
package com.auto.vcarguard.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.auto.vcarguard.domain.MaintenanceRecord;
import com.auto.vcarguard.sqlite.SqliteDBConnect;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保养记录Service
 *
 */
public class MaintenanceService {

	private SqliteDBConnect sqliteDBConnect;

	public MaintenanceService(Context context) {
		sqliteDBConnect = new SqliteDBConnect(context);
	}

	// 当前系统时间, 格式同FeeRecordService.returnTime
	public String returnTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public void save(MaintenanceRecord record) {
		SQLiteDatabase db = sqliteDBConnect.getWritableDatabase();
		// All four fields are written as given; id is not part of the insert.
		db.execSQL("insert into maintenance_record (times,lastMaintenanceDate,lastMaintenanceMile,nextMaintenanceMile) values(?,?,?,?)",
				new Object[] { record.getTimes(), record.getLastMaintenanceDate(),
						record.getLastMaintenanceMile(), record.getNextMaintenanceMile() });
		db.close();
	}

	// 最新一条记录的下次保养里程, 没有记录时返回null
	public String findNewRecord() {
		String nextMaintenanceMile = null;
		SQLiteDatabase db = sqliteDBConnect.getReadableDatabase();
		// Newest means highest id: with rows 1, 2 and 3, the nextMaintenanceMile of row 3 is
		// returned.
		Cursor cursor = db.rawQuery("select nextMaintenanceMile from maintenance_record order by id desc limit 1", null);
		if (cursor.moveToFirst()) {
			nextMaintenanceMile = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return nextMaintenanceMile;
	}
}
