/*
 * Opens the weather detail screen from the launcher's weather area by building it from the
 * captured intent. It checks the current-conditions text and icon, then three day views whose
 * child 0 is the icon and child 1 the text. The second test runs without a location fix and checks
 * that the progress dialog has closed by the end of setup.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.vcarguard.weather.SingleWeatherInfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherDetailTest extends AppTest {

	@Test
	public void showsTodayAndThreeDaysForTheFix() {
		Location beijing = new Location(LocationManager.NETWORK_PROVIDER);
		beijing.setLatitude(39.91);
		beijing.setLongitude(116.39);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, beijing);
		// This class has no @Before reset, so the static cache is cleared here as MainScreenTest
		// does before each test.
		VcarguardActivity.lastCityWeatherSP = null;
		runTasksInline();
		ActivityController<VcarguardActivity> launcher = MainScreenTest.launch();
		Activity main = launcher.get();
		main.findViewById(R.id.weather_layout).performClick();

		ActivityController<WeatherDetailActivity> controller = Robolectric.buildActivity(WeatherDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity detail = controller.get();
		assertEquals("雾 12°C\n湿度： 85%\n风向： 北、风速：1 米/秒", MainScreenTest.text(detail, R.id.weatherInfo));
		// The current-conditions icon is compared with the decoded snow drawable using the same
		// centre-pixel method as the launcher tests.
		assertEquals(MainScreenTest.drawable(R.drawable.snow), MainScreenTest.icon((ImageView) detail.findViewById(R.id.firstImgId)));
		int[] days = { R.id.weather_2, R.id.weather_3, R.id.weather_4 };
		String[] texts = { "\n晴\n10~22°C", "\n小雨\n8~15°C", "\n小雪\n-2~4°C" };
		// Day icons are compared with raw centre colours rather than with decoded drawables.
		int[] icons = { 0xFFFFC800, 0xFF2050C0, 0xFFF0F8FF };
		for (int i = 0; i < 3; i++) {
			SingleWeatherInfoView day = detail.findViewById(days[i]);
			String text = ((TextView) day.getChildAt(1)).getText().toString();
			// The weekday name depends on the current date, so only its leading character and the
			// fixed suffix are checked; the text is passed as the failure message.
			assertTrue(text, text.startsWith("周") && text.endsWith(texts[i]));
			assertEquals(icons[i], MainScreenTest.icon((ImageView) day.getChildAt(0)));
		}
		controller.destroy();
		launcher.destroy();
	}

	@Test
	public void withoutAFixTheSpinnerClosesAfterTheLastRetry() {
		runTasksInline();
		ActivityController<WeatherDetailActivity> controller = Robolectric.buildActivity(WeatherDetailActivity.class).setup();
		// pBar is read directly from the activity; by the end of setup, after the final retry, it
		// must no longer be showing.
		assertFalse(controller.get().pBar.isShowing());
		controller.destroy();
	}
}
