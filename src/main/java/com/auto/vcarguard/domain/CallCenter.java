/*
 * Plain holder of one call-center entry used by CallCenterService. callID matches the callId
 * column that update and delete filter on; save does not write it, so a new entry does not get its
 * id from this field.
 */
package com.auto.vcarguard.domain;

/**
 * 呼叫中心号码
 *
 */
public class CallCenter {

	private int callID;
	private String companyName;
	private String callNumber;

	public int getCallID() {
		return callID;
	}

	public void setCallID(int callID) {
		this.callID = callID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}
}
