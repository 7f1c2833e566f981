/*
 * Starts the About screen and checks that its publish_id text reads the expected version label.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AboutActivityTest extends AppTest {

	@Test
	public void showsTheManifestVersion() {
		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
		TextView publish = controller.get().findViewById(R.id.publish_id);
		assertEquals("版本：1.0", publish.getText().toString());
		// Destroying the controller takes the activity through the end of its lifecycle.
		controller.destroy();
	}
}
