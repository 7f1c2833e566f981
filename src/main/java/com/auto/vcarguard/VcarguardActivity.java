/*
 * Runs the app's home screen: it sets up two paged ViewFlow strips, connects each module button to
 * the activity it opens, and shows a weather summary with an icon and car-washing advice, the next
 * maintenance mileage and a bulletin line. Weather and bulletin text come from HTTP requests and
 * are cached in SharedPreferences, and loadCityWeather reads that cache to fill the screen when
 * offline or before fresh data arrives. Three AsyncTasks started at the end of onCreate refresh
 * the bulletin and the weather, and count launches per device and report the count. The tasks and
 * the synchronous path share the url field, the forecast fields, weatherRetries and the static
 * lastCityWeatherSP handle. Back asks for confirmation and then ends the whole process.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.domain.UserLoginRecord;
import com.auto.vcarguard.music.mp3player.MainActivity;
import com.auto.vcarguard.service.MaintenanceService;
import com.auto.vcarguard.service.UserLoginService;
import com.auto.vcarguard.utils.HttpUtil;
import com.auto.vcarguard.utils.MyButton;
import com.auto.vcarguard.weather.GoogleWeatherHandler;
import com.auto.vcarguard.weather.WeatherForecastCondition;
import com.auto.vcarguard.weather.WeatherSet;
import com.auto.vcarguard.widget.ButtonViewAdapter;
import com.auto.vcarguard.widget.CircleFlowIndicator;
import com.auto.vcarguard.widget.FirstCircleFlowIndicator;
import com.auto.vcarguard.widget.FirstFlowViewAdapter;
import com.auto.vcarguard.widget.ViewFlow;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VcarguardActivity extends Activity {
	/**
	 * Option-menu item ids. Only MENU_ABOUT and MENU_CONTACT are added in onCreateOptionsMenu, and
	 * onOptionsItemSelected dispatches on those two.
	 */
	public static final int MENU_SETTING = Menu.FIRST;
	public static final int MENU_ABOUT = Menu.FIRST + 1;
	public static final int MENU_CONTACT = Menu.FIRST + 2;
	
	/**
	 * Both pagers get an adapter at position 0 in onCreate and a separate circle indicator. Only
	 * viewFlow is told about configuration changes.
	 */
	private ViewFlow firstViewFlow;
	private ViewFlow viewFlow;
	/**
	 * Forecasts for today, tomorrow and the day after, taken from positions 0, 1 and 2 of the
	 * parsed forecast list by getCityWeather or WeatherAsyncLoader.
	 */
	private WeatherForecastCondition todayForecast = null;
	private WeatherForecastCondition tomorrowForecast = null;
	private WeatherForecastCondition dayAfterForecast = null;
	private TextView myWeatherTextView = null;
	private TextView myTemperactureTextView = null;
	private TextView myWashingTextView = null;
	private TextView myRainTextView = null;
	private ImageView myWeatherImg = null;
	private ImageView myWeatherImg1 = null;
	private GestureDetector myGestureDetector = null;

	// 各个模块按钮定义
	private Button faKuanButton = null; // 罚款查询按钮
	private Button maintenanceButton = null;
	private Button feeButton = null;
	private Button callCenterButton = null;
	private Button settingButton = null;
	private Button weiXiuButton = null;
	private Button autoInfoButton = null;
	private Button cheyouhuiButton = null;
	private Button musicButton = null;
	private Button autoProductButton = null;
	
	// 个人中心模块
	private Intent intent = null;
	private RelativeLayout relativeLayoutFirst = null;
	private RelativeLayout relativeLayoutSecond = null;
	private LinearLayout callCenterLayout = null;
	private ImageView callCenterImg = null;
	private TextView nextMaintenanceMileText = null;
	private MaintenanceService maintenanceService = null;

	/**
	 * Keys inside the LAST_CITY_WEATHER preferences file. The three icon states sit beside them
	 * under the literal keys WEATHER_STATE, WEATHER_STATE1 and WEATHER_STATE2, and every writer
	 * and loadCityWeather must use the same names.
	 */
	public static final String WEATHER_INFO = "awcc";
	public static final String TEMPERATURE = "temperature";
	public static final String LAST_CITY_WEATHER = "LAST_CITY_WEATHER";

	/**
	 * Holds the last weather feed address. getURL overwrites it and returns it, and
	 * WeatherAsyncLoader assigns it from its worker thread.
	 */
	private URL url = null;
	public static final String LON = "LON";
	// 天气查询失败后已重试的次数
	private int weatherRetries = 0;

	/**
	 * Static, so the handle outlives this instance and is shared by every path that caches or
	 * reads the last weather. Several branches test it for null to decide between fetching and
	 * loading.
	 */
	public static SharedPreferences lastCityWeatherSP = null; // 保存到的最有次的城市天气状况
	
	// 底部文字滚动栏
	private TextView bottomText = null;
	
	//用户登录模块的Service
	private UserLoginService userLoginService = null;
	
	private Boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置不显示提示条
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature above has to be requested before setContentView. Every findViewById
		// below depends on this layout being set.
		setContentView(R.layout.main);
	
		firstViewFlow = (ViewFlow) findViewById(R.id.firstviewflow);
		firstViewFlow.setAdapter(new FirstFlowViewAdapter(this), 0);

		FirstCircleFlowIndicator firstIndic = (FirstCircleFlowIndicator) findViewById(R.id.firstviewflowindic);
		firstViewFlow.setFlowIndicator(firstIndic);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ButtonViewAdapter(this), 0);

		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);

		myWeatherTextView = (TextView) findViewById(R.id.weatherInfo);
		myTemperactureTextView = (TextView) findViewById(R.id.temperature);
		myWashingTextView = (TextView) findViewById(R.id.washing);
		myRainTextView = (TextView) findViewById(R.id.rain);

		myWeatherImg = (ImageView) findViewById(R.id.firstImgId);

		nextMaintenanceMileText = (TextView) findViewById(R.id.pre_maintenance_mile);

		// 各个模块按钮定义
		faKuanButton = (Button) findViewById(R.id.imageButton1);
		maintenanceButton = (Button) findViewById(R.id.maintenanceButton);
		feeButton = (Button) findViewById(R.id.feeButton);
		callCenterButton = (Button) findViewById(R.id.callCenterButton);
		settingButton = (Button) findViewById(R.id.shezhi);
		autoInfoButton = (Button) findViewById(R.id.auto_info);
		weiXiuButton = (Button) findViewById(R.id.weixiushouce);
		cheyouhuiButton = (Button) findViewById(R.id.cheyouhuiButton);
		musicButton = (Button) findViewById(R.id.music_button);
		autoProductButton = (Button)findViewById(R.id.auto_product);

		// Must exist before setSecondVflip runs further down, because that method queries it for
		// the next maintenance mileage.
		maintenanceService = new MaintenanceService(this.getBaseContext());

		bottomText = (TextView) findViewById(R.id.bottom_part_id);
		
		relativeLayoutFirst = (RelativeLayout) findViewById(R.id.weather_layout);
		relativeLayoutSecond = (RelativeLayout) findViewById(R.id.maintenance_layout);

		// 判断网络连接
		if (!HttpUtil.isNetWorkConnection(this.getBaseContext())) {

			// Offline, only the cached weather, or the connect prompt when nothing is cached, can
			// be shown.
			loadCityWeather(this.getBaseContext());
		} else {

			// Online, the cached weather is shown first if the handle is non-null. The fresh
			// values come later from WeatherAsyncLoader.
			lastCityWeatherSP = this.getBaseContext().getSharedPreferences(
					LAST_CITY_WEATHER, MODE_PRIVATE);

			if (null == lastCityWeatherSP) {

				// With no handle, the feed is fetched and parsed on the calling thread. Passing
				// false means getCityWeather writes the cache only through its null-handle branch.
				url = getURL();

				// 解析XML文件,并进行缓存
				getCityWeather(url, false);
				
				// Fetches the bulletin synchronously on this path, and caches it under
				// requestBottomInfo for later offline starts.
				setBottomInfo();

			} else {

				loadCityWeather(this.getBaseContext());

			}

		}

		// 载入标题图片
		Resources r = this.getBaseContext().getResources();
		// Decodes the title bitmap from a raw resource. The stream is closed right after decoding,
		// because the Bitmap no longer needs it.
		InputStream is2 = r.openRawResource(R.drawable.autotitle);
		BitmapDrawable bmpDraw2 = new BitmapDrawable(is2);
		Bitmap bmp2 = bmpDraw2.getBitmap();
		try {
			is2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		myWeatherImg1 = new ImageView(this);
		myWeatherImg1.setImageBitmap(bmp2);
		// Needs maintenanceService and nextMaintenanceMileText, which are both assigned above.
		setSecondVflip();

		MyButton style = new MyButton(this);
		// 罚款查询button事件处理
		faKuanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				intent = new Intent(VcarguardActivity.this, FaKuanActivity.class);
				startActivity(intent);

			}
		});

		// 保养信息查询button事件处理
		maintenanceButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				intent = new Intent(VcarguardActivity.this, MaintenanceActivity.class);
				// CLEAR_TOP removes any activities above an existing MaintenanceActivity instance.
				// The process is then killed right after startActivity returns.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						startActivity(intent);
						android.os.Process.killProcess(android.os.Process.myPid());
						

			}
		});

		// 费用事件处理
		feeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				intent = new Intent(VcarguardActivity.this,FeeActivity.class);
                   startActivity(intent);
				

			}
		});

		// 车管所分布信息事件处理
		callCenterButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				intent = new Intent(VcarguardActivity.this,CallCenterActivity.class);
				startActivity(intent);

			}
		});

		// 设置按钮事件处理
		
		Integer[] setting = new Integer[] {
				R.drawable.bnt_bottom_hover,
				R.drawable.bnt_bottom_hover};
		
		settingButton.setBackgroundDrawable(style.setbg(setting));
				
		settingButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				
				intent = new Intent(VcarguardActivity.this,UserReplyActivity.class);
				startActivity(intent);

			}
		});
		
		
		// 维修手册
		weiXiuButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				intent = new Intent(VcarguardActivity.this,AutoGuardActivity.class);
				startActivity(intent);

			}
		});

		// 车友汇（分享应用）
		cheyouhuiButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// A local Intent that shadows the field. The chooser lets the user pick which app
				// receives the plain-text subject and message.
				Intent intent=new Intent(Intent.ACTION_SEND);       
				intent.setType("text/plain");       
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享车之友");      
				intent.putExtra(Intent.EXTRA_TEXT, "我正在使用一个手机软件，能自动查询违章、常见故障应对、保养车辆建议、记录爱车费用等，用户体验很好，推荐给你  http://www.sample-app.example/");      
				
				startActivity(Intent.createChooser(intent, "分享"));      
			}
		});

		autoInfoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				intent = new Intent(VcarguardActivity.this, DayJokeActivity.class);
				startActivity(intent);

			}
		});

		// 音乐播放
		musicButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				intent = new Intent(VcarguardActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});

		// 产品页面
		autoProductButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				intent = new Intent(VcarguardActivity.this, AutoProductActivity.class);
				startActivity(intent);

			}
		});
		
		// 个人中心保养信息
		relativeLayoutSecond.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(VcarguardActivity.this, MaintenanceActivity.class);
				startActivity(intent);
				
			}
		});

		//天气信息显示模块
		relativeLayoutFirst.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

                 // The weather detail screen opens only while a network connection is reported.
                 // Offline taps do nothing.
                 if(HttpUtil.isNetWorkConnection(VcarguardActivity.this.getBaseContext())){
                	 
				intent = new Intent(VcarguardActivity.this, WeatherDetailActivity.class);
				startActivity(intent);
                	 
                 }
			}
			
		});


		// Same network-gated navigation as the weather layout, for taps on the icon itself.
		myWeatherImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(HttpUtil.isNetWorkConnection(VcarguardActivity.this.getBaseContext())){
					intent = new Intent(VcarguardActivity.this, WeatherDetailActivity.class);

					startActivity(intent);

				}
			}
		});
		
		
		// 自动异步更新滚动条信息
		new AsyncLoader().execute("");

		// 自动异步获取天气信息
		new WeatherAsyncLoader().execute("");

		// The bulletin loader, the weather loader and the launch counter run independently. The UI
		// updates in their onPostExecute replace whatever the cache or the synchronous path showed
		// earlier.
		new LoginTimesAsyncLoader().execute("");
	
		
	}


	// 获取url
	public URL getURL() {

		// Builds the weather query from the network provider's last known fix. The update request
		// below does not feed this result, because its listener ignores every callback.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		try {

			// Asks for updates at most every 5000 ms or every 500 m. Any exception from the
			// request is printed and otherwise ignored, so the URL is still built.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 5000, 500,
					new LocationListener() {

						@Override
						public void onStatusChanged(String provider,
								int status, Bundle extras) {

						}

						@Override
						public void onProviderEnabled(String provider) {

						}

						@Override
						public void onProviderDisabled(String provider) {

						}

						@Override
						public void onLocationChanged(Location location) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();

		}

		if (location != null) {

			// Coordinates are sent as integer micro-degrees. For example, a latitude of 22.5
			// becomes 22500000 and a longitude of 113.25 becomes 113250000, with the fraction
			// beyond six places truncated by the int cast.
			int geoLatitude = (int) (location.getLatitude() * 1E6);
			int geoLongitude = (int) (location.getLongitude() * 1E6);

			String queryString = "http://www.google.com/ig/api?hl=zh-cn&weather=,,,"
					+ geoLatitude + "," + geoLongitude;

			// Only a located query is saved, under WEATHER_URL. The fallback query below is not
			// stored.
			SharedPreferences shareWeatherUrl = this.getBaseContext()
					.getSharedPreferences("WEATHER_URL", MODE_PRIVATE);
			SharedPreferences.Editor ed = shareWeatherUrl.edit();
			ed.putString("WEATHER_URL", queryString);
			ed.commit();

			try {
				url = new URL(queryString);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {

			// 无法定位时使用默认坐标
			String cityParamString = "22930046" + "," + "113880212";

			// Without a fix, a fixed coordinate pair in the same micro-degree format is used.
			try {

				url = new URL("http://www.google.com/ig/api?hl=zh-cn&weather=,,,"
						+ cityParamString);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		// If URL construction throws, the field keeps its previous value and that value is
		// returned.
		return url;
	}

	// 根据天气状况更换天气图片
	public void compareImg(String weatherState) {

		// Maps the feed's icon file name to a bundled drawable. Several states share an image, for
		// example both cloudy and partly_cloudy give cloudysky. An unmatched name leaves the
		// stream null when it reaches setWeatherIcon.
		Resources r = VcarguardActivity.this.getBaseContext().getResources();
		InputStream is = null;

		if (weatherState.equals("sunny.gif")) {
			is = r.openRawResource(R.drawable.sun);
		} else if (weatherState.equals("mostly_sunny.gif")) {
			is = r.openRawResource(R.drawable.cloudydaytime);
		} else if (weatherState.equals("rain.gif")) {
			is = r.openRawResource(R.drawable.drizzle);
		} else if (weatherState.equals("cn_heavyrain.gif")) {
			is = r.openRawResource(R.drawable.drizzle);
		} else if (weatherState.equals("partly_cloudy.gif")) {
			is = r.openRawResource(R.drawable.cloudysky);
		} else if (weatherState.equals("cloudy.gif")) {
			is = r.openRawResource(R.drawable.cloudysky);
		} else if (weatherState.equals("cn_cloudy.gif")) {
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
			is = r.openRawResource(R.drawable.drizzle);// 暴风雨
		} else if (weatherState.equals("chance_of_snow.gif")) {
			is = r.openRawResource(R.drawable.snow);
		} else if (weatherState.equals("snow.gif")) {
			is = r.openRawResource(R.drawable.snow);
		} else if (weatherState.equals("fog.gif")) {
			is = r.openRawResource(R.drawable.snow);
		} else if (weatherState.equals("mist.gif")) {
			is = r.openRawResource(R.drawable.snow);
		}

		// setWeatherIcon decodes the stream and also closes it.
		setWeatherIcon(is);
	}

	// 根据今明两天的天气判断是否适宜洗车
	public void checkWeatherState(String weatherState, String weatherState1,
			String weatherState2) {

		// The states that make washing inadvisable, as one comma-joined string searched with
		// contains.
		String string = "chance_of_rain.gif,chance_of_snow.gif,chance_of_storm.gif,cn_heavyrain.gif,dust.gif,fog.gif,mist.gif,rain.gif,sleet.gif,smoke.gif,snow.gif,storm.gif,thunderstorm.gif";

		// Either of the first two states being found gives the "not suitable" pair of texts. For
		// example, today "sunny.gif" and tomorrow "rain.gif" still gives "不适宜洗车".
		if (string.contains(weatherState) || string.contains(weatherState1)) {

			myWashingTextView.setText("不适宜洗车");
			myRainTextView.setText("未来两天天气不佳");
		} else {

			myWashingTextView.setText("适宜洗车");
			myRainTextView.setText("未来两天持续无雨");

		}

	}

	public void setWeatherIcon(InputStream is) {
		try {
			// Decodes the bitmap, shows it and closes the stream. Any exception, including one
			// from a null stream, is swallowed, so the icon may stay unchanged.
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			Bitmap bmp = bmpDraw.getBitmap();
			myWeatherImg.setImageBitmap(bmp);
			is.close();
		} catch (Exception e) {

		}
	}

	// 查询天气并解析天气信息
	public void getCityWeather(URL url, Boolean flag) {

		try {

			/* 取得SAXParserFactory实例. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			/* 从factory获取SAXParser实例. */
			SAXParser sp = spf.newSAXParser();
			/* 取得该SAXParser实例的读取器(reader). */
			XMLReader xr = sp.getXMLReader();
			/* 声明解析器并实例化 */
			GoogleWeatherHandler gwh = new GoogleWeatherHandler();

			/* 将我们的handler设为XMLReader的内容处理器. */
			xr.setContentHandler(gwh);

			// The feed body is read as GBK-encoded text before SAX parsing.
			InputStreamReader isr = new InputStreamReader(url.openStream(),
					"GBK");

			/* 解析远程文件所得到的InputSource. */
			InputSource is = new InputSource(isr);

			/* parse(InputSource is)方法解析XML. */
			xr.parse(is);
			isr.close();

			/* 使用getMyWeatherSet()获取解析后得到的WeatherSet. */
			WeatherSet ws = gwh.getMyWeatherSet();
			// The parsed set needs at least three forecast entries. Fewer makes get throw, and the
			// catch at the end logs it and skips the cache write.
			todayForecast = ws.getMyForecastConditions().get(0); // 获取当天的天气信息
			tomorrowForecast = ws.getMyForecastConditions().get(1); // 获取明天的天气信息
			dayAfterForecast = ws.getMyForecastConditions().get(2); // 获取两天后的天气信息

			String weatherInfo = todayForecast.toStringWeather(); // 显示天气
			String temperature = todayForecast.toStringTemperature(); // 显示温度

			myWeatherTextView.setText(weatherInfo);
			myTemperactureTextView.setText(temperature);

			String icon = todayForecast.getIcon(); // 当天天气状况
			String icon1 = tomorrowForecast.getIcon(); // 明天天气状况
			String icon2 = dayAfterForecast.getIcon(); // 后天天气状况

			// Drops the first 19 characters of each icon path, leaving a file name such as
			// "sunny.gif" that compareImg and checkWeatherState match on.
			String weatherState = icon.substring(19);
			String weatherState1 = icon1.substring(19);
			String weatherState2 = icon2.substring(19);

			if (weatherState != null) {

				compareImg(weatherState);
				checkWeatherState(weatherState, weatherState1, weatherState2);

			}

			// Caches the result when no handle exists yet, or when the caller passes true. A
			// non-null handle with false leaves the stored weather as it was.
			if (null == lastCityWeatherSP) {

				// 保存最近一次查询到的天气信息
				lastCityWeatherSP = this.getBaseContext()
						.getSharedPreferences(LAST_CITY_WEATHER, MODE_PRIVATE);
				SharedPreferences.Editor ed = lastCityWeatherSP.edit();
				ed.putString(WEATHER_INFO, weatherInfo);
				ed.putString(TEMPERATURE, temperature);
				ed.putString("WEATHER_STATE", weatherState);// 保存天气信息的状态
				ed.putString("WEATHER_STATE1", weatherState1);
				ed.putString("WEATHER_STATE2", weatherState2);
				ed.commit();
			} else if (null != lastCityWeatherSP && true == flag) {

				// 保存最近一次查询到的天气信息
				lastCityWeatherSP = this.getBaseContext()
						.getSharedPreferences(LAST_CITY_WEATHER, MODE_PRIVATE);
				SharedPreferences.Editor ed = lastCityWeatherSP.edit();
				ed.putString(WEATHER_INFO, weatherInfo);
				ed.putString(TEMPERATURE, temperature);
				ed.putString("WEATHER_STATE", weatherState);// 保存天气信息的状态
				ed.putString("WEATHER_STATE1", weatherState1);
				ed.putString("WEATHER_STATE2", weatherState2);
				ed.commit();

			}

		} catch (Exception e) {

			Log.e("CityWeather", e.toString());

		}
	}

	// 读取最后一次的天气信息
	public void loadCityWeather(Context context) {

		// Lazily creates the shared handle so reads work even when no fetch has run.
		if (null == lastCityWeatherSP) {

			lastCityWeatherSP = context.getSharedPreferences(LAST_CITY_WEATHER,
					MODE_PRIVATE);
		}

		// Absent keys come back as null, and a null weather or temperature is passed to setText as
		// is.
		String weatherInfo = lastCityWeatherSP.getString(WEATHER_INFO, null);
		String temperature = lastCityWeatherSP.getString(TEMPERATURE, null);

		String weatherState = lastCityWeatherSP.getString("WEATHER_STATE", null);
		String weatherState1 = lastCityWeatherSP
				.getString("WEATHER_STATE1", null);
		String weatherState2 = lastCityWeatherSP
				.getString("WEATHER_STATE2", null);

		myWeatherTextView.setText(weatherInfo);
		myTemperactureTextView.setText(temperature);

		// A cached state means an earlier fetch succeeded, so the cached bulletin is also shown,
		// with a fixed thank-you line when it is null or empty.
		if (weatherState != null) {
			
			SharedPreferences bottomSP = context.getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
			String bottomText = bottomSP.getString("bottomInfo", null);
			if (bottomText != null && !"".equals(bottomText)) {
				
				this.bottomText.setText(bottomText);
				
			} else {
				
				this.bottomText.setText("感谢您对我们的支持");
			}
			compareImg(weatherState);
			checkWeatherState(weatherState, weatherState1, weatherState2);

		} else {

			// 载入图片
			Resources r = this.getBaseContext().getResources();
			// No cached weather: shows the sun icon and the three-part prompt asking for a network
			// connection to judge washing, in a smaller 13 text size.
			InputStream is3 = r.openRawResource(R.drawable.sun);
			BitmapDrawable bmpDraw3 = new BitmapDrawable(is3);
			Bitmap bmpDemo = bmpDraw3.getBitmap();
			myWeatherImg.setImageBitmap(bmpDemo);
			myWeatherTextView.setText("请连接网络");
			myTemperactureTextView.setText("以判断");
			myTemperactureTextView.setTextSize(13);
			myWashingTextView.setText("是否适宜洗车");
			myWashingTextView.setTextSize(13);
			bottomText.setText("感谢您对我们的支持");
		}
	}

	// 显示下次保养里程
	public void setSecondVflip() {

		// The result of findNewRecord is shown as a mileage with the kilometre unit.
		String nextMaintenanceMile = maintenanceService.findNewRecord();
		
		nextMaintenanceMileText.setText(nextMaintenanceMile + " " + "公里");

		
		// Null or empty replaces that text with "未设置". A null result would otherwise have
		// displayed as "null 公里".
		if("".equals(nextMaintenanceMile)||null==nextMaintenanceMile){
		
			nextMaintenanceMileText.setText("未设置");
		}

	}
	
	//设置底部标题栏的内容
	public void setBottomInfo(){
		
		// Posts the bulletin request. A null result or the "netException" marker leaves the
		// current text and the cache untouched.
		String queryString = "flag="+"requestBottomInfo"; 
		String url = "http://app-server.example:8080/mobiledir/bulletin.php?"+queryString;
		//发送请求
		String result = HttpUtil.queryStreamForPost(url);
		if(result!=null&&!"netException".equals(result)){
			
			result = result.trim();
			this.bottomText.setText(result);
			// Stores the trimmed text under bottomInfo in requestBottomInfo, which loadCityWeather
			// and later starts read.
			SharedPreferences sharedPreferences = this.getBaseContext().getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("bottomInfo", result);
			edit.commit();

		}
		
	}
	
	// 销毁时结束进程
	protected void onDestroy() {

		// Ends the whole app process when this activity is destroyed, not just this screen.
		android.os.Process.killProcess(android.os.Process.myPid());

		super.onDestroy();

	}

	// 底部滚动条异步加载
	class AsyncLoader extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// newString stays null unless a usable reply arrives, so onPostExecute changes nothing
			// on failure.
			String result = null;
			String newString = null;

			try {

				String queryString = "flag="+"requestBottomInfo"; 
				String url = "http://app-server.example:8080/mobiledir/bulletin.php?"+queryString;
				
				//发送请求
				result = HttpUtil.queryStreamForPost(url);
				// Same null and "netException" checks and the same caching as setBottomInfo, but
				// off the UI thread. The text is handed back instead of being set here.
				if(result!=null&&!"netException".equals(result)){
					
					result = result.trim();
					SharedPreferences sharedPreferences = VcarguardActivity.this.getBaseContext().getSharedPreferences("requestBottomInfo",MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("bottomInfo", result);
					edit.commit();
				
					Thread.sleep(100);
					
					newString = result;
					
				}
		
			} catch (Exception e) {

				e.printStackTrace();
				newString = null;
			}

			return newString;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread, so it may touch bottomText directly. A null result keeps the
			// cached or default line.
			if (null != result) {

				result=result.trim();
				bottomText.setText(result);
			}
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

	}

	// 按下返回按钮时调用提示用户框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event of a press is intercepted, while repeats from a held key fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder adb = new AlertDialog.Builder(
					VcarguardActivity.this);
			adb.setTitle("退出应用");
			adb.setMessage("确定退出车之友 ？");
			adb.setPositiveButton("退出",
					new android.content.DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Confirming exit kills the process directly instead of calling
							// finish.
							android.os.Process.killProcess(android.os.Process.myPid());

						}
					});

			adb.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							Toast.makeText(VcarguardActivity.this, "取消",
									Toast.LENGTH_SHORT).show();
						}
					});

			adb.show();

			// Returning true consumes the key, so the activity is not finished while the dialog is
			// up.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These gesture-style methods each return false or do nothing.
	 */
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	// 下面是天气信息异步查询的异步类的声明

	class WeatherAsyncLoader extends AsyncTask<String, Integer, String> {

		/**
		 * Results kept on the task so onPostExecute, on the UI thread, can show what
		 * doInBackground parsed.
		 */
		private String weatherState = null;
		private String weatherState1 = null;
		private String weatherState2 = null;
		private String weatherInfo = null;
		private String temperature = null;

		@Override
		protected String doInBackground(String... params) {

			try {
				// Rebuilds the query from the current location on every run, including each retry.
				url = getURL();
				SAXParserFactory spf = SAXParserFactory.newInstance();
				/* 从factory获取SAXParser实例. */
				SAXParser sp = spf.newSAXParser();
				/* 取得该SAXParser实例的读取器(reader). */
				XMLReader xr = sp.getXMLReader();
				/* 声明解析器并实例化 */
				GoogleWeatherHandler gwh = new GoogleWeatherHandler();

				/* 将我们的handler设为XMLReader的内容处理器. */
				xr.setContentHandler(gwh);
				InputStreamReader isr = new InputStreamReader(url.openStream(),
						"GBK");
				/* 解析远程文件所得到的InputSource. */
				InputSource is = new InputSource(isr);
				/* parse(InputSource is)方法解析XML. */
				xr.parse(is);
				isr.close();
				/* 使用getMyWeatherSet()获取解析后得到的WeatherSet. */
				WeatherSet ws = gwh.getMyWeatherSet();

				// Needs at least three forecast entries, or the catch below handles it as a
				// failure and may retry.
				todayForecast = ws.getMyForecastConditions().get(0); // 获取当天的天气信息
				tomorrowForecast = ws.getMyForecastConditions().get(1); // 获取明天的天气信息
				dayAfterForecast = ws.getMyForecastConditions().get(2); // 获取两天后的天气信息

				weatherInfo = todayForecast.toStringWeather(); // 显示天气
				temperature = todayForecast.toStringTemperature(); // 显示温度

				String icon = todayForecast.getIcon(); // 当天天气状况
				String icon1 = tomorrowForecast.getIcon(); // 明天天气状况
				String icon2 = dayAfterForecast.getIcon(); // 后天天气状况

				weatherState = icon.substring(19);
				weatherState1 = icon1.substring(19);
				weatherState2 = icon2.substring(19);

				// This path always overwrites the cached weather on success, unlike getCityWeather
				// with a false flag.
				lastCityWeatherSP = VcarguardActivity.this.getBaseContext()
						.getSharedPreferences(LAST_CITY_WEATHER, MODE_PRIVATE);
				SharedPreferences.Editor ed = lastCityWeatherSP.edit();
				ed.putString(WEATHER_INFO, weatherInfo);
				ed.putString(TEMPERATURE, temperature);
				ed.putString("WEATHER_STATE", weatherState);// 保存天气信息的状态
				ed.putString("WEATHER_STATE1", weatherState1);
				ed.putString("WEATHER_STATE2", weatherState2);
				ed.commit();

			} catch (Exception e) {
				// A failure starts a fresh loader, at most three times.
				e.printStackTrace();
				// 失败时重新发起查询
				if (weatherRetries++ < 3) {
					// weatherRetries is a field of the activity, not of the task, so the limit
					// counts retries across all loaders of this instance.
					new WeatherAsyncLoader().execute("");
				}
				// A null result tells onPostExecute to leave the display unchanged.
				weatherState = null;
			}

			// Today's state doubles as the success signal passed to onPostExecute.
			return weatherState;

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {

			if (null != result) {

				myWeatherTextView.setText(weatherInfo);
				myTemperactureTextView.setText(temperature);
				compareImg(result);
				// Today's state arrives as result, while the next two days come from the task's
				// fields.
				checkWeatherState(result, weatherState1, weatherState2);
			}

		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // MENU_ABOUT carries the feedback label and MENU_CONTACT carries the about label, and
        // onOptionsItemSelected follows the ids, not the labels.
        menu.add(0, MENU_ABOUT, 1, "用户反馈");
        menu.add(0, MENU_CONTACT, 2, "关于");
        
        return super.onCreateOptionsMenu(menu);
    }
	

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case MENU_ABOUT:
			intent = new Intent();
			intent.setClass(this, UserReplyActivity.class);
			startActivity(intent);
			break;
		case MENU_CONTACT:
			intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		}

		// Other item ids fall through to the default handling, and so do these two after starting
		// their activity.
		return super.onOptionsItemSelected(item);
	}
	
	// 记录并上报登录次数
	class LoginTimesAsyncLoader extends AsyncTask<String, Integer, String> {

	  @Override
	  protected String doInBackground(String... params) {
		// Starts at zero so a first launch is recorded and reported as 1.
		int times = 0;
		  try {
			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// The device id is parsed as a long below. A non-numeric or null id throws, which is
			// caught, so nothing is saved or reported.
			String deviceId = tm.getDeviceId();

			userLoginService = new UserLoginService(VcarguardActivity.this.getBaseContext());
			// Looks up the stored launch count keyed by the numeric device id.
			UserLoginRecord userLogin = userLoginService.find(Long.parseLong(deviceId));
			
			if(userLogin==null){
			  times = times+1;
			  
			  userLogin = new UserLoginRecord();//是否第一次使用
			  userLogin.setDeviceId(Long.parseLong(deviceId));
			  userLogin.setLogin_time(times);
			  userLoginService.save(userLogin);
			  
			  
			}else {
				
				// An existing record is replaced by a fresh one with the count plus one. For
				// example, a stored 4 is updated and reported as 5.
				times = userLogin.getLogin_time()+1;
				userLogin = new UserLoginRecord();
				userLogin.setDeviceId(Long.parseLong(deviceId));
				userLogin.setLogin_time(times);
				userLoginService.update(userLogin);
			}
			
			 // Reports the raw device id string and the new count to the server. The reply is not
			 // used.
			 String queryString = "deviceId="+deviceId+"&times="+times;
			
			  String url = "http://app-server.example:8080/mobiledir/mobile_login.php?"+queryString;
			  HttpUtil.queryStringForPost(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		  
		// Always returns null, and onPostExecute does nothing with it.
		return null;
	  }

	  @Override
	  protected void onProgressUpdate(Integer... progress) {
	     
	  }

	  @Override
	  protected void onPostExecute(String result) {

	  } 

	  @Override
	  protected void onCancelled() {

		  super.onCancelled();
	  }

  }

	
     @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Forwards the change to the button pager only. firstViewFlow is not notified.
		viewFlow.onConfigurationChanged(newConfig);
	}
     
	
}
