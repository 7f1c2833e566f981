/*
 * One forecast day filled by GoogleWeatherHandler with raw strings. toString stacks day, condition
 * and temperature range on three lines; e.g. low "-3" and high "5" give "-3~5°C". A field that was
 * never set prints as "null".
 */
package com.auto.vcarguard.weather;

/**
 * 某一天的天气预报
 *
 */
public class WeatherForecastCondition {

	private String dayofWeek = null;
	private String low = null;
	private String high = null;
	private String icon = null;
	private String condition = null;

	public void setDayofWeek(String dayofWeek) {
		this.dayofWeek = dayofWeek;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String toStringWeather() {
		return condition;
	}

	public String toStringTemperature() {
		return low + "~" + high + "°C";
	}

	// 如: 周三 / 多云 / 20~28°C
	public String toString() {
		return dayofWeek + "\n" + toStringWeather() + "\n" + toStringTemperature();
	}
}
