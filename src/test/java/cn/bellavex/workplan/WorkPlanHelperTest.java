/*
 * Tests WorkPlanHelper against the database directly: plan queries filtered by type and sorted by
 * completion date, log queries built from QueryDemand's equal, like and any-of maps, and the
 * message codes each write posts to a handler. The handler records each msg.what in codes, which
 * the last test checks after idling the main looper.
 */
package cn.bellavex.workplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.bellavex.workplan.bean.QueryDemand;
import cn.bellavex.workplan.bean.StudyPlan;
import cn.bellavex.workplan.bean.WorkLog;
import cn.bellavex.workplan.helper.WorkPlanHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkPlanHelperTest {

	private final WorkPlanHelper helper = new WorkPlanHelper(RuntimeEnvironment.getApplication());
	private final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * This handler is bound to the main looper, so messages reach it only when that looper is
	 * idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			codes.add(msg.what);
		}
	};

	private StudyPlan plan(String title, String completeTime, int type) {
		StudyPlan plan = new StudyPlan();
		plan.setTitle(title);
		plan.setCompleteTime(completeTime);
		plan.setType(type);
		helper.createPlan(plan, handler);
		return plan;
	}

	private WorkLog log(String content, long time) {
		WorkLog log = new WorkLog();
		log.setContent(content);
		log.setTime(new Date(time));
		helper.createWorkLog(log, handler);
		return log;
	}

	private List<String> contents(QueryDemand demand) {
		List<String> contents = new ArrayList<String>();
		for (WorkLog log : helper.getWorkLogList(demand)) {
			contents.add(log.getContent());
		}
		return contents;
	}

	@Test
	public void queryPlansKeepsTheTypeLatestEndDateFirst() {
		plan("early", "2027-01-05", 2);
		plan("late", "2027-03-01", 2);
		// This type 1 plan is left out of the type 2 query even though its date falls between the
		// other two.
		plan("other type", "2027-02-01", 1);
		List<StudyPlan> plans = helper.queryPlans(2);
		assertEquals(2, plans.size());
		assertEquals("late", plans.get(0).getTitle());
		assertEquals("early", plans.get(1).getTitle());
	}

	@Test
	public void workLogsComeNewestFirstAndFiltered() {
		log("meeting notes", 1000);
		log("code review", 3000);
		log("meeting again", 2000);
		QueryDemand demand = new QueryDemand();
		// Times of 3000, 2000 and 1000 ms give this order regardless of insert order.
		assertEquals(Arrays.asList("code review", "meeting again", "meeting notes"), contents(demand));

		// like matches a substring, so both meeting entries return, still newest first.
		demand.likeDemand.put("content", "meeting");
		assertEquals(Arrays.asList("meeting again", "meeting notes"), contents(demand));

		demand = new QueryDemand();
		demand.eqDemand.put("content", "code review");
		assertEquals(Arrays.asList("code review"), contents(demand));

		demand = new QueryDemand();
		demand.eqListOrDemand.put("content", Arrays.asList("code review", "meeting notes"));
		// The any-of map matches either value, and results are ordered by time, 3000 then 1000.
		assertEquals(Arrays.asList("code review", "meeting notes"), contents(demand));

		// Conditions from different maps all hold at once.
		demand.likeDemand.put("content", "meeting");
		// Only meeting notes is both in the list and contains meeting, so conditions from
		// different maps are combined with AND.
		assertEquals(Arrays.asList("meeting notes"), contents(demand));
	}

	@Test
	public void writesPostTheCodesTheScreensRead() {
		StudyPlan plan = plan("plan", "2027-01-05", 2);
		plan.setState(3);
		helper.updatePlan(plan, handler);
		helper.deletePlan(plan, handler);
		WorkLog log = log("log", 1000);
		log.setContent("changed");
		helper.updateWorkLog(log, handler);
		helper.deleteWorkLog(log, handler);
		// This log was never stored, so its id is still 0; this call posts the last code in the
		// list.
		helper.updateWorkLog(new WorkLog(), handler);
		shadowOf(Looper.getMainLooper()).idle();
		// Codes arrive in call order: plan create 1, plan update 1, plan delete 3, then log
		// create, update and delete 3 each, and the update of the unsaved log 4.
		assertEquals(Arrays.asList(1, 1, 3, 3, 3, 3, 4), codes);
		assertEquals(0, helper.queryPlans(2).size());
		assertEquals(0, helper.getWorkLogList(new QueryDemand()).size());
	}
}
