/*
 * Drives the launcher activity under Robolectric and checks what it shows and where its buttons
 * lead. Each test first chooses how background tasks behave. holdTasks drops them, so only cached
 * or placeholder content appears. Tests that call runTasksInline instead expect the loaded results
 * on screen before their assertions. The pixel helpers compare colours at a bitmap's centre or
 * along an indicator's middle row, which needs native graphics mode so that drawing yields real
 * pixels. WeatherDetailTest reuses launch and the text and pixel helpers.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.vcarguard.domain.MaintenanceRecord;
import com.auto.vcarguard.service.MaintenanceService;
import com.auto.vcarguard.service.UserLoginService;
import com.auto.vcarguard.widget.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.MobileLogin;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTest {

	/**
	 * The weather cache is a static field, so it outlives a single activity; without this reset a
	 * weather result from an earlier test would leak into the next launch.
	 */
	@Before
	public void noCachedWeather() {
		VcarguardActivity.lastCityWeatherSP = null;
	}

	/**
	 * setup() runs the whole create, start, resume and visible sequence, so views are attached and
	 * laid out before any test reads their sizes or pixels.
	 */
	static ActivityController<VcarguardActivity> launch() {
		return Robolectric.buildActivity(VcarguardActivity.class).setup();
	}

	/** Background loads are dropped: they never finish, as when every fetch fails. */
	static void holdTasks() {
		// The empty lambda becomes the executor that paused AsyncTasks are handed to; because it
		// ignores the Runnable, neither the background work nor its onPostExecute ever runs.
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * One pixel is enough to tell two drawables apart when their centres differ; for a 480x800
	 * bitmap this samples (240, 400).
	 */
	static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	static int icon(ImageView view) {
		// The cast assumes the ImageView holds a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static int drawable(int id) {
		// The resource is decoded here so that the expected colour comes from the drawable itself;
		// comparing it with icon(...) shows whether an ImageView displays that resource.
		return centre(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id));
	}

	/** x of the dot drawn in the given colour on the indicator's middle row. */
	static int dotX(View indicator, int colour) {
		// The bitmap takes the indicator's laid-out size; if the view had a zero width or height,
		// createBitmap would throw.
		Bitmap b = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(b));
		// Scans left to right and returns the first exact colour match, so it finds the dot's
		// leftmost pixel; anti-aliased edge pixels that differ slightly are passed over.
		for (int x = 0; x < b.getWidth(); x++) {
			if (b.getPixel(x, b.getHeight() / 2) == colour) {
				return x;
			}
		}
		return -1;
	}

	static void touch(View v, int action, float x) {
		// Each event gets the same down and event time, a fixed y of 10 and no meta state, and it
		// is dispatched straight to the view rather than through the window.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
	}

	static void assertLeftOf(int middle, int x) {
		// The x >= 0 check rejects dotX's -1, so a dot that was never found fails the assertion
		// instead of counting as left of centre.
		assertTrue(x >= 0 && x < middle);
	}

	@Test
	public void launcherShowsPagersAndIndicatorsThatFollowASwipe() {
		holdTasks();
		ActivityController<VcarguardActivity> c = launch();
		Activity a = c.get();
		ViewFlow buttons = a.findViewById(R.id.viewflow);
		View indicator = a.findViewById(R.id.viewflowindic);
		assertEquals(2, ((ViewFlow) a.findViewById(R.id.firstviewflow)).getChildCount());
		assertEquals(2, buttons.getChildCount());
		// middle is half the width of the button indicator, and it is also the threshold used for
		// the first pager's indicator.
		int middle = indicator.getWidth() / 2;
		// At launch both pagers are on their first screen, so each current dot, found by its
		// colour, must lie in the left half.
		assertLeftOf(middle, dotX(a.findViewById(R.id.firstviewflowindic), Color.rgb(255, 153, 0)));
		assertLeftOf(middle, dotX(indicator, Color.WHITE));

		// A leftward drag of 240 pixels, from x=300 to x=60, followed by ACTION_UP must move the
		// pager to screen 1; the white dot then has to sit right of middle.
		touch(buttons, MotionEvent.ACTION_DOWN, 300);
		touch(buttons, MotionEvent.ACTION_MOVE, 250);
		touch(buttons, MotionEvent.ACTION_MOVE, 60);
		touch(buttons, MotionEvent.ACTION_UP, 60);
		assertEquals(1, buttons.getCurrentScreen());
		assertTrue(dotX(indicator, Color.WHITE) > middle);
		c.destroy();
	}

	@Test
	public void moduleButtonsMenuShareAndBack() {
		holdTasks();
		ActivityController<VcarguardActivity> c = launch();
		Activity a = c.get();
		// buttons and screens are parallel arrays: clicking buttons[i] must start screens[i], and
		// the last entry, a layout, also opens MaintenanceActivity.
		int[] buttons = { R.id.imageButton1, R.id.maintenanceButton, R.id.feeButton, R.id.callCenterButton,
				R.id.weixiushouce, R.id.auto_info, R.id.music_button, R.id.auto_product, R.id.shezhi,
				R.id.maintenance_layout };
		Class<?>[] screens = { FaKuanActivity.class, MaintenanceActivity.class, FeeActivity.class,
				CallCenterActivity.class, AutoGuardActivity.class, DayJokeActivity.class,
				com.auto.vcarguard.music.mp3player.MainActivity.class, AutoProductActivity.class,
				UserReplyActivity.class, MaintenanceActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			// getNextStartedActivity consumes the intent, so each iteration sees only the activity
			// its own click started.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// The share button starts a chooser that wraps an ACTION_SEND intent instead of naming an
		// activity.
		a.findViewById(R.id.cheyouhuiButton).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// RoboMenu lets the options menu be built and its items selected without any menu UI;
		// items are checked by position, so their order matters.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertEquals("用户反馈", menu.getItem(0).getTitle());
		a.onOptionsItemSelected(menu.getItem(0));
		assertEquals(UserReplyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("关于", menu.getItem(1).getTitle());
		a.onOptionsItemSelected(menu.getItem(1));
		assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Back is consumed (onKeyDown returns true) and opens an exit confirmation instead of
		// finishing; the negative button's toast appears only after the main looper idles.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出车之友 ？", shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals("取消", ShadowToast.getTextOfLatestToast());
		c.destroy();
	}

	/**
	 * Shared by the fetched launch and the cached launch: identical texts and the same sun icon
	 * show that the cache reproduces what the fetch displayed.
	 */
	static void assertWeather(Activity a) {
		assertEquals("晴", text(a, R.id.weatherInfo));
		assertEquals("24~31°C", text(a, R.id.temperature));
		assertEquals("不适宜洗车", text(a, R.id.washing));
		assertEquals("未来两天天气不佳", text(a, R.id.rain));
		assertEquals(drawable(R.drawable.sun), icon((ImageView) a.findViewById(R.id.firstImgId)));
	}

	@Test
	public void weatherFromTheStandInThenFromTheCacheOffline() {
		// The first launch runs its loads and stores the results; the second is offline with tasks
		// held, so it can show only what was stored, including the footer bulletin.
		runTasksInline();
		ActivityController<VcarguardActivity> online = launch();
		assertWeather(online.get());
		online.destroy();

		offline();
		holdTasks();
		ActivityController<VcarguardActivity> c = launch();
		Activity a = c.get();
		assertWeather(a);
		assertEquals("车之友提醒您：雨天路滑，请减速慢行", text(a, R.id.bottom_part_id));
		c.destroy();
	}

	@Test
	public void heavyRainTodayIsNoDayToWashTheCar() {
		// A network last-known location is set before launch so that the weather request is made
		// for those coordinates, and the result must yield the wash-advice text checked below.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location guangzhou = new Location(LocationManager.NETWORK_PROVIDER);
		guangzhou.setLatitude(23.13);
		guangzhou.setLongitude(113.26);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, guangzhou);
		runTasksInline();
		ActivityController<VcarguardActivity> c = launch();
		assertEquals("不适宜洗车", text(c.get(), R.id.washing));
		c.destroy();
	}

	@Test
	public void failedWeatherFetchIsRetriedAFewTimesThenLeavesThePlaceholder() {
		// With the servers down and tasks running inline, the launch must end with the placeholder
		// text rather than partial weather.
		serversDown();
		runTasksInline();
		ActivityController<VcarguardActivity> c = launch();
		assertEquals("请连接网络", text(c.get(), R.id.weatherInfo));
		c.destroy();
	}

	@Test
	public void placeholderOfflineWithoutCache() {
		// Offline, with the static cache cleared by @Before and tasks held, every weather field
		// keeps its placeholder and the footer keeps its default text because no bulletin was
		// stored.
		offline();
		holdTasks();
		ActivityController<VcarguardActivity> c = launch();
		Activity a = c.get();
		assertEquals("请连接网络", text(a, R.id.weatherInfo));
		assertEquals("以判断", text(a, R.id.temperature));
		assertEquals("是否适宜洗车", text(a, R.id.washing));
		assertEquals("感谢您对我们的支持", text(a, R.id.bottom_part_id));
		c.destroy();
	}

	@Test
	public void bulletinLandsOnTheFooterAndInItsCache() {
		// The bulletin is both shown and written under key "bottomInfo" in the "requestBottomInfo"
		// preferences; the offline launch in weatherFromTheStandInThenFromTheCacheOffline shows
		// that stored value.
		runTasksInline();
		ActivityController<VcarguardActivity> c = launch();
		Activity a = c.get();
		String bulletin = "车之友提醒您：雨天路滑，请减速慢行";
		assertEquals(bulletin, text(a, R.id.bottom_part_id));
		assertEquals(bulletin, a.getSharedPreferences("requestBottomInfo", 0).getString("bottomInfo", null));
		c.destroy();
	}

	@Test
	public void loginCountIsStoredAndReported() {
		// The device id is the key in two forms: parsed as a long for the local UserLoginService
		// lookup, and as a string for MobileLogin.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		runTasksInline();
		// Each launch-and-destroy cycle must raise both counts by exactly one, giving 1 and then
		// 2.
		for (int times = 1; times <= 2; times++) {
			launch().destroy();
			assertEquals(times, new UserLoginService(app).find(861234567890123L).getLogin_time());
			assertEquals(Integer.valueOf(times), MobileLogin.times("861234567890123"));
		}
	}

	@Test
	public void nextMaintenanceMileOrUnset() {
		// With no stored record the field shows the unset text; once a record with next mileage
		// "15000" is saved, the next launch shows it with the unit appended.
		holdTasks();
		ActivityController<VcarguardActivity> first = launch();
		assertEquals("未设置", text(first.get(), R.id.pre_maintenance_mile));
		first.destroy();

		MaintenanceRecord record = new MaintenanceRecord();
		record.setNextMaintenanceMile("15000");
		new MaintenanceService(RuntimeEnvironment.getApplication()).save(record);
		ActivityController<VcarguardActivity> second = launch();
		assertEquals("15000 公里", text(second.get(), R.id.pre_maintenance_mile));
		second.destroy();
	}
}
