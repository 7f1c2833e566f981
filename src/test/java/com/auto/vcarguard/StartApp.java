/*
 * Runs one launcher start as a single test, so that it is not just a check. Before launch it
 * grants phone-state permission and sets a device id, so anything in the launch that needs them
 * finds them. After the main looper idles, printTexts walks the decor view tree depth-first and
 * prints each visible, non-empty text. The test then draws the whole window into a bitmap and
 * writes it out as a PNG.
 */
package com.auto.vcarguard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, kept out of the plain test run: starts the launcher under
 * Robolectric with the backend stand-in, lets its background loads finish, prints the texts the
 * screen shows and writes its picture to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// Granted before launch, so reading phone state during onCreate is allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		runTasksInline();
		ActivityController<VcarguardActivity> controller = Robolectric.buildActivity(VcarguardActivity.class).setup();
		// Idling runs the messages posted by finished loads, so the printed texts and the picture
		// include their results.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = controller.get().getWindow().getDecorView();
		printTexts(decor);
		// The bitmap takes the decor view's laid-out size, so it captures the whole window, status
		// area included.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, because FileOutputStream does not create it;
		// the quality value of 100 has no effect for lossless PNG.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/main-screen.png");
		controller.destroy();
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped together with its whole subtree, so the visible
		// children of a hidden parent are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
