/*
 * Weather tile that lays out an icon and a text in a LinearLayout, both created in code in the
 * constructor. setWeatherString sets the text. setWeatherIcon downloads and decodes the image on
 * the calling thread, so it blocks until the fetch ends.
 */
package com.auto.vcarguard.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * 一天的天气: 左边图标, 右边文字
 *
 */
public class SingleWeatherInfoView extends LinearLayout {

	private ImageView myWeatherImageView = null;
	private TextView myTempTextView = null;

	public SingleWeatherInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		myWeatherImageView = new ImageView(context);
		myTempTextView = new TextView(context);
		// 10 pixels of left padding keep the text apart from the icon.
		myTempTextView.setPadding(10, 0, 0, 0);
		// Added first, so with the default horizontal orientation the icon sits left of the text.
		addView(myWeatherImageView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(myTempTextView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setWeatherString(String aWeatherString) {
		myTempTextView.setText(aWeatherString);
	}

	// 从网络读取天气图标, 失败时保留原图标
	public void setWeatherIcon(URL aURL) {
		try {
			InputStream is = aURL.openStream();
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			myWeatherImageView.setImageBitmap(bm);
		} catch (Exception e) {
			// Failures from opening, decoding or closing are only logged.
			Log.e("SingleWeatherInfoView", e.toString());
		}
	}
}
