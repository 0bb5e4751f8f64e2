/*
 * Exercises the plan tab end to end: a new plan is created in PlanInfoActivity with title checks,
 * a date picker, a rating and content, an existing plan is edited, and states are changed or plans
 * deleted through the long-press menu. Plans are seeded through WorkPlanHelper before start()
 * builds MainActivity, so the first load already contains them. Because reloads run in the
 * background, waitForReload detects one when the first adapter item becomes a different object.
 */
package cn.bellavex.workplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bellavex.workplan.bean.StudyPlan;
import cn.bellavex.workplan.helper.WorkPlanHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {

	/**
	 * Built on the application context, so it uses the same database as the activity under test.
	 */
	private final WorkPlanHelper helper = new WorkPlanHelper(RuntimeEnvironment.getApplication());
	private ActivityController<MainActivity> main;
	private MainActivity activity;

	/**
	 * Called after seeding, so MainActivity's first load sees the stored plans.
	 */
	private void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		activity = main.get();
	}

	private void store(String title, String completeTime) {
		StudyPlan plan = new StudyPlan();
		plan.setTitle(title);
		plan.setCompleteTime(completeTime);
		plan.setState(1);
		// Type 2 is what the plan tab passes as planType, so seeded plans appear in its list.
		plan.setType(2);
		helper.createPlan(plan, new Handler(Looper.getMainLooper()));
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.lv_study);
	}

	private String row(int position, int viewId) {
		ListView lv = list();
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(viewId)).getText().toString();
	}

	/** Opens the screen MainActivity asked for, as the system would, and comes back when it closes. */
	private PlanInfoActivity open() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlanInfoActivity.class.getName(), intent.getComponent().getClassName());
		// The test relies on the matching resume in saveAndReturn to reload the list.
		main.pause();
		return Robolectric.buildActivity(PlanInfoActivity.class, intent).setup().get();
	}

	private void saveAndReturn(final PlanInfoActivity info) throws InterruptedException {
		info.findViewById(R.id.btn_save_plan).performClick();
		// isFinishing turns true only after the looper has run, so the test polls for it.
		Wait.until(info::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		main.resume();
	}

	/** Waits for the list to be loaded anew: the first row is then another object, or gone. */
	private void waitForReload(final Object firstRow) throws InterruptedException {
		// Compares by identity: a reload builds new StudyPlan objects, so even unchanged data
		// shows as a new first row, and an empty list also counts as reloaded.
		Wait.until(() -> list().getAdapter().getCount() == 0 || list().getAdapter().getItem(0) != firstRow);
	}

	private void longPressMenu(int item) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Captured before the menu action so the reload that follows can be told apart.
		Object firstRow = list().getAdapter().getItem(0);
		list().getChildAt(0).performLongClick();
		// In the test below, menu item 1 sets state 2, item 2 sets state 3 and item 3 deletes the
		// plan.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		waitForReload(firstRow);
	}

	@Test
	public void newPlanIsCheckedStoredAndListed() throws Exception {
		store("月报", "2027-02-01");
		start();
		activity.findViewById(R.id.btn_new_plan).performClick();
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		// A new plan gets type 2 from this extra; the 0 is only the default used if the extra were
		// missing.
		assertEquals(2, intent.getIntExtra("planType", 0));
		PlanInfoActivity info = open();

		// Saving without a title is refused with a toast and stores nothing, so the count stays at
		// the one seeded plan.
		info.findViewById(R.id.btn_save_plan).performClick();
		assertEquals("请输入计划标题", ShadowToast.getTextOfLatestToast());
		assertEquals(1, helper.queryPlans(2).size());

		((TextView) info.findViewById(R.id.tvTitle_plan)).setText("周报");
		info.findViewById(R.id.tvEndTime_plan).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so (2027, 0, 5) is stored as 2027-01-05.
		picker.updateDate(2027, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((RatingBar) info.findViewById(R.id.rtbar_score)).setRating(4);
		((TextView) info.findViewById(R.id.editTextContent)).setText("写周报");
		saveAndReturn(info);

		List<StudyPlan> plans = helper.queryPlans(2);
		assertEquals(2, plans.size());
		// queryPlans lists the latest completion date first, so the new plan ending 2027-01-05
		// comes after the seeded one ending 2027-02-01, at index 1.
		StudyPlan plan = plans.get(1);
		assertEquals("周报", plan.getTitle());
		assertEquals("2027-01-05", plan.getCompleteTime());
		assertEquals(4f, plan.getScore(), 0f);
		assertEquals("写周报", plan.getContent());
		// A new plan starts in state 1, which the list shows as 启动.
		assertEquals(1, plan.getState());
		assertEquals(2, plan.getType());

		Wait.until(() -> list().getAdapter().getCount() == 2);
		assertEquals("月报", row(0, R.id.tv_title_item_plan));
		assertEquals("2027-02-01", row(0, R.id.tv_time_item_plan));
		assertEquals("启动", row(0, R.id.tv_state_item_plan));
		assertEquals("周报", row(1, R.id.tv_title_item_plan));
	}

	@Test
	public void planIsEditedStateChangedAndDeleted() throws Exception {
		store("周报", "2027-01-05");
		start();
		Wait.until(() -> list().getAdapter().getCount() == 1);

		ListView lv = list();
		// Kept so the reload after the edit returns can be noticed.
		Object firstRow = lv.getAdapter().getItem(0);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		PlanInfoActivity info = open();
		TextView title = (TextView) info.findViewById(R.id.tvTitle_plan);
		assertEquals("周报", title.getText().toString());
		assertEquals("2027-01-05", ((TextView) info.findViewById(R.id.tvEndTime_plan)).getText().toString());
		title.setText("年报");
		saveAndReturn(info);
		waitForReload(firstRow);
		assertEquals("年报", row(0, R.id.tv_title_item_plan));
		// Editing updates the row in place, so there is still only one plan.
		assertEquals(1, helper.queryPlans(2).size());

		longPressMenu(1);
		assertEquals("修改状态成功", ShadowToast.getTextOfLatestToast());
		assertEquals("提交", row(0, R.id.tv_state_item_plan));
		assertEquals(2, helper.queryPlans(2).get(0).getState());
		longPressMenu(2);
		assertEquals("完成", row(0, R.id.tv_state_item_plan));

		longPressMenu(3);
		assertEquals("删除任务成功", ShadowToast.getTextOfLatestToast());
		// A deleted plan is gone from storage and the list falls back to its empty view.
		assertEquals(0, helper.queryPlans(2).size());
		assertTrue(list().getEmptyView().isShown());
	}
}
