/*
 * Checks where the joke list gets its data. It shows the three bundled jokes when offline or when
 * the request fails, and the server's two jokes when online. Once they have been fetched, it shows
 * the server's jokes again offline. It also shares a joke through a chooser that wraps a send
 * intent.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DayJokeActivityTest extends AppTest {

	/**
	 * Reads one text field of a row view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBundledJokesOffline() {
		offline();
		ActivityController<DayJokeActivity> c = Robolectric.buildActivity(DayJokeActivity.class).setup();
		ListView list = c.get().findViewById(R.id.joke_list);
		assertEquals(3, list.getAdapter().getCount());
		// The row is built straight from the adapter, so the check does not depend on the list
		// having been laid out.
		assertEquals("倒车", text(list.getAdapter().getView(1, null, list), R.id.joke_title));
		c.destroy();
	}

	@Test
	public void showsTheServersJokesOnlineSharesOneAndKeepsThemForOffline() {
		// The fetch runs inline when the activity starts, and idling delivers its result to the
		// list.
		runTasksInline();
		ActivityController<DayJokeActivity> c = Robolectric.buildActivity(DayJokeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = c.get().findViewById(R.id.joke_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		assertEquals("罚单", text(row, R.id.joke_title));

		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		// Clicks the row, then that row's share button.
		row.findViewById(R.id.joke_button).performClick();
		Intent chooser = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, whose subject is the joke title and whose text is the
		// joke body followed by a fixed suffix.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("罚单", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("交警问：“知道为什么拦你吗？”司机答：“因为你在这里上班。” ——来自车之友 http://www.app.example/",
				send.getStringExtra(Intent.EXTRA_TEXT));
		c.destroy();

		// Offline again, the list holds the two fetched jokes instead of the bundled three.
		offline();
		c = Robolectric.buildActivity(DayJokeActivity.class).setup();
		list = c.get().findViewById(R.id.joke_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("罚单", text(list.getAdapter().getView(1, null, list), R.id.joke_title));
		c.destroy();
	}

	@Test
	public void keepsTheJokesShownWhenTheServerFails() {
		runTasksInline();
		serversDown();
		ActivityController<DayJokeActivity> c = Robolectric.buildActivity(DayJokeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = c.get().findViewById(R.id.joke_list);
		// A failed fetch leaves the bundled three in place.
		assertEquals(3, list.getAdapter().getCount());
		c.destroy();
	}
}
