/*
 * Drives the log tab of MainActivity under Robolectric: logs are written through LogNewActivity,
 * listed newest first, filtered with the search row, then opened, edited and deleted. Each screen
 * is opened by taking the intent MainActivity started and building that activity by hand, with
 * MainActivity paused and resumed around it. Because loads run in the background, results are
 * awaited with Wait, which idles the main looper until the shown rows match.
 */
package cn.bellavex.workplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bellavex.workplan.bean.QueryDemand;
import cn.bellavex.workplan.bean.WorkLog;
import cn.bellavex.workplan.helper.WorkPlanHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogScreensTest {

	/**
	 * Each test gets a freshly set up MainActivity; helper reads and writes the same database
	 * directly, so storage can be checked apart from the UI.
	 */
	private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = main.get();
	private final WorkPlanHelper helper = new WorkPlanHelper(activity);

	private ListView list() {
		return (ListView) activity.findViewById(R.id.lv_worklog);
	}

	/** The rows below the search box, as shown. */
	private String rows() {
		ListView lv = list();
		StringBuilder rows = new StringBuilder();
		// Starts at 1 because adapter row 0 is the search box rather than a log; the null check
		// covers the time before the adapter is set.
		for (int i = 1; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			// Each row is built afresh with a null convertView, so its text reflects the adapter's
			// current data.
			rows.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_content_item_log)).getText()).append(';');
		}
		return rows.toString();
	}

	private void showsRows(final String expected) throws InterruptedException {
		Wait.until(() -> expected.equals(rows()));
	}

	/** Opens the screen MainActivity asked for, as the system would. */
	private <T extends Activity> T open(Class<T> screen) {
		// getNextStartedActivity consumes the intent, so each open call matches exactly one
		// startActivity call.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The test relies on the later resume to bring newly saved logs into the list.
		main.pause();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void newLog(String content, String toast) {
		// While the log tab is shown, the same new button opens LogNewActivity.
		activity.findViewById(R.id.btn_new_plan).performClick();
		LogNewActivity screen = open(LogNewActivity.class);
		assertTrue(((TextView) screen.findViewById(R.id.tv_time_log_new)).getText().length() > 0);
		((EditText) screen.findViewById(R.id.et_content_log_new)).setText(content);
		screen.findViewById(R.id.btn_save_log_new).performClick();
		// Idles the looper so the toast from the save is posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_back_log_new).performClick();
		main.resume();
	}

	@Test
	public void logsAreWrittenListedAndSearched() throws Exception {
		activity.findViewById(R.id.rl_study_nav).performClick();
		Wait.until(() -> list() != null && list().getAdapter() != null);
		// Before any log exists, the list shows its empty view.
		assertTrue(list().getEmptyView().isShown());

		// Content made only of spaces is refused with a toast and nothing is stored.
		newLog("  ", "日志内容不能为空");
		assertEquals(0, helper.getWorkLogList(new QueryDemand()).size());
		newLog("周一 开会", "日志保存成功");
		// This short pause gives the two logs different times, so their order is fixed and the
		// later one lists first.
		Thread.sleep(5);
		newLog("周二 写代码", "日志保存成功");
		showsRows("周二 写代码;周一 开会;");

		// Adapter row 0 is the search EditText itself; typing into it filters the logs by content
		// substring.
		EditText search = (EditText) list().getAdapter().getView(0, null, list());
		search.setText("开会");
		showsRows("周一 开会;");
		search.setText("");
		showsRows("周二 写代码;周一 开会;");

		// A search typed while the previous one still waits to run keeps its own filter.
		List<Runnable> queued = new ArrayList<Runnable>();
		// Routes AsyncTask work into a list instead of running it, so both searches stay queued.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		search.setText("开会");
		search.setText("写代码");
		// Only the first queued search runs; it must still filter by 开会 though the box now reads
		// 写代码, so each task keeps the filter it was started with.
		queued.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("周一 开会;", rows());
	}

	@Test
	public void logIsViewedEditedAndDeleted() throws Exception {
		WorkLog log = new WorkLog();
		log.setTime(new Date());
		log.setContent("周三 复盘");
		// The log is stored straight through the helper before the tab is opened.
		helper.createWorkLog(log, new Handler(Looper.getMainLooper()));
		activity.findViewById(R.id.rl_study_nav).performClick();
		showsRows("周三 复盘;");

		ListView lv = list();
		// Position 1 is the first log, because position 0 is the search row.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		LogInfoActivity info = open(LogInfoActivity.class);
		EditText content = (EditText) info.findViewById(R.id.et_content_log_info);
		assertEquals("周三 复盘", content.getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.tv_updatetime_log_info)).getText().length() > 0);
		// Thirty characters, longer than the 25 that the delete dialog shows.
		String longContent = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		content.setText(longContent);
		info.findViewById(R.id.btn_save_log_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.btn_back_log_info).performClick();
		// The back button finishes LogInfoActivity itself, without any dialog.
		assertTrue(info.isFinishing());
		main.resume();
		showsRows(longContent + ";");

		lv = list();
		// The long-press listener is called directly with a null view, so it must not depend on
		// the row view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除日志", shadowOf(dialog).getTitle().toString());
		// The dialog message is the content cut to its first 25 characters plus ..., so the
		// 30-character text loses its last 5.
		assertEquals(longContent.substring(0, 25) + "...", shadowOf(dialog).getMessage().toString());
		// Cancelling closes the dialog and keeps the log in storage.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, helper.getWorkLogList(new QueryDemand()).size());

		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the delete no log rows remain, though the search row is still there.
		showsRows("");
		assertEquals(0, helper.getWorkLogList(new QueryDemand()).size());
	}
}
