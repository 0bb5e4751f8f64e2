/*
 * Edits a study plan, new or existing, and saves it through WorkPlanHelper. A non-zero planType
 * extra, or no extras at all, marks a new plan held in the blank StudyPlan field; a planType of 0
 * (or no planType among other extras) loads the "planInfo" plan and copies its fields into the
 * views. The end date comes from a date picker seeded with today. Saving copies the views into the
 * plan, then calls createPlan or updatePlan on a new thread, and the handler reports the outcome,
 * closing the screen on success.
 */
package cn.bellavex.workplan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bellavex.workplan.bean.StudyPlan;
import cn.bellavex.workplan.helper.ViewHelper;
import cn.bellavex.workplan.helper.WorkPlanHelper;

import java.util.Calendar;

/**
 * 类描述：计划详情页面
 */
public class PlanInfoActivity extends Activity implements View.OnClickListener {
	private Context context;
	private WorkPlanHelper planHelper;
	private TextView tvTitle, tvEndTime;
	private RatingBar rBar;
	private EditText etContent;
	private Button btnSave, btnCancle;
	private final int SHOW_ENDDATE = 101;
	private int mYear, mMonth, mDay;
	private int type;
	/**
	 * Every branch of onCreate sets this; save reads it on a worker thread to choose between
	 * createPlan and updatePlan.
	 */
	private Boolean isNew;
	public static final int CODE_SUCESS = 1; // 成功代码值
	public static final int CODE_FAILURE = 2;// 错误代码 值
	private StudyPlan plan = new StudyPlan();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_info);
		// Keeps the soft keyboard hidden when the screen opens, even though it contains an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		findViews();
		// This runs before any plan is loaded, so the picker starts at today even when an existing
		// end date is shown.
		setDateTime();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getIntExtra returns 0 when planType is missing, so extras without it are treated as
			// editing an existing plan.
			type = getIntent().getIntExtra("planType", 0);
			Log.i("keno4", "type-->" + type);
			if (type == 0) {
				isNew = false;
				plan = (StudyPlan) bundle.getSerializable("planInfo");
				// Editing keeps the plan's own type, so save writes back that type rather than 0.
				type = plan.getType();
				initView();
			} else {
				isNew = true;
			}
		} else {
			isNew = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_plan_info, menu);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SHOW_ENDDATE:
			// showDialog builds this dialog through onCreateDialog only the first time and reuses
			// it afterwards, so the seed values matter only for the first opening.
			dialog = new DatePickerDialog(this, mDateExpirationTimeSetListener, mYear, mMonth, mDay);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tvEndTime_plan:
			showDialog(SHOW_ENDDATE);
			break;
		case R.id.btn_save_plan: // 保存操作
			save();
			break;
		case R.id.btn_cancle_plan: // 取消操作
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化变量
	 * void 返回类型
	 */
	private void findViews() {
		context = this;
		planHelper = new WorkPlanHelper(context);
		tvTitle = (TextView) findViewById(R.id.tvTitle_plan);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime_plan);
		rBar = (RatingBar) findViewById(R.id.rtbar_score);
		etContent = (EditText) findViewById(R.id.editTextContent);
		btnSave = (Button) findViewById(R.id.btn_save_plan);
		btnCancle = (Button) findViewById(R.id.btn_cancle_plan);
		tvEndTime.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}

	private void initView() {
		tvTitle.setText(plan.getTitle());
		tvEndTime.setText(plan.getCompleteTime());
		rBar.setRating(plan.getScore());
		etContent.setText(plan.getContent());
	}

	/**
	 * 获取时间
	 * void 返回类型
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 更新日期显示
	 * void 返回类型
	 */
	private void updateDateDisplay() {
		// Calendar months start at 0, so one is added, and a month or day below 10 gets a leading
		// zero; for example, mMonth 8 and mDay 5 give the suffix -09-05.
		tvEndTime.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * 时间改变的监听接口实现
	 */
	private DatePickerDialog.OnDateSetListener mDateExpirationTimeSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	private Boolean isCheck() {
		String title = tvTitle.getText().toString();
		// Only the title is required; the end time, rating and content may be empty.
		if (!TextUtils.isEmpty(title)) {
			return true;
		} else {
			return false;
		}
	}

	private void save() {
		if (isCheck()) {
			String title = tvTitle.getText().toString();
			String endTime = tvEndTime.getText().toString();
			float rating = rBar.getRating();
			String content = etContent.getText().toString();
			plan.setTitle(title);
			plan.setCompleteTime(endTime);
			plan.setScore(rating);
			plan.setContent(content);
			// Every save, new or edited, sets the state to 1 along with its display name.
			plan.setState(1);
			plan.setStateName("启动");
			plan.setType(type);
			plan.setUpdateTime(ViewHelper.getDateString());
			// The helper call runs off the main thread, and results come back through handler,
			// which was created on the main thread, so its toasts and finish run there.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (isNew) {
						planHelper.createPlan(plan, handler);
					} else {
						planHelper.updatePlan(plan, handler);
					}
				}
			}).start();
		} else {
			Toast.makeText(this, "请输入计划标题", Toast.LENGTH_LONG).show();
		}
	}

	/** 工作线程的消息处理句柄 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case CODE_SUCESS:
				Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case CODE_FAILURE:
				Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

}
