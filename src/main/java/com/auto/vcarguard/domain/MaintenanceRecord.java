/*
 * Plain holder for one maintenance_record row, written by MaintenanceService.save with all four
 * fields. Dates and mileages stay as text and no arithmetic is done on them here. findNewRecord
 * reads back only nextMaintenanceMile of the newest row.
 */
package com.auto.vcarguard.domain;

/**
 * 保养记录
 *
 */
public class MaintenanceRecord {

	private int times;
	private String lastMaintenanceDate;
	private String lastMaintenanceMile;
	private String nextMaintenanceMile;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getLastMaintenanceDate() {
		return lastMaintenanceDate;
	}

	public void setLastMaintenanceDate(String lastMaintenanceDate) {
		this.lastMaintenanceDate = lastMaintenanceDate;
	}

	public String getLastMaintenanceMile() {
		return lastMaintenanceMile;
	}

	public void setLastMaintenanceMile(String lastMaintenanceMile) {
		this.lastMaintenanceMile = lastMaintenanceMile;
	}

	public String getNextMaintenanceMile() {
		return nextMaintenanceMile;
	}

	public void setNextMaintenanceMile(String nextMaintenanceMile) {
		this.nextMaintenanceMile = nextMaintenanceMile;
	}
}
