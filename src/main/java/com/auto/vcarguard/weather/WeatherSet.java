/*
 * Result of one weather parse: GoogleWeatherHandler sets the current condition and appends the
 * forecasts in document order.
 */
package com.auto.vcarguard.weather;

import java.util.ArrayList;

/**
 * 一次天气查询的结果: 当前天气和之后几天的预报
 *
 */
public class WeatherSet {

	private WeatherCurrentCondition myCurrentCondition = null;
	/**
	 * Returned live by getMyForecastConditions; the handler adds to it directly.
	 */
	private ArrayList<WeatherForecastCondition> myForecastConditions = new ArrayList<WeatherForecastCondition>();

	public WeatherCurrentCondition getMyCurrentCondition() {
		return myCurrentCondition;
	}

	public void setMyCurrentCondition(WeatherCurrentCondition myCurrentCondition) {
		this.myCurrentCondition = myCurrentCondition;
	}

	public ArrayList<WeatherForecastCondition> getMyForecastConditions() {
		return myForecastConditions;
	}

	// 最后加入的预报
	public WeatherForecastCondition getLastForecastCondition() {
		// Throws IndexOutOfBoundsException on an empty list; the handler calls it only after a
		// forecast block has added an entry.
		return myForecastConditions.get(myForecastConditions.size() - 1);
	}
}
