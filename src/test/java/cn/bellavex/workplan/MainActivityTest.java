/*
 * Checks MainActivity's tab shell: which fragment fills rl_block_main, the title text, the nav
 * label colors and the title-bar buttons for each tab, the state after recreation, and the quit
 * confirmation on back. Fragment transactions are committed through the main looper, so shown()
 * idles the looper before looking up the fragment.
 */
package cn.bellavex.workplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bellavex.workplan.fragment.SettingFragment;
import cn.bellavex.workplan.fragment.WorkLogFragment;
import cn.bellavex.workplan.fragment.WorkPlanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = main.get();

	private Fragment shown() {
		// Fragment commits run later on the looper; without idling, the lookup could return the
		// previous tab's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.rl_block_main);
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.tv_title_block)).getText().toString();
	}

	@Test
	public void startsOnThePlanTab() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WorkplanApp);
		assertTrue(shown() instanceof WorkPlanFragment);
		assertEquals("计划", title());
		// The selected tab's label uses 0xffdddddd and the others use 0xff777777, as the next test
		// shows after switching tabs.
		assertEquals(0xffdddddd, ((TextView) activity.findViewById(R.id.tv_sign_nav)).getCurrentTextColor());
	}

	@Test
	public void tabsSwitchFragmentTitleAndButtons() {
		// Both buttons sit in the title bar and are captured once, since they persist across tab
		// changes.
		View btnNew = activity.findViewById(R.id.btn_new_plan);
		View btnSetting = activity.findViewById(R.id.btn_setting_title_block);

		// Opens the log tab.
		activity.findViewById(R.id.rl_study_nav).performClick();
		assertTrue(shown() instanceof WorkLogFragment);
		assertEquals("日志", title());
		assertEquals(0xffdddddd, ((TextView) activity.findViewById(R.id.tv_msg_nav)).getCurrentTextColor());
		assertEquals(0xff777777, ((TextView) activity.findViewById(R.id.tv_sign_nav)).getCurrentTextColor());

		activity.findViewById(R.id.rl_life_block_nav).performClick();
		assertTrue(shown() instanceof SettingFragment);
		assertEquals("设置", title());
		// The settings tab hides both title-bar buttons.
		assertEquals(View.GONE, btnNew.getVisibility());
		assertEquals(View.GONE, btnSetting.getVisibility());

		activity.findViewById(R.id.rl_sign_block_nav).performClick();
		assertTrue(shown() instanceof WorkPlanFragment);
		assertEquals("计划", title());
		// Returning to the plan tab shows the new button again.
		assertEquals(View.VISIBLE, btnNew.getVisibility());

		// The title-bar setting button reaches the same settings tab as the nav row does.
		btnSetting.performClick();
		assertTrue(shown() instanceof SettingFragment);
		assertEquals("设置", title());
		assertEquals(View.GONE, btnNew.getVisibility());
	}

	@Test
	public void recreatedScreenShowsOnlyThePlanTab() {
		activity.findViewById(R.id.rl_study_nav).performClick();
		shown();
		// Recreation must bring back the plan tab even though the log tab was shown, and leave
		// exactly one child in the container, so no fragment is added twice.
		MainActivity recreated = main.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.rl_block_main) instanceof WorkPlanFragment);
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.rl_block_main)).getChildCount());
	}

	@Test
	public void backAsksBeforeQuitting() {
		// Keys other than back are not consumed.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back reaches onKeyDown and opens QuitPopAd's confirm dialog rather than closing at once.
		activity.dispatchKeyEvent(back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the dialog, so the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
