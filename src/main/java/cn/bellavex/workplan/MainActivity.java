/*
 * Hosts three tabs, for logs, plans and settings, as fragments swapped into one container, under a
 * title bar with a new button and a settings button. onCreate finds the views, registers this
 * activity as their click listener, then shows the plan fragment. onClick resets every tab to its
 * normal look, highlights the chosen tab, replaces the fragment and records the tab in type, which
 * create later reads to pick the screen to open. The settings tab hides both title buttons, and
 * the other tabs show them again.
 */
package cn.bellavex.workplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bellavex.workplan.bean.ORMDataHelper;
import cn.bellavex.workplan.fragment.SettingFragment;
import cn.bellavex.workplan.fragment.WorkLogFragment;
import cn.bellavex.workplan.fragment.WorkPlanFragment;
import cn.bellavex.workplan.helper.ListviewHelper;
import cn.bellavex.workplan.helper.QuitPopAd;

/**
 * 类描述：主程序页面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView ivLog, ivSetting, ivPlan;
	private RelativeLayout rlLog, rlSetting, rlPlan;
	private TextView tvLog, tvSetting, tvPlan, tvTitle;
	private Button btnNew, btnSetting;
	private FragmentManager fragmentManager;
	private WorkLogFragment logFragment;
	private WorkPlanFragment planFragment;
	private SettingFragment settingFragment;
	private Context context;

	private ListviewHelper listviewHelper;
	private ORMDataHelper ormHelper;
	private int type = 2;// 1 为日志 2为计划 3为设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		initMainLayout();
	}

	/**
	 * 按返回键提示退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows the quit popup instead of closing; other keys go on as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QuitPopAd.getInstance().show(MainActivity.this);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 接口实现
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The settings tab and the title bar's settings button lead to the same state; their two
		// cases repeat the same steps.
		switch (id) {
		case R.id.btn_new_plan:
			create();
			break;
		case R.id.rl_study_nav:// 日志
			initNav();
			ivLog.setImageResource(R.drawable.tabicon_sms_record_selected);
			tvLog.setTextColor(0xffdddddd);
			tvTitle.setText("日志");
			// Each tab reuses the fragment instance built in initMainLayout; commit only schedules
			// the replacement, so the swap happens after onClick returns.
			fragmentManager.beginTransaction().replace(R.id.rl_block_main, logFragment).commit();
			type = 1;
			showButton();
			break;
		case R.id.rl_life_block_nav:// 设置
			initNav();
			ivSetting.setImageResource(R.drawable.tabicon_call_record_selected);
			tvSetting.setTextColor(0xffdddddd);
			tvTitle.setText("设置");
			type = 3;
			fragmentManager.beginTransaction().replace(R.id.rl_block_main, settingFragment).commit();
			// With the new button hidden, create cannot be reached while type is 3.
			hideButton();
			break;
		case R.id.rl_sign_block_nav:
			initNav();
			tvTitle.setText("计划");
			tvPlan.setTextColor(0xffdddddd);
			ivPlan.setImageResource(R.drawable.tabicon_black_white_list_selected);
			fragmentManager.beginTransaction().replace(R.id.rl_block_main, planFragment).commit();
			type = 2;
			showButton();
			break;
		case R.id.btn_setting_title_block:// 设置
			initNav();
			ivSetting.setImageResource(R.drawable.tabicon_call_record_selected);
			tvSetting.setTextColor(0xffdddddd);
			tvTitle.setText("设置");
			fragmentManager.beginTransaction().replace(R.id.rl_block_main, settingFragment).commit();
			type = 3;
			hideButton();
			break;
		default:
			break;
		}
	}

	private long lastClickTime = 0;

	/**
	 * Type 1 opens LogNewActivity; type 2 opens PlanInfoActivity with planType 2, which that
	 * screen treats as a new plan because it is non-zero. Type 3 opens nothing.
	 */
	private void create() {
		if (type == 1) {
			Intent intent = new Intent(this, LogNewActivity.class);
			startActivity(intent);
		} else if (type == 2) {
			Intent intent = new Intent(this, PlanInfoActivity.class);
			intent.putExtra("planType", type);
			startActivity(intent);
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @return void 返回类型
	 */
	private void initViews() {
		// Unlike the other screens, context here is the application context, and ORMDataHelper is
		// built from it.
		context = getApplicationContext();
		this.ormHelper = new ORMDataHelper(this.context);
		rlLog = (RelativeLayout) findViewById(R.id.rl_study_nav);
		rlSetting = (RelativeLayout) findViewById(R.id.rl_life_block_nav);
		rlPlan = (RelativeLayout) findViewById(R.id.rl_sign_block_nav);
		ivLog = (ImageView) findViewById(R.id.iv_msg_nav);
		ivSetting = (ImageView) findViewById(R.id.iv_life_nav);
		ivPlan = (ImageView) findViewById(R.id.iv_sign_nav);
		tvLog = (TextView) findViewById(R.id.tv_msg_nav);
		tvSetting = (TextView) findViewById(R.id.tv_phoone_nav);
		tvPlan = (TextView) findViewById(R.id.tv_sign_nav);
		tvTitle = (TextView) findViewById(R.id.tv_title_block);
		btnNew = (Button) findViewById(R.id.btn_new_plan);
		btnSetting = (Button) findViewById(R.id.btn_setting_title_block);

		rlLog.setOnClickListener(this);
		rlSetting.setOnClickListener(this);
		rlPlan.setOnClickListener(this);
		btnNew.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
	}

	private void initMainLayout() {
		fragmentManager = getSupportFragmentManager();
		logFragment = new WorkLogFragment();
		planFragment = new WorkPlanFragment();
		settingFragment = new SettingFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The plan fragment is shown first, matching the initial type 2, under the tag
		// "studyFragment"; replace also drops any fragment restored after a recreate.
		transaction.replace(R.id.rl_block_main, planFragment, "studyFragment");
		transaction.commit();
	}

	/**
	 * All three tabs go back to their normal icon and text color before a case highlights one, so
	 * exactly one tab looks selected afterwards; the log tab's label is also reset.
	 */
	private void initNav() {
		ivLog.setImageResource(R.drawable.tabicon_sms_record_normal);
		ivSetting.setImageResource(R.drawable.tabicon_call_record_normal);
		ivPlan.setImageResource(R.drawable.tabicon_black_white_list_normal);
		tvLog.setText("日志");
		tvLog.setTextColor(0xff777777);
		tvSetting.setTextColor(0xff777777);
		tvPlan.setTextColor(0xff777777);
	}

	private void hideButton() {
		btnNew.setVisibility(View.GONE);
		btnSetting.setVisibility(View.GONE);
	}

	private void showButton() {
		btnNew.setVisibility(View.VISIBLE);
		btnSetting.setVisibility(View.VISIBLE);
	}

}
