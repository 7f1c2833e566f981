/*
 * Current-weather values filled by GoogleWeatherHandler, each stored as the raw attribute string.
 * toString puts condition and temperature on the first line and humidity and wind on the next two;
 * a field that was never set prints as "null". icon is kept apart for the caller to load.
 */
package com.auto.vcarguard.weather;

/**
 * 当前天气
 *
 */
public class WeatherCurrentCondition {

	private String condition = null;
	private String tempCelcius = null;
	private String humidity = null;
	private String windCondition = null;
	private String icon = null;

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setTempCelcius(String tempCelcius) {
		this.tempCelcius = tempCelcius;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public void setWindCondition(String windCondition) {
		this.windCondition = windCondition;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	// 如: 晴 25°C / 湿度： 50% / 风向： 东风，风速：2 米/秒
	public String toString() {
		return condition + " " + tempCelcius + "°C\n" + humidity + "\n" + windCondition;
	}
}
