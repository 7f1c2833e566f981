/*
 * Tests the traffic-violation search screen. The plate and frame number are checked locally, an
 * accepted query goes to the server in an AsyncTask, and the result fills either a list or a
 * message dialog. open must run before search because both use the controller field. search types
 * both fields, presses search and idles the main looper.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class FaKuanActivityTest extends AppTest {

	private ActivityController<FaKuanActivity> controller;

	private FaKuanActivity open() {
		controller = Robolectric.buildActivity(FaKuanActivity.class).setup();
		return controller.get();
	}

	private void search(String plate, String frame) {
		FaKuanActivity a = controller.get();
		((EditText) a.findViewById(R.id.chepai_edit_id)).setText(plate);
		((EditText) a.findViewById(R.id.chejiahao_text_id)).setText(frame);
		a.findViewById(R.id.searchId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Messages are read from a text view inside the latest alert dialog's own layout.
		return ((TextView) dialog.findViewById(R.id.no_weizhang_record)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheRecordsOfAGuangdongPlateAndRefillsTheLastQuery() throws Exception {
		List<Runnable> held = new ArrayList<>();
		// Queued tasks are held instead of run, so the test decides when the request happens.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		FaKuanActivity a = open();
		search("粤B 12345", "123456");
		ListView list = a.findViewById(R.id.weizhang_record_list);
		// Right after the click, with the task still held, the list has no adapter yet.
		assertNull(list.getAdapter()); // the UI thread does not wait on the server
		// Runs the held background work on its own thread and waits for it, then idles the main
		// looper so the result reaches the UI.
		Thread worker = new Thread(held.get(0));
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// The row shows the plate without the space that was typed.
		assertEquals("粤B12345", text(row, R.id.carnum_edit));
		assertEquals("2012-06-11 17:40", text(row, R.id.weifa_time_edit));
		assertEquals("滨河大道", text(row, R.id.weifa_address_edit));
		assertEquals("深圳市交警支队", text(row, R.id.carcjadress_edit));
		assertEquals("违反禁止标线指示", text(row, R.id.carxw_edit));
		// A query that finds records shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.destroy();

		// A fresh screen refills both fields exactly as they were last typed, space included.
		a = open();
		assertEquals("粤B 12345", ((EditText) a.findViewById(R.id.chepai_edit_id)).getText().toString());
		assertEquals("123456", ((EditText) a.findViewById(R.id.chejiahao_text_id)).getText().toString());
		controller.destroy();
	}

	@Test
	public void showsTheServersMessageWhenThePlateHasNoRecords() {
		// With inline tasks the request finishes within search's idle call.
		runTasksInline();
		FaKuanActivity a = open();
		search("粤B12345", "999999");
		// The server's message for this frame number appears in the dialog, and the list is
		// hidden.
		assertEquals("没有查询到违章记录", dialogText());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.weizhang_record_list).getVisibility());
		controller.destroy();
	}

	@Test
	public void refusesEmptyFieldsAndPlatesOutsideGuangdong() {
		FaKuanActivity a = open();
		// An empty plate and an empty frame number are each refused by a toast, before any dialog
		// or request.
		search("", "123456");
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		search("粤B12345", "");
		assertEquals("车架号不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A well-formed plate from another province is refused by a dialog, not a toast, and the
		// list is hidden.
		search("湘A12345", "123456");
		assertEquals("请按正确格式输入，目前只支持广东省车辆查询，其它省份陆续上线", dialogText());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.weizhang_record_list).getVisibility());
		controller.destroy();
	}
}
