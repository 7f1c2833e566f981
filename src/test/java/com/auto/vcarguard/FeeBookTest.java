/*
 * Tests the expense book across its screens: the monthly summary, the per-kind lists, the add and
 * modify forms, and the history chart. Records are either saved directly through FeeRecordService
 * by save or entered through the forms. Screens are chained by next, which builds whatever
 * activity the previous screen started from its intent. Every controller opened by start is
 * destroyed after the test. Kinds are told apart by a one-letter flag (s, o, r or i). The summary
 * counts a record by its month field, since save gives every record the same date.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.vcarguard.domain.FeeRecord;
import com.auto.vcarguard.service.FeeRecordService;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class FeeBookTest extends AppTest {

	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@After
	public void destroyActivities() {
		for (ActivityController<?> c : controllers) {
			c.destroy();
		}
	}

	@Test
	public void summaryShowsThisMonthPerKindInsuranceTwelfthAndTotal() {
		Calendar now = Calendar.getInstance();
		// Calendar months are zero-based, so one is added to get a value from 1 to 12.
		int month = now.get(Calendar.MONTH) + 1;
		save("s", month, "10", null, null);
		save("s", month, "5", null, null);
		// month % 12 + 1 is always the following month (12 gives 1), so this 99 is never in the
		// current month.
		save("s", month % 12 + 1, "99", null, null);
		save("o", month, "200", null, null);
		save("r", month, "15", "过路费", null);
		save("i", month % 12 + 1, "1000", null, "交强险");
		Activity fee = start(FeeActivity.class, null);
		// The label starts with a space and the month is not zero-padded, for example " 2024-3".
		assertEquals(" " + now.get(Calendar.YEAR) + "-" + month, text(fee, R.id.month));
		// Parking is 10 + 5 for this month; the 99 saved for next month is left out.
		assertEquals("15 元", text(fee, R.id.month_stop_fee_id));
		assertEquals("200 元", text(fee, R.id.month_add_oil_id));
		assertEquals("15 元", text(fee, R.id.month_road_fee_id));
		// Insurance shows a twelfth of its 1000 even though it was saved for another month: 1000 /
		// 12 = 83.33.
		assertEquals("83.33 元", text(fee, R.id.month_insurance_id));
		// The history total sums every record of every month: 10 + 5 + 99 + 200 + 15 + 1000 =
		// 1329.
		assertEquals("1329 元", text(fee, R.id.history_total_id));
	}

	@Test
	public void eachFormAddsARecordThatItsListShows() {
		// summary row, add row, list, extra field, extra text, the list row's texts
		Object[][] kinds = {
				{ R.id.month_stop_fee_layout, R.id.add_stop_record_layout, R.id.stop_fee_list, 0, null,
						new int[] { R.id.stop_time_id, R.id.stop_fee_id }, "2024-03-07 |12.3元" },
				{ R.id.month_oil_fee_layout, R.id.add_oil_record_layout, R.id.oil_fee_list, 0, null,
						new int[] { R.id.add_oil_time_id, R.id.add_oil_fee_id }, "2024-03-07 |12.3元" },
				{ R.id.month_road_fee_layout, R.id.add_road_record_layout, R.id.road_fee_list, R.id.add_remark_id, "高速",
						new int[] { R.id.add_road_fee_time_id, R.id.road_fee_amount__id, R.id.remark_id }, "2024-03-07 |12.3元|高速" },
				{ R.id.insurance_Layout_id, R.id.add_insurance_record_layout, R.id.insurance_fee_list, R.id.add_insurance_category_id, "商业险",
						new int[] { R.id.insurance_time_id, R.id.insurance_category_id, R.id.insurance_fee_id }, "2024-03-07 到期|商业险|12.3元" } };
		// Records pile up across iterations, so a count of 1 per list also shows that each list
		// holds only its own kind.
		for (Object[] k : kinds) {
			Activity fee = start(FeeActivity.class, null);
			// The summary row opens the list screen, whose add row opens the form.
			fee.findViewById((Integer) k[0]).performClick();
			Activity list = next(fee);
			list.findViewById((Integer) k[1]).performClick();
			Activity form = next(list);
			form.findViewById(R.id.add_fee_time_edit_id).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months are zero-based, so 2 is March, which the field shows as 2024-03-07
			// with a trailing space.
			picker.updateDate(2024, 2, 7);
			picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("2024-03-07 ", text(form, R.id.add_fee_time_edit_id));
			((TextView) form.findViewById(R.id.add_fee_amount_text_id)).setText("12.3");
			// Only road fees and insurance have an extra field.
			if (k[4] != null) {
				((TextView) form.findViewById((Integer) k[3])).setText((String) k[4]);
			}
			form.findViewById(R.id.add_fee_button_id).performClick();
			// Adding asks for confirmation, and afterwards the form starts the list screen again.
			confirm();
			list = next(form);
			// The expected value is the row's texts joined by |, starting with the date and then
			// the amount with its unit.
			assertEquals(k[6], row(list, (Integer) k[2], 0, (int[]) k[5]));
			assertEquals(1, ((ListView) list.findViewById((Integer) k[2])).getCount());
			// The back button starts the summary screen.
			list.findViewById(R.id.fanhui).performClick();
			assertEquals(FeeActivity.class.getName(),
					shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void formsRefuseAnEmptyOrNonNumericAmountAndABadDate() {
		Class<?>[] forms = { AddStopFeeActivity.class, AddOilFeeActivity.class, AddRoadFeeActivity.class,
				AddInsuranceActivity.class };
		// Each case is {date to type, or null to keep what the form already has; amount; expected
		// toast}. The four cases are an empty amount, a lone dot, month 13, and slashes instead of
		// dashes.
		String[][] cases = { { null, "", "费用不能为空" }, { null, ".", "费用格式不正确" },
				{ "2024-13-01", "5", "日期格式不正确，请单击或长按时间框设置" },
				{ "2024/03/07", "5", "日期时间不正确，请单击或长按时间框设置" } };
		for (Class<?> c : forms) {
			// One form per kind is reused for all four cases, so a date typed in one case stays
			// until a later case replaces it.
			Activity form = start(c.asSubclass(Activity.class), null);
			for (String[] k : cases) {
				if (k[0] != null) {
					((TextView) form.findViewById(R.id.add_fee_time_edit_id)).setText(k[0]);
				}
				((TextView) form.findViewById(R.id.add_fee_amount_text_id)).setText(k[1]);
				form.findViewById(R.id.add_fee_button_id).performClick();
				// The form's class name is the failure message, naming the form that let a case
				// through.
				assertEquals(c.getSimpleName(), k[2], ShadowToast.getTextOfLatestToast());
				// A refused input brings up no confirmation dialog.
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
			}
		}
		Activity fee = start(FeeActivity.class, null);
		// A zero total shows that none of the sixteen submissions was saved.
		assertEquals("0 元", text(fee, R.id.history_total_id));
	}

	@Test
	public void aTypedDateWithoutZerosIsSavedAndAModifiedAmountMustBeANumber() {
		// form, its list, the list row's date view, the modify screen's date and amount fields
		int[] add = { R.id.add_fee_time_edit_id, R.id.add_fee_amount_text_id };
		// Stop and oil edits reuse the add form's field ids, while road and insurance edits use
		// the modify ids.
		int[] modify = { R.id.modify_fee_time_edit_id, R.id.modify_fee_amount_text_id };
		Object[][] kinds = { { AddStopFeeActivity.class, R.id.stop_fee_list, R.id.stop_time_id, add },
				{ AddOilFeeActivity.class, R.id.oil_fee_list, R.id.add_oil_time_id, add },
				{ AddRoadFeeActivity.class, R.id.road_fee_list, R.id.add_road_fee_time_id, modify },
				{ AddInsuranceActivity.class, R.id.insurance_fee_list, R.id.insurance_time_id, modify } };
		for (Object[] k : kinds) {
			int[] rowDate = { (Integer) k[2] };
			int[] fields = (int[]) k[3];
			Activity form = start(((Class<?>) k[0]).asSubclass(Activity.class), null);
			((TextView) form.findViewById(R.id.add_fee_time_edit_id)).setText("2024-3-7");
			((TextView) form.findViewById(R.id.add_fee_amount_text_id)).setText("5");
			form.findViewById(R.id.add_fee_button_id).performClick();
			confirm();
			Activity list = next(form);
			// A date typed without leading zeros is accepted and listed as typed.
			assertTrue(row(list, (Integer) k[1], 0, rowDate).startsWith("2024-3-7"));

			Activity edit = openRow(list, (Integer) k[1]);
			// Opening a row finishes the list screen without killing the process.
			assertTrue(list.isFinishing());
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
			((TextView) edit.findViewById(fields[0])).setText("2024-4-8");
			((TextView) edit.findViewById(fields[1])).setText(".");
			// A lone dot as the amount is refused by the modify screen as well.
			edit.findViewById(R.id.modify_fee_button_id).performClick();
			assertEquals("费用格式不正确", ShadowToast.getTextOfLatestToast());
			((TextView) edit.findViewById(fields[1])).setText("6");
			edit.findViewById(R.id.modify_fee_button_id).performClick();
			confirm();
			// The edited date replaces the old one in the list.
			assertTrue(row(next(edit), (Integer) k[1], 0, rowDate).startsWith("2024-4-8"));
		}
	}

	@Test
	public void modifyFeeEditsAndDeletesARecordOfEachKind() {
		// flag, list screen, list, row's amount view, edited field (date, amount, extra), extra
		Object[][] kinds = {
				{ "s", StopFeeActivity.class, R.id.stop_fee_list, R.id.stop_fee_id,
						new int[] { R.id.add_fee_time_edit_id, R.id.add_fee_amount_text_id }, null },
				{ "o", OilFeeActivity.class, R.id.oil_fee_list, R.id.add_oil_fee_id,
						new int[] { R.id.add_fee_time_edit_id, R.id.add_fee_amount_text_id }, null },
				{ "r", RoadFeeActivity.class, R.id.road_fee_list, R.id.road_fee_amount__id,
						new int[] { R.id.modify_fee_time_edit_id, R.id.modify_fee_amount_text_id, R.id.modify_remark_id }, "过路费" },
				{ "i", InsuranceFeeActivity.class, R.id.insurance_fee_list, R.id.insurance_fee_id,
						new int[] { R.id.modify_fee_time_edit_id, R.id.modify_fee_amount_text_id, R.id.modify_insurance_category_id }, "交强险" } };
		for (Object[] k : kinds) {
			String flag = (String) k[0];
			// Every kind gets amount 20 in month 3. The extra value goes into remark for road fees
			// and into insurance for insurance records.
			save(flag, 3, "20", "r".equals(flag) ? k[5] : null, "i".equals(flag) ? k[5] : null);
			int[] fields = (int[]) k[4];
			Activity modify = openRow(start(((Class<?>) k[1]).asSubclass(Activity.class), null), (Integer) k[2]);
			// The modify screen is prefilled from the saved record, including the trailing space
			// that save puts in the date.
			assertEquals("2024-03-07 ", text(modify, fields[0]));
			assertEquals("20", text(modify, fields[1]));
			if (k[5] != null) {
				assertEquals(k[5], text(modify, fields[2]));
			}
			((TextView) modify.findViewById(fields[1])).setText("35");
			modify.findViewById(R.id.modify_fee_button_id).performClick();
			confirm();
			Activity list = next(modify);
			// Only the amount view is read, so the expected text is just the amount with its unit.
			assertEquals("35元", row(list, (Integer) k[2], 0, new int[] { (Integer) k[3] }));

			modify = openRow(list, (Integer) k[2]);
			// Deleting also goes through the confirmation dialog and then returns to the list
			// screen.
			modify.findViewById(R.id.delete_fee_button_id).performClick();
			confirm();
			list = next(modify);
			assertEquals(0, ((ListView) list.findViewById((Integer) k[2])).getCount());
		}
	}

	@Test
	public void historyShowsTheTotalAndAChartOfTheRecords() {
		save("s", 3, "10", null, null);
		save("s", 3, "5", null, null);
		save("o", 3, "200", null, null);
		save("i", 1, "1000", null, "交强险");
		Activity fee = start(FeeActivity.class, null);
		fee.findViewById(R.id.history_total_layout).performClick();
		Activity history = next(fee);
		// The total covers every record: 10 + 5 + 200 + 1000 = 1215.
		assertEquals("1215 元", text(history, R.id.total_amount_id));

		GraphicalView chart = (GraphicalView) ((LinearLayout) history.findViewById(R.id.chart)).getChildAt(0);
		// The chart is measured, laid out and drawn at 480 by 400 onto a bitmap-backed canvas, so
		// the shadow canvas records each rectangle and text drawn.
		chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 480, 400);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// one bar per kind and month: parking in March (15), oil in March (200), insurance in January (1000)
		assertEquals(3, drawn.getRectPaintHistoryCount());
		List<Float> heights = new ArrayList<Float>();
		for (int i = 0; i < 3; i++) {
			// A bar's height is its bottom minus its top.
			heights.add(drawn.getDrawnRect(i).bottom - drawn.getDrawnRect(i).top);
		}
		List<Float> sorted = new ArrayList<Float>(heights);
		// Sorting lets the heights be compared whatever the draw order: the ratios are 200/15 ≈
		// 13.33 and 1000/200 = 5, within 0.01.
		Collections.sort(sorted);
		assertEquals(200f / 15, sorted.get(1) / sorted.get(0), 0.01);
		assertEquals(1000f / 200, sorted.get(2) / sorted.get(1), 0.01);
		// Horizontal placement is checked too: the third rectangle drawn must start left of the
		// first.
		assertTrue(drawn.getDrawnRect(2).left < drawn.getDrawnRect(0).left);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			texts.add(drawn.getDrawnTextEvent(i).text);
		}
		// The collected texts are the failure message. The labels of all four kinds must appear,
		// plus the three amounts.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("停车费", "加油费", "路费", "保险费", "15", "200", "1000")));
	}

	/**
	 * Every record gets the date 2024-03-07 with a trailing space, and its month is set
	 * separately. remark and insurance are typed Object so callers can pass values straight from
	 * Object[] tables.
	 */
	private void save(String flag, int month, String amount, Object remark, Object insurance) {
		FeeRecord r = new FeeRecord();
		r.setDate("2024-03-07 ");
		r.setAmount(new BigDecimal(amount));
		r.setFlag(flag);
		r.setMonth(month);
		r.setRemark((String) remark);
		r.setInsurance((String) insurance);
		new FeeRecordService(RuntimeEnvironment.getApplication()).save(r);
	}

	private <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	private Activity next(Activity from) {
		// Builds the activity class named in the next intent the screen started and passes that
		// intent on. This fails if the screen started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			// A missing class fails the test, so callers need not declare the checked exception.
			throw new AssertionError(e);
		}
	}

	private Activity openRow(Activity list, int listId) {
		ListView lv = (ListView) list.findViewById(listId);
		// Clicks position 0 with a freshly built row view and id 0, then follows the screen that
		// click starts.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		return next(list);
	}

	private static void confirm() {
		// Presses the positive button of the latest dialog and then idles, so the work posted by
		// the click has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String row(Activity list, int listId, int position, int[] ids) {
		ListView lv = (ListView) list.findViewById(listId);
		View row = lv.getAdapter().getView(position, null, lv);
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			// Joins the given views' texts with |, putting no separator before the first.
			s.append(s.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return s.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
