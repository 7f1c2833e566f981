/*
 * Plain holder for a device id, a login time and a remark. The no-argument constructor leaves
 * deviceId and login_time at 0 and remark null; the three-argument one sets all fields at once.
 */
package com.auto.vcarguard.domain;

/**
 * 用户登录记录
 *
 */
public class UserLoginRecord {

	private long deviceId;
	private int login_time;
	private String remark;

	public UserLoginRecord() {
	}

	public UserLoginRecord(long deviceId, int login_time, String remark) {
		this.deviceId = deviceId;
		this.login_time = login_time;
		this.remark = remark;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public int getLogin_time() {
		return login_time;
	}

	public void setLogin_time(int login_time) {
		this.login_time = login_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
