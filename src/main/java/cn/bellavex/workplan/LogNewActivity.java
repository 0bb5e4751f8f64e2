/*
 * Creates a new work log. The header shows ViewHelper's date string, and saving wraps the trimmed
 * editor text in a fresh WorkLog stamped with the current time, then passes it to
 * WorkPlanHelper.createWorkLog with the activity's handler. The handler turns what values 3 and 4
 * into success or failure toasts, and on success it sets Global.isReloadWorkLog; the activity
 * stays open either way. Taps on the content area, or focus reaching it, hand focus and the soft
 * keyboard to the editor.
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

public class LogNewActivity extends Activity {
	private TextView tvTime;
	private EditText etContent;
	private Context context;
	private WorkPlanHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_new);
		initViews();
		setOnClick();
	}

	private void initViews() {
		context = this;
		helper = new WorkPlanHelper(context);
		tvTime = (TextView) findViewById(R.id.tv_time_log_new);
		etContent = (EditText) findViewById(R.id.et_content_log_new);
		// The header text is taken once at creation, while the saved log gets its own new Date
		// when Save is pressed, so the two can differ.
		tvTime.setText(ViewHelper.getDateString());
	}

	/**
	 * 设置按钮点击事件
	 */
	private void setOnClick() {
		Button btnBack = (Button) findViewById(R.id.btn_back_log_new);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnSave = (Button) findViewById(R.id.btn_save_log_new);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString().trim();
				// Whitespace-only input counts as empty because the check runs on trimmed text.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(context, "日志内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// Each accepted tap builds a separate WorkLog, so pressing Save twice passes
					// two logs to createWorkLog.
					WorkLog newLog = new WorkLog();
					newLog.setTime(new Date());
					newLog.setContent(content);
					helper.createWorkLog(newLog, handler);
				}
			}
		});
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.rl_content_log_new);
		rLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setRequestFocus();
			}
		});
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
		// The editor is made focusable in touch mode first so that requestFocus can succeed before
		// the keyboard is shown.
		etContent.setFocusableInTouchMode(true);
		etContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) etContent.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(etContent, 0);
	}

	/**
	 * Bound to the main thread like the activity; only what values 3 and 4 produce a toast.
	 */
	private Handler handler = new Handler() {
		private int Save_Success = 3;
		private int Save_Failure = 4;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Save_Success) {
				Toast.makeText(context, "日志保存成功", Toast.LENGTH_SHORT).show();
				Global.isReloadWorkLog = true;
			} else if (msg.what == Save_Failure) {
				Toast.makeText(context, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
