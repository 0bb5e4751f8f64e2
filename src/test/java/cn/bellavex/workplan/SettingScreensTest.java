/*
 * Checks the settings tab's rows. Two rows open static pages whose text is read from the first
 * child of the content view, the offers row shows a toast from the AppConnect class, and the quit
 * button finishes MainActivity directly.
 */
package cn.bellavex.workplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	private String pageText(int rowId, Class<? extends Activity> page) {
		activity.findViewById(rowId).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(page, intent).setup().get();
		ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
		// Assumes each page's layout root is a TextView; any other root fails this cast.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void settingsRowsOpenPagesOffersAndQuit() {
		activity.findViewById(R.id.rl_life_block_nav).performClick();
		// Idles the looper so the settings fragment is committed before its rows are clicked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(pageText(R.id.tv_produce_setting, ProduceActivity.class).contains("工作日志"));
		assertTrue(pageText(R.id.tv_about_us_setting, AboutUsActivity.class).contains("工作计划"));

		activity.findViewById(R.id.tv_ads_setting).performClick();
		assertEquals("暂无精品推荐", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_quit_setting).performClick();
		// Unlike back, this quit finishes at once without a confirm dialog.
		assertTrue(activity.isFinishing());
	}
}
