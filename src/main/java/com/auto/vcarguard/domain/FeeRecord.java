/*
 * Plain holder of one fee_record row, filled by FeeRecordService.find and written back by save and
 * update. id maps to fee_record_id and insurance maps to insurance_category. month is a separate
 * column that the monthly sums and the history chart group by, and nothing here derives it from
 * date.
 */
package com.auto.vcarguard.domain;

import java.math.BigDecimal;

/**
 * 费用记录, flag: s 停车费, o 加油费, r 路费, i 保险费
 *
 */
public class FeeRecord {

	private int id;
	private String date;
	private BigDecimal amount;
	private int month;
	private String flag;
	private String insurance;
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
