/*
 * Shows work logs in a list with a search box as its header, loading them off the main thread
 * through QueryLogTask and WorkPlanHelper.getWorkLogList. Each load builds a fresh QueryDemand,
 * which the task captures when it is created, and each result replaces the list's adapter. Typing
 * in the search box, or a confirmed delete that sends handler message 3, starts a new query. A
 * click opens LogInfoActivity with the log as a serializable extra, and a long click asks whether
 * to delete it. The shared Global.isReloadWorkLog flag, cleared on pause, decides whether onResume
 * reloads.
 */
package cn.bellavex.workplan.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.bellavex.workplan.LogInfoActivity;
import cn.bellavex.workplan.R;
import cn.bellavex.workplan.adapter.WorkLogAdapter;
import cn.bellavex.workplan.bean.QueryDemand;
import cn.bellavex.workplan.bean.WorkLog;
import cn.bellavex.workplan.helper.Global;
import cn.bellavex.workplan.helper.WorkPlanHelper;
import cn.bellavex.workplan.listener.OnSearchTextWatcher;

import java.util.List;

public class WorkLogFragment extends Fragment {

	private ListView lv;
	private Context context;
	private WorkLogAdapter adapter;
	private WorkPlanHelper mHelper;
	private LinearLayout rl_empty;
	private ProgressBar pBar;
	private QueryDemand queryDemand;
	public static boolean isReload=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so context and mHelper are set before initViews uses
		// them for the search box, dialogs and queries.
		context = getActivity();
		mHelper = new WorkPlanHelper(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.worklog_fragment, null);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the shared flag is true. onPause clears it, so one raised flag yields
		// at most one reload on the next resume.
		if(Global.isReloadWorkLog){
			reload();			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Global.isReloadWorkLog=false;
	}

	private void initViews(View view) {
		lv = (ListView) view.findViewById(R.id.lv_worklog);
		pBar = (ProgressBar) view.findViewById(R.id.pbat_loglist);
		queryDemand = new QueryDemand();

		ListView.LayoutParams params = new ListView.LayoutParams(
				ListView.LayoutParams.FILL_PARENT,
				ListView.LayoutParams.FILL_PARENT);
		// The search box is built in code and added as a list header, which shifts every list
		// position by one relative to the adapter.
		EditText etSearch = new EditText(context);
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setLayoutParams(params);

		// The watcher decides when to call beginSearch, and each call runs reload(String).
		etSearch.addTextChangedListener(onSearchTextWatcher);
		lv.addHeaderView(etSearch);
		rl_empty = (LinearLayout) view.findViewById(R.id.rl_empty_worklog);
		lv.setEmptyView(rl_empty);

		// The first load happens here, so the list fills on creation even when the shared flag is
		// false.
		reload();

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// the search box header occupies position 0
				WorkLog log = adapter.getItem(position - 1);
				Intent intent = new Intent(getActivity(), LogInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("worklog", log);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This uses the same header offset as the click handler: list position 1 maps to
				// adapter item 0.
				WorkLog log = adapter.getItem(position - 1);
				showDialog(log);
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	private void reload() {
		// A demand with no condition makes the query return the full, unfiltered list.
		queryDemand = new QueryDemand();
		// The bar is hidden again in onPostExecute.
		pBar.setVisibility(View.VISIBLE);
		// The task copies queryDemand in its field initializer, so the demand must be assigned
		// before this call.
		new QueryLogTask().execute();
	}
	
	private void reload(String changedText) {
		// Empty text falls back to the unfiltered reload. Otherwise the text is the only
		// condition, stored under "content" in likeDemand of a new demand, so a task still
		// waiting to run keeps its own.
		if(!TextUtils.isEmpty(changedText)){
			queryDemand = new QueryDemand();
			queryDemand.likeDemand.put("content", changedText);
			pBar.setVisibility(View.VISIBLE);
			new QueryLogTask().execute();			
		}
		else {
			reload();
		}
	}

	private void showDialog(final WorkLog log) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("是否删除日志");
		
		// Contents longer than 25 characters are cut to the first 25 plus "...", so a 40-character
		// log shows 28 characters.
		builder.setMessage(log.getContent().length()>25?log.getContent().subSequence(0, 25)+"...":log.getContent());

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// deleteWorkLog reports back through handler, and message 3 leads to a full
				// reload.
				mHelper.deleteWorkLog(log, handler);
			}

		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * handleMessage runs on the thread that created the fragment. Only what 3 is acted on, and
	 * every other code is ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			switch (what) {
			case 3:
				reload();
				break;

			default:
				break;
			}
		}
	};
	
	private OnSearchTextWatcher onSearchTextWatcher=new OnSearchTextWatcher(new OnSearchTextWatcher.ISearchTextChanged() {
		
		@Override
		public void beginSearch(String changedText) {
			Log.i("Onsearch1", changedText);
			reload(changedText);
		}
	});

	private class QueryLogTask extends
			AsyncTask<Void, Void, List<WorkLog>> {

		/**
		 * This is captured when the task is constructed, not when doInBackground runs, so a later
		 * search that replaces queryDemand does not change a task already started.
		 */
		private QueryDemand demand = queryDemand;

		@Override
		protected List<WorkLog> doInBackground(Void... params) {
			// Runs on a background thread, and the returned list goes straight into a new adapter.
			return mHelper.getWorkLogList(demand);
		}

		@Override
		protected void onPostExecute(List<WorkLog> result) {
			super.onPostExecute(result);
			pBar.setVisibility(View.GONE);
			// A new adapter per result replaces the old one rather than updating it. If several
			// tasks overlap, the last one to finish decides what is shown.
			adapter=new WorkLogAdapter(result, getActivity());
			lv.setAdapter(adapter);
		}

	}

}
