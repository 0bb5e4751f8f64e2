/*
 * Shows one work log passed in the "worklog" extra and lets the user edit and save its text.
 * onCreate reads the extra and fills the time, update-time and content views, then wires the
 * buttons. Saving trims the text, stamps a new update time on the same WorkLog object and passes
 * it to WorkPlanHelper.updateWorkLog together with the activity's handler, whose messages produce
 * the result toast. Tapping or focusing the content area moves focus to the editor and opens the
 * soft keyboard.
 */
package cn.bellavex.workplan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bellavex.workplan.bean.WorkLog;
import cn.bellavex.workplan.helper.Global;
import cn.bellavex.workplan.helper.ViewHelper;
import cn.bellavex.workplan.helper.WorkPlanHelper;

import java.util.Date;

public class LogInfoActivity extends Activity {
	private TextView tvTime, tvUpdateTime;
	private EditText etContent;
	private WorkLog workLog;
	private Context context;
	private WorkPlanHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_info);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// initViews runs only when extras are present, and it is also where context and helper
			// get assigned.
			workLog = (WorkLog) bundle.get("worklog");
			initViews(workLog);
		}
		setOnClick();
	}

	private void initViews(WorkLog workLog) {
		context = this;
		helper = new WorkPlanHelper(context);
		tvTime = (TextView) findViewById(R.id.tv_time_log_info);
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime_log_info);
		etContent = (EditText) findViewById(R.id.et_content_log_info);
		tvTime.setText(ViewHelper.formatDateToStr(workLog.getTime()));
		// A log with no update time shows the current moment instead; the log itself is not
		// changed here.
		Date date = workLog.getUpdateTime() == null ? new Date() : workLog.getUpdateTime();
		tvUpdateTime.setText(ViewHelper.formatDateToStr(date));
		etContent.setText(workLog.getContent());
	}

	/**
	 * 设置按钮点击事件
	 */
	private void setOnClick() {
		Button btnBack = (Button) findViewById(R.id.btn_back_log_info);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnSave = (Button) findViewById(R.id.btn_save_log_info);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString().trim();
				// The text is trimmed before the check, so whitespace-only input is rejected with
				// a toast and nothing is saved.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(context, "日志内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The WorkLog received from the extra is changed in place before it goes to
					// the helper.
					workLog.setUpdateTime(new Date());
					workLog.setContent(content);
					helper.updateWorkLog(workLog, handler);
				}
			}
		});
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.rl_content_log_info);
		rLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setRequestFocus();
			}
		});
		// Focus that reaches the layout by any route is sent to the editor, the same as a tap.
		rLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Log.i("rLayout", "hasFocus");
					setRequestFocus();
				}
			}
		});
	}

	private void setRequestFocus() {
		// The editor is made focusable in touch mode first so requestFocus can succeed;
		// showSoftInput then opens the keyboard for it with no flags.
		etContent.setFocusableInTouchMode(true);
		etContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) etContent.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(etContent, 0);
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and may show toasts; what
	 * values other than 3 and 4 are ignored.
	 */
	private Handler handler = new Handler() {
		private int Save_Success = 3;
		private int Save_Failure = 4;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Save_Success) {
				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
				Global.isReloadWorkLog = true;
			} else if (msg.what == Save_Failure) {
				Toast.makeText(context, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
