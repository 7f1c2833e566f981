/*
 * Drives the call-number screens end to end: adding numbers through the form, dialling a saved or
 * fixed number after a confirmation dialog, refusing blank input, and saving edits and deletions
 * from the settings list. Screens hand over through started intents. Each step reads the intent
 * the current activity started, destroys that activity and builds the next one from the intent, so
 * data passes only through the app's storage and intent extras. Two tests seed rows directly
 * through CallCenterService before opening the settings screen.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.vcarguard.domain.CallCenter;
import com.auto.vcarguard.service.CallCenterService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class CallCenterTest extends AppTest {

	/** Confirms the latest dial dialog and returns the number of the call it starts. */
	private static String confirmDial(CallCenterActivity a) {
		// Clicking the positive button posts work to the main looper, so idle runs that work
		// before the started call intent is read.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Returns the scheme-specific part of the call's data URI, which the asserts compare with
		// the bare number.
		return call.getData().getSchemeSpecificPart();
	}

	/**
	 * Returns a new controller for the list screen. The one passed in is destroyed, so callers
	 * must go on with the returned one.
	 */
	private static ActivityController<CallCenterActivity> add(ActivityController<CallCenterActivity> list,
			String name, String number) {
		list.get().findViewById(R.id.add_tel_Button).performClick();
		Intent toForm = shadowOf(list.get()).getNextStartedActivity();
		// The list screen is destroyed before the form opens, so the rebuilt list must come from
		// saved data.
		list.destroy();
		ActivityController<AddCallNumberActivity> form = Robolectric.buildActivity(AddCallNumberActivity.class, toForm).setup();
		((EditText) form.get().findViewById(R.id.dial_object_tel_id)).setText(name);
		((EditText) form.get().findViewById(R.id.dial_number_text_id)).setText(number);
		form.get().findViewById(R.id.add_call_button_id).performClick();
		// A successful add starts the list screen again, and that intent rebuilds it.
		Intent back = shadowOf(form.get()).getNextStartedActivity();
		form.destroy();
		return Robolectric.buildActivity(CallCenterActivity.class, back).setup();
	}

	@Test
	public void addedNumbersAreListedAndDialledAfterConfirming() {
		ActivityController<CallCenterActivity> c = Robolectric.buildActivity(CallCenterActivity.class).setup();
		c = add(c, "保险公司", "95518");
		c = add(c, "救援", "12122");
		CallCenterActivity a = c.get();
		ListView list = a.findViewById(R.id.dial_record_list);
		// Rows keep insertion order, so the first name added is child 0.
		assertEquals(2, list.getChildCount());
		assertEquals("保险公司", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("救援", ((TextView) list.getChildAt(1)).getText().toString());

		// Clicks the second row (position 1) and expects its own number to be dialled, not the
		// first row's.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("12122", confirmDial(a));

		// This fixed button needs no saved row but still goes through the same confirmation
		// dialog.
		a.findViewById(R.id.dial_110).performClick();
		assertEquals("110", confirmDial(a));
		c.destroy();
	}

	@Test
	public void emptyNameOrNumberIsRefused() {
		ActivityController<AddCallNumberActivity> form = Robolectric.buildActivity(AddCallNumberActivity.class).setup();
		AddCallNumberActivity f = form.get();
		((EditText) f.findViewById(R.id.dial_number_text_id)).setText("95518");
		// Only the number is filled in, so the name check fires first.
		f.findViewById(R.id.add_call_button_id).performClick();
		assertEquals("致电对象不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) f.findViewById(R.id.dial_object_tel_id)).setText("保险公司");
		((EditText) f.findViewById(R.id.dial_number_text_id)).setText("");
		f.findViewById(R.id.add_call_button_id).performClick();
		assertEquals("拨打号码不能为空", ShadowToast.getTextOfLatestToast());
		// Neither refusal started an activity, so the form stayed open.
		assertNull(shadowOf(f).getNextStartedActivity());
		form.destroy();
	}

	@Test
	public void savingSettingsUpdatesEditedRowsAndDeletesClearedOnes() {
		CallCenterService service = new CallCenterService(RuntimeEnvironment.getApplication());
		String[][] rows = { { "保险公司", "95518" }, { "救援", "12122" } };
		for (String[] row : rows) {
			CallCenter cc = new CallCenter();
			cc.setCompanyName(row[0]);
			cc.setCallNumber(row[1]);
			service.save(cc);
		}
		ActivityController<CallCenterSettingActivity> s = Robolectric.buildActivity(CallCenterSettingActivity.class).setup();
		ListView rowsView = s.get().findViewById(R.id.dial_setting_list);
		((EditText) rowsView.getChildAt(0).findViewById(R.id.dial_num_id)).setText("95519");
		// Row 0 only gets a new number and must be updated in place. Row 1 has both fields
		// cleared, which saving must turn into a delete.
		ViewGroup second = (ViewGroup) rowsView.getChildAt(1);
		((EditText) second.findViewById(R.id.dial_item_id)).setText("");
		((EditText) second.findViewById(R.id.dial_num_id)).setText("");
		s.get().findViewById(R.id.settingButton).performClick();
		Intent back = shadowOf(s.get()).getNextStartedActivity();
		// Saving starts exactly one activity.
		assertNull(shadowOf(s.get()).getNextStartedActivity());
		s.destroy();

		ActivityController<CallCenterActivity> c = Robolectric.buildActivity(CallCenterActivity.class, back).setup();
		ListView list = c.get().findViewById(R.id.dial_record_list);
		// One row is left: the edited first row with its new number.
		assertEquals(1, list.getAdapter().getCount());
		// Adapter items are maps keyed by companyName and callNumber.
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("保险公司", row.get("companyName"));
		assertEquals("95519", row.get("callNumber"));
		c.destroy();
	}

	@Test
	public void savingAScrolledListUpdatesTheRowsItShows() {
		CallCenterService service = new CallCenterService(RuntimeEnvironment.getApplication());
		// Thirty rows, numbered 95500 to 955029, make the settings list longer than one screen.
		for (int i = 0; i < 30; i++) {
			CallCenter cc = new CallCenter();
			cc.setCompanyName("公司" + i);
			cc.setCallNumber("9550" + i);
			service.save(cc);
		}
		ActivityController<CallCenterSettingActivity> s = Robolectric.buildActivity(CallCenterSettingActivity.class).setup();
		ListView rowsView = s.get().findViewById(R.id.dial_setting_list);
		// Idling the looper for 100 ms lets the scroll and layout settle before the visible rows
		// are checked.
		rowsView.setSelection(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The first visible row is 20, so child 0 below is adapter row 20, not row 0.
		assertEquals(20, rowsView.getFirstVisiblePosition());
		((EditText) rowsView.getChildAt(0).findViewById(R.id.dial_num_id)).setText("12345");
		s.get().findViewById(R.id.settingButton).performClick();
		Intent back = shadowOf(s.get()).getNextStartedActivity();
		s.destroy();

		ActivityController<CallCenterActivity> c = Robolectric.buildActivity(CallCenterActivity.class, back).setup();
		ListAdapter list = ((ListView) c.get().findViewById(R.id.dial_record_list)).getAdapter();
		// Row 0 keeps its seeded number, which shows the edit was mapped through the first visible
		// position.
		assertEquals("95500", ((Map<?, ?>) list.getItem(0)).get("callNumber"));
		assertEquals("12345", ((Map<?, ?>) list.getItem(20)).get("callNumber"));
		c.destroy();
	}
}
