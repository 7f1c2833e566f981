/*
 * SAX handler that turns the weather XML into one WeatherSet. startDocument creates the set.
 * startElement tracks whether parsing is inside a current_conditions or forecast_conditions block
 * and copies each child's data attribute into the matching condition object, and endElement clears
 * the flag. getMyWeatherSet has a result only after a parse has started, and each parse replaces
 * the set.
 */
package com.auto.vcarguard.weather;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析天气服务的XML: current_conditions 和 forecast_conditions 中每一项的值都在 data 属性里
 *
 */
public class GoogleWeatherHandler extends DefaultHandler {

	private WeatherSet myWeatherSet = null;
	private boolean in_current_conditions = false;
	private boolean in_forecast_conditions = false;

	public WeatherSet getMyWeatherSet() {
		return myWeatherSet;
	}

	@Override
	public void startDocument() {
		myWeatherSet = new WeatherSet();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) {
		// localName is empty when the parser is not namespace-aware, so the qualified name is used
		// instead.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("current_conditions")) {
			in_current_conditions = true;
			// A second current_conditions block replaces the first.
			myWeatherSet.setMyCurrentCondition(new WeatherCurrentCondition());
			return;
		}
		if (name.equals("forecast_conditions")) {
			in_forecast_conditions = true;
			// Each forecast block appends a fresh entry; the children below fill
			// getLastForecastCondition, which is this entry.
			myWeatherSet.getMyForecastConditions().add(new WeatherForecastCondition());
			return;
		}
		String data = atts.getValue("data");
		// Elements without a data attribute, wrappers included, are skipped.
		if (data == null) {
			return;
		}
		// A leaf outside both blocks, or one with a name not listed, is ignored. E.g. <low
		// data="18"/> inside the second forecast block sets low on the second forecast.
		if (in_current_conditions) {
			WeatherCurrentCondition current = myWeatherSet.getMyCurrentCondition();
			if (name.equals("condition")) {
				current.setCondition(data);
			} else if (name.equals("temp_c")) {
				current.setTempCelcius(data);
			} else if (name.equals("humidity")) {
				current.setHumidity(data);
			} else if (name.equals("icon")) {
				current.setIcon(data);
			} else if (name.equals("wind_condition")) {
				current.setWindCondition(data);
			}
		} else if (in_forecast_conditions) {
			WeatherForecastCondition forecast = myWeatherSet.getLastForecastCondition();
			if (name.equals("day_of_week")) {
				forecast.setDayofWeek(data);
			} else if (name.equals("low")) {
				forecast.setLow(data);
			} else if (name.equals("high")) {
				forecast.setHigh(data);
			} else if (name.equals("icon")) {
				forecast.setIcon(data);
			} else if (name.equals("condition")) {
				forecast.setCondition(data);
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("current_conditions")) {
			in_current_conditions = false;
		} else if (name.equals("forecast_conditions")) {
			in_forecast_conditions = false;
		}
	}
}
