/*
 * Loads study plans of one type on a background thread and hands them to the UI side through a
 * Handler. The Handler replaces the contents of the shared list and tells the adapter to redraw.
 * The list is changed in place rather than replaced, so an adapter built on that same list object
 * sees the new rows.
 */
package cn.bellavex.workplan.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.bellavex.workplan.bean.StudyPlan;

import java.util.List;

public class ListviewHelper {

	public static final int LOAD_LOCAL_DATA_SUCCESS = 1;
	public static final int LOAD_LOCAL_DATA_ISNULL = 2;
	public static final int LOAD_LOCAL_DATA_FAILED = 3;

	private ListView listView;
	private Context context;
	private BaseAdapter adapter;
	private List datalist;
	private WorkPlanHelper planHelper;

	public ListviewHelper(ListView listView, Context context,
			BaseAdapter adapter, List datalist) {
		super();
		this.listView = listView;
		this.context = context;
		this.adapter = adapter;
		this.datalist = datalist;
		planHelper = new WorkPlanHelper(context);

	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this helper, so
	 * handleMessage runs there. Only LOAD_LOCAL_DATA_SUCCESS is acted on; other codes fall through
	 * untouched.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case LOAD_LOCAL_DATA_SUCCESS:
				datalist.clear();
				datalist.addAll((List) msg.obj);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Each call starts a new thread. queryPlans returns an empty list on a database error, so the
	 * success code is sent in every case and the list just ends up cleared.
	 */
	public void loadLocalData(final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				List<StudyPlan> list = planHelper.queryPlans(type);
				msg.obj = list;
				msg.what = LOAD_LOCAL_DATA_SUCCESS;
				handler.sendMessage(msg);

			}
		}).start();
	}
}
