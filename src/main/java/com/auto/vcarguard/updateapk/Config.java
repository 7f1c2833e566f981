/*
 * Reads this app's versionName from PackageManager with no extra flags; a NameNotFoundException is
 * logged and the initial value is returned instead.
 */
package com.auto.vcarguard.updateapk;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

/**
 * 读取程序版本
 *
 */
public class Config {

	// 返回清单中的versionName, 读取失败时返回空串
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			Log.e("Config", e.getMessage());
		}
		return verName;
	}
}
