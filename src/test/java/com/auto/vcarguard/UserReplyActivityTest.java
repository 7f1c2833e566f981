/*
 * Fills in the feedback form, submits it and checks what reached Feedback.RECEIVED, the toast
 * shown and where navigation went. fill() sets the contact, the text and a radio choice, enables
 * inline tasks only after setup and then clicks submit and idles. A successful send returns to the
 * launcher and finishes; an empty contact is refused in place. Offline, the draft is kept and
 * refills a fresh form.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Feedback;

public class UserReplyActivityTest extends AppTest {

	@Before
	public void clearFeedback() {
		Feedback.RECEIVED.clear();
	}

	private static ActivityController<UserReplyActivity> fill(String contact, String text, int choice) {
		ActivityController<UserReplyActivity> controller = Robolectric.buildActivity(UserReplyActivity.class).setup();
		UserReplyActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.connect_method)).setText(contact);
		((EditText) activity.findViewById(R.id.noteMain)).setText(text);
		((RadioButton) activity.findViewById(choice)).setChecked(true);
		// Called after setup, so it governs only the task started by the submit click.
		runTasksInline();
		activity.findViewById(R.id.submitButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void onlineFeedbackReachesTheServerAndReturnsToTheMainScreen() {
		ActivityController<UserReplyActivity> controller = fill("张三 13800138000", "刹车灯常亮\n请修复", R.id.replyBadButton);
		assertEquals(1, Feedback.RECEIVED.size());
		// Each received entry is an array of contact, the chosen radio button's view id as a
		// string, and the text; the newline inside the text must arrive intact.
		assertArrayEquals(new String[] { "张三 13800138000", String.valueOf(R.id.replyBadButton), "刹车灯常亮\n请修复" },
				Feedback.RECEIVED.get(0));
		assertEquals("谢谢您的反馈，我们将更加努力", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(VcarguardActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
		controller.destroy();
	}

	@Test
	public void emptyContactIsRefused() {
		ActivityController<UserReplyActivity> controller = fill("", "没有联系方式", R.id.replyGoodButton);
		assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(Feedback.RECEIVED.isEmpty());
		// A refused submit starts no activity and leaves the form open for correction.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		assertFalse(controller.get().isFinishing());
		controller.destroy();
	}

	@Test
	public void offlineDraftIsKeptAndRefilled() {
		offline();
		ActivityController<UserReplyActivity> controller = fill("qq 10001", "离线草稿", R.id.replyObjectButton);
		// Offline, the submit shows a dialog instead of sending, and confirming it finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertTrue(Feedback.RECEIVED.isEmpty());

		// A new instance must restore the contact, the text and the checked radio button, so the
		// draft outlives the destroyed activity.
		controller = Robolectric.buildActivity(UserReplyActivity.class).setup();
		UserReplyActivity again = controller.get();
		assertEquals("qq 10001", ((EditText) again.findViewById(R.id.connect_method)).getText().toString());
		assertEquals("离线草稿", ((EditText) again.findViewById(R.id.noteMain)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.replyObjectButton)).isChecked());
		controller.destroy();
	}
}
