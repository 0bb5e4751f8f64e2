/*
 * Shows the static about-us page by inflating its layout, with no other state, input or behavior.
 */
package cn.bellavex.workplan;

import android.app.Activity;
import android.os.Bundle;

/**
 * 类描述：关于我们页面
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}
}
