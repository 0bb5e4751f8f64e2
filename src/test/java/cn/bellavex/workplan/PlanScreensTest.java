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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {

	private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = main.get();
	private final WorkPlanHelper helper = new WorkPlanHelper(activity);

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
		main.pause();
		return Robolectric.buildActivity(PlanInfoActivity.class, intent).setup().get();
	}

	private void saveAndReturn(final PlanInfoActivity info) throws InterruptedException {
		info.findViewById(R.id.btn_save_plan).performClick();
		Wait.until(info::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		main.resume();
	}

	private void longPressMenu(int position, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		list().getChildAt(position).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void newPlanIsCheckedStoredAndListed() throws Exception {
		activity.findViewById(R.id.btn_new_plan).performClick();
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		assertEquals(2, intent.getIntExtra("planType", 0));
		PlanInfoActivity info = open();

		info.findViewById(R.id.btn_save_plan).performClick();
		assertEquals("请输入计划标题", ShadowToast.getTextOfLatestToast());
		assertEquals(0, helper.queryPlans(2).size());

		((TextView) info.findViewById(R.id.tvTitle_plan)).setText("周报");
		info.findViewById(R.id.tvEndTime_plan).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2027, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((RatingBar) info.findViewById(R.id.rtbar_score)).setRating(4);
		((TextView) info.findViewById(R.id.editTextContent)).setText("写周报");
		saveAndReturn(info);

		List<StudyPlan> plans = helper.queryPlans(2);
		assertEquals(1, plans.size());
		StudyPlan plan = plans.get(0);
		assertEquals("周报", plan.getTitle());
		assertEquals("2027-01-05", plan.getCompleteTime());
		assertEquals(4f, plan.getScore(), 0f);
		assertEquals("写周报", plan.getContent());
		assertEquals(1, plan.getState());
		assertEquals(2, plan.getType());

		StudyPlan later = new StudyPlan();
		later.setTitle("月报");
		later.setCompleteTime("2027-02-01");
		later.setState(1);
		later.setType(2);
		helper.createPlan(later, new Handler(Looper.getMainLooper()));
		main.pause().resume();
		Wait.until(() -> list().getAdapter().getCount() == 2);
		assertEquals("月报", row(0, R.id.tv_title_item_plan));
		assertEquals("2027-02-01", row(0, R.id.tv_time_item_plan));
		assertEquals("启动", row(0, R.id.tv_state_item_plan));
		assertEquals("周报", row(1, R.id.tv_title_item_plan));
	}

	@Test
	public void planIsEditedStateChangedAndDeleted() throws Exception {
		assertTrue(list().getEmptyView().isShown());
		StudyPlan plan = new StudyPlan();
		plan.setTitle("周报");
		plan.setCompleteTime("2027-01-05");
		plan.setType(2);
		helper.createPlan(plan, new Handler(Looper.getMainLooper()));
		main.pause().resume();
		Wait.until(() -> list().getAdapter().getCount() == 1);

		ListView lv = list();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		PlanInfoActivity info = open();
		TextView title = (TextView) info.findViewById(R.id.tvTitle_plan);
		assertEquals("周报", title.getText().toString());
		assertEquals("2027-01-05", ((TextView) info.findViewById(R.id.tvEndTime_plan)).getText().toString());
		title.setText("年报");
		saveAndReturn(info);
		Wait.until(() -> "年报".equals(row(0, R.id.tv_title_item_plan)));
		assertEquals(1, helper.queryPlans(2).size());

		longPressMenu(0, 1);
		Wait.until(() -> "修改状态成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, helper.queryPlans(2).get(0).getState());
		assertEquals("提交", row(0, R.id.tv_state_item_plan));
		longPressMenu(0, 2);
		Wait.until(() -> helper.queryPlans(2).get(0).getState() == 3);
		assertEquals("完成", row(0, R.id.tv_state_item_plan));

		longPressMenu(0, 3);
		Wait.until(() -> list().getAdapter().getCount() == 0);
		assertEquals("删除任务成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, helper.queryPlans(2).size());
	}
}
