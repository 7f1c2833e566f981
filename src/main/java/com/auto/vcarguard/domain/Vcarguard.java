/*
 * Plain holder of text fields: five fields whose names start with car, plus a joke title and a
 * joke content. Every field is a String kept exactly as set, with no parsing or checks. The two
 * groups are independent, so an object filled for one use leaves the other group's fields null.
 */
package com.auto.vcarguard.domain;

/**
 * 违章记录, 笑话列表也借用其标题和内容
 *
 */
public class Vcarguard {

	private String carnum;
	private String cartime;
	private String caradress;
	private String carcjadress;
	private String carxw;
	private String jokeTitle;
	private String jokeContent;

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public String getCartime() {
		return cartime;
	}

	public void setCartime(String cartime) {
		this.cartime = cartime;
	}

	public String getCaradress() {
		return caradress;
	}

	public void setCaradress(String caradress) {
		this.caradress = caradress;
	}

	public String getCarcjadress() {
		return carcjadress;
	}

	public void setCarcjadress(String carcjadress) {
		this.carcjadress = carcjadress;
	}

	public String getCarxw() {
		return carxw;
	}

	public void setCarxw(String carxw) {
		this.carxw = carxw;
	}

	public String getJokeTitle() {
		return jokeTitle;
	}

	public void setJokeTitle(String jokeTitle) {
		this.jokeTitle = jokeTitle;
	}

	public String getJokeContent() {
		return jokeContent;
	}

	public void setJokeContent(String jokeContent) {
		this.jokeContent = jokeContent;
	}
}
