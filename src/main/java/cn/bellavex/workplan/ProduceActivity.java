/*
 * Shows the static product introduction page from its layout, with no state or input handling.
 */
package cn.bellavex.workplan;

import android.app.Activity;
import android.os.Bundle;

/**
 * 类描述：产品介绍页面
 */
public class ProduceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produce);
	}
}
