/*
 * Exercises the maintenance screen and its settings form by moving between them the way the app
 * does. A click starts an intent, the test captures it, destroys the sender and builds the target
 * activity from that intent. save() performs one full round trip: it opens the form, picks a date
 * in the DatePickerDialog, types the two mileages, confirms the alert and returns the rebuilt
 * maintenance screen. Successive saves therefore see the records written by earlier ones. The
 * second test stays on the form and reads each refusal from the latest toast.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MaintenanceTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** Opens the form from the maintenance screen, saves one setting, returns the reopened screen. */
	private static ActivityController<MaintenanceActivity> save(ActivityController<MaintenanceActivity> screen,
			int year, int month, int day, String last, String next) {
		// The click only records the started intent; the form is built from that intent
		// afterwards, and the old screen is destroyed first.
		screen.get().findViewById(R.id.maintenance_setting_id).performClick();
		Intent toForm = shadowOf(screen.get()).getNextStartedActivity();
		screen.destroy();
		ActivityController<MaintenanceSettingActivity> form = Robolectric
				.buildActivity(MaintenanceSettingActivity.class, toForm).setup();
		MaintenanceSettingActivity f = form.get();
		f.findViewById(R.id.last_maintenance_date_id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so updateDate(2012, 2, 5) later appears as 2012-03-05.
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the date callback and the dialog dismissal finish before the mileages are
		// typed.
		shadowOf(Looper.getMainLooper()).idle();
		set(f, R.id.pre_maintenance_mile_id, last);
		set(f, R.id.next_maintenance_mile_id, next);
		f.findViewById(R.id.maintenance_setting_id).performClick();
		// Saving opens a confirmation first; only its positive button stores the record and starts
		// the intent back to the maintenance screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent back = shadowOf(f).getNextStartedActivity();
		form.destroy();
		return Robolectric.buildActivity(MaintenanceActivity.class, back).setup();
	}

	@Test
	public void savedSettingsShowTheNewestRecordWithItsCount() {
		ActivityController<MaintenanceActivity> screen = Robolectric.buildActivity(MaintenanceActivity.class).setup();
		screen = save(screen, 2012, 2, 5, "5000", "10000");
		MaintenanceActivity a = screen.get();
		// The expected string ends with a space, so the displayed format must produce it exactly.
		assertEquals("2012-03-05 ", text(a, R.id.estimate_maintenance_date_id));
		// The count is read rather than assumed, so the test depends only on it rising by one for
		// each new date.
		int first = Integer.parseInt(text(a, R.id.times));

		screen = save(screen, 2012, 9, 20, "10000", "15000.5");
		a = screen.get();
		assertEquals("2012-10-20 ", text(a, R.id.estimate_maintenance_date_id));
		// the "String" columns have numeric affinity: SQLite keeps "10000.00" as 10000
		assertEquals("10000", text(a, R.id.pre_maintenance_mile_id));
		assertEquals("15000.5", text(a, R.id.next_maintenance_mile_id));
		assertEquals(first + 1, Integer.parseInt(text(a, R.id.times)));

		// the same date again is a correction, not a new visit
		screen = save(screen, 2012, 9, 20, "10000", "16000");
		// Only the next mileage changed, so seeing 16000 shows that the displayed record is the
		// corrected one.
		assertEquals("16000", text(screen.get(), R.id.next_maintenance_mile_id));
		assertEquals(first + 1, Integer.parseInt(text(screen.get(), R.id.times)));
		screen.destroy();
	}

	@Test
	public void emptyOrNonNumericMileageAndBadDatesAreRefused() {
		// Nothing has been entered yet, so the first refusal is the empty-mileage check.
		ActivityController<MaintenanceSettingActivity> form = Robolectric.buildActivity(MaintenanceSettingActivity.class).setup();
		MaintenanceSettingActivity f = form.get();
		f.findViewById(R.id.maintenance_setting_id).performClick();
		assertEquals("公里数不能为空", ShadowToast.getTextOfLatestToast());

		set(f, R.id.pre_maintenance_mile_id, ".");
		set(f, R.id.next_maintenance_mile_id, "10000");
		f.findViewById(R.id.maintenance_setting_id).performClick();
		assertEquals("公里数格式不正确", ShadowToast.getTextOfLatestToast());

		set(f, R.id.pre_maintenance_mile_id, "5000");
		set(f, R.id.next_maintenance_mile_id, "10000");
		set(f, R.id.last_maintenance_date_id, "2012-13-01");
		f.findViewById(R.id.maintenance_setting_id).performClick();
		assertEquals("日期格式不正确，请单击或长按时间框设置", ShadowToast.getTextOfLatestToast());

		set(f, R.id.last_maintenance_date_id, "2012-03");
		f.findViewById(R.id.maintenance_setting_id).performClick();
		assertEquals("日期时间不正确，请单击或长按时间框设置", ShadowToast.getTextOfLatestToast());
		// No refusal ever reached the confirmation dialog, so nothing was saved.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		form.destroy();
	}
}
