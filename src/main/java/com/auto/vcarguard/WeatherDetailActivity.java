/*
 * Shows the current weather as an icon and text, plus three forecast days in SingleWeatherInfoView
 * widgets. onCreate shows a spinner dialog and starts WeatherAsyncLoader. The loader reads a feed
 * address from the "WEATHER_URL" preferences, parses the feed with SAX through
 * GoogleWeatherHandler into a WeatherSet, and hands it to onPostExecute on the UI thread.
 * onPostExecute closes the dialog and fills the views through the two updateWeatherInfoView
 * overloads. A failed fetch starts a fresh loader, and the activity's retries field counts
 * attempts across those tasks.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.vcarguard.utils.MyButton;
import com.auto.vcarguard.weather.GoogleWeatherHandler;
import com.auto.vcarguard.weather.SingleWeatherInfoView;
import com.auto.vcarguard.weather.WeatherCurrentCondition;
import com.auto.vcarguard.weather.WeatherForecastCondition;
import com.auto.vcarguard.weather.WeatherSet;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 天气详情界面 天气以图片和文字格式显示
 * 
 */

public class WeatherDetailActivity extends Activity {

	private Button returnButton = null;
	private ImageView mWeatherImg = null;
	private TextView weatherInfo = null;
	/**
	 * Shown from onCreate until a fetch succeeds or the last retry fails. It is cancelled only in
	 * onPostExecute.
	 */
	public ProgressDialog pBar; // 等待提示框
	// 查询失败后已重试的次数
	private int retries = 0;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.weather_detail);

		mWeatherImg = (ImageView) findViewById(R.id.firstImgId);
		weatherInfo = (TextView) findViewById(R.id.weatherInfo);

		try {
			// The dialog is created before the task starts, so onPostExecute always has a dialog
			// to cancel; the "" argument is ignored by doInBackground.
			pBar = new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.show();
			new WeatherAsyncLoader().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		returnButton = (Button) findViewById(R.id.fanhui);

		Integer[] fanhui = { R.drawable.btn, R.drawable.btn_hover,
				R.drawable.btn_hover };
		MyButton style = new MyButton(this);
		returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeatherDetailActivity.this.finish();
			}
		});
	}

	/**
	 * 动态显示天气今天的文字信息
	 * 
	 * @param aResourceID
	 * @param aWCC
	 * @throws MalformedURLException
	 */
	private void updateWeatherInfoView(final int aResourceID,
			final WeatherCurrentCondition aWCC) throws MalformedURLException {
		// 天气的图片
		String weatherState = aWCC.getIcon().substring(19);
		// substring(19) keeps the icon path after its first 19 characters, and compareImg matches
		// that tail against file names such as sunny.gif; aResourceID is not used in this
		// overload.
		compareImg(weatherState);
		weatherInfo.setText(aWCC.toString());
	}

	/**
	 * 动态显示天气未来三天的天气
	 * 
	 * @param aResourceID
	 * @param aWFC
	 * @throws MalformedURLException
	 */
	private void updateWeatherInfoView(final int aResourceID,
			final WeatherForecastCondition aWFC) throws MalformedURLException {
		// Forecast icons are not mapped to local drawables; the icon path is appended to a fixed
		// host prefix and passed, with the condition text, to the widget found by aResourceID.
		final URL imgURL = new URL("http://www.google.com/" + aWFC.getIcon());
		((SingleWeatherInfoView) findViewById(aResourceID))
				.setWeatherIcon(imgURL);
		((SingleWeatherInfoView) findViewById(aResourceID))
				.setWeatherString(aWFC.toString());
	}

	/**
	 * 根据字符串，显示不同的天气图标
	 * 
	 * @param weatherState
	 */
	public void compareImg(String weatherState) {
		Resources r = getBaseContext().getResources();
		InputStream is = null;
		// An icon name that matches none of these leaves is null, and it is still passed on;
		// setWeatherIcon swallows every exception.
		if (weatherState.equals("sunny.gif")) {
			is = r.openRawResource(R.drawable.sun);
		} else if (weatherState.equals("mostly_sunny.gif")) {
			is = r.openRawResource(R.drawable.cloudydaytime);
		} else if (weatherState.equals("cn_heavyrain.gif")) {
			is = r.openRawResource(R.drawable.drizzle);
		} else if (weatherState.equals("rain.gif")) {
			is = r.openRawResource(R.drawable.drizzle);
		} else if (weatherState.equals("partly_cloudy.gif")) {
			is = r.openRawResource(R.drawable.cloudysky);
		} else if (weatherState.equals("cn_cloudy.gif")) {
			is = r.openRawResource(R.drawable.cloudysky);
		} else if (weatherState.equals("cloudy.gif")) {
			is = r.openRawResource(R.drawable.cloudysky);
		} else if (weatherState.equals("mostly_cloudy.gif")) {
			is = r.openRawResource(R.drawable.cloudysky);
		} else if (weatherState.equals("chance_of_rain.gif")) {
			is = r.openRawResource(R.drawable.overcastsky1);
		} else if (weatherState.equals("chance_of_storm.gif")) {
			is = r.openRawResource(R.drawable.thundershower);
		} else if (weatherState.equals("thunderstorm.gif")) {
			is = r.openRawResource(R.drawable.thundershower);
		} else if (weatherState.equals("storm.gif")) {
			is = r.openRawResource(R.drawable.drizzle);
		} else if (weatherState.equals("chance_of_snow.gif")) {
			is = r.openRawResource(R.drawable.snow);
		} else if (weatherState.equals("snow.gif")) {
			is = r.openRawResource(R.drawable.snow);
		} else if (weatherState.equals("fog.gif")) {
			is = r.openRawResource(R.drawable.snow);
		} else if (weatherState.equals("mist.gif")) {
			is = r.openRawResource(R.drawable.snow);
		}

		setWeatherIcon(is);
	}

	public void setWeatherIcon(InputStream is) {
		try {
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			Bitmap bmp = bmpDraw.getBitmap();
			mWeatherImg.setImageBitmap(bmp);
			is.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取服务器天气预报信息的异步线程
	 */
	class WeatherAsyncLoader extends AsyncTask<String, Integer, String> {
		/**
		 * Each task has its own ws; it stays null unless parsing finished, and onPostExecute uses
		 * that null to tell failure from success.
		 */
		private WeatherSet ws = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// 得到请求城市的地址
				String queryString = WeatherDetailActivity.this
						.getBaseContext()
						.getSharedPreferences("WEATHER_URL", MODE_PRIVATE).getString(
								"WEATHER_URL", null);

				URL url = new URL(queryString);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// 不解析外部实体
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId,
							String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				GoogleWeatherHandler gwh = new GoogleWeatherHandler();
				xr.setContentHandler(gwh);
				// The stream is decoded as GBK and handed to SAX as a character stream, so the
				// feed's own encoding declaration does not pick the decoding.
				InputStreamReader isr = new InputStreamReader(url.openStream(),
						"GBK");
				InputSource is = new InputSource(isr);
				xr.parse(is);
				isr.close();
				ws = gwh.getMyWeatherSet();
			} catch (Exception e) {
				e.printStackTrace();
				// A failure starts a new task, at most three times, and leaves ws null here.
				if (retries++ < 3) {
					new WeatherAsyncLoader().execute("");
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			// 获取失败时由重新发起的任务更新界面，重试用尽时关闭等待提示框
			if (ws == null) {
				// Only the task that failed with the count at 3 sees retries reach 4 and closes
				// the dialog; earlier failed tasks return, because a newer task is still running.
				if (retries > 3) {
					WeatherDetailActivity.this.pBar.cancel();
				}
				return;
			}
			try {
				WeatherDetailActivity.this.pBar.cancel();
				// The current condition goes to the large image and text, and forecast entries 1
				// to 3 go to weather_2 through weather_4, so the list is expected to hold at least
				// four entries; entry 0 is not shown.
				WeatherDetailActivity.this.updateWeatherInfoView(0, ws
						.getMyCurrentCondition());
				WeatherDetailActivity.this.updateWeatherInfoView(
						R.id.weather_2, ws.getMyForecastConditions().get(1));
				WeatherDetailActivity.this.updateWeatherInfoView(
						R.id.weather_3, ws.getMyForecastConditions().get(2));
				WeatherDetailActivity.this.updateWeatherInfoView(
						R.id.weather_4, ws.getMyForecastConditions().get(3));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
