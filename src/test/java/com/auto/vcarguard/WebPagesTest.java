/*
 * Robolectric tests that check which URL each activity's web view loads, read through the WebView
 * shadow's last loaded URL, which stays null until a page is loaded. The online manual test
 * captures the activity's AsyncTask work and runs it on a separate thread. It then checks that the
 * page is loaded only once the main looper runs, and that the go button shows the web layout and
 * hides the centre layout. The offline test expects the bundled asset and checks that its text is
 * there.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Owner's manual (AutoGuardActivity) and product page (AutoProductActivity). */
public class WebPagesTest extends AppTest {

	private static String loaded(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void manualLoadsTheOnlinePageAndItsButtonShowsTheWebArea() throws Exception {
		List<Runnable> held = new ArrayList<>();
		// Every task AsyncTask would run in the background lands in held instead, so the test
		// decides when and on which thread it runs.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<AutoGuardActivity> c = Robolectric.buildActivity(AutoGuardActivity.class).setup();
		AutoGuardActivity a = c.get();
		// Fails with IndexOutOfBoundsException if setup started no task.
		Thread worker = new Thread(held.get(0));
		worker.start();
		worker.join();
		assertNull(loaded(a)); // the worker thread leaves the web view alone
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://carbook.example:8080/GPS/czy/weixiu_1.php", loaded(a));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.web_layout).getVisibility());
		a.findViewById(R.id.goButton).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.web_layout).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.center_layout).getVisibility());
		c.destroy();
	}

	@Test
	public void manualLoadsTheBundledPageOffline() throws Exception {
		offline();
		runTasksInline();
		ActivityController<AutoGuardActivity> c = Robolectric.buildActivity(AutoGuardActivity.class).setup();
		assertEquals("file:///android_asset/weixiu.php", loaded(c.get()));
		InputStream in = c.get().getAssets().open("weixiu.php");
		// The \\A delimiter makes next() return the whole stream as one token, so contains() sees
		// the full page.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("常见故障应对"));
		in.close();
		c.destroy();
	}

	@Test
	public void productPageLoadsItsPage() {
		ActivityController<AutoProductActivity> c = Robolectric.buildActivity(AutoProductActivity.class).setup();
		assertEquals("http://192.168.0.112:88/GPS/czy3/product.php", loaded(c.get()));
		c.destroy();
	}
}
