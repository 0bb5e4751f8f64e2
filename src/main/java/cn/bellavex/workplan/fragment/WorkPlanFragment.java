/*
 * Lists plans of type 2 and lets the user change a plan's state or delete it through a context
 * menu. ListviewHelper is given the fragment's list and adapter and refills them from local data
 * on every resume and after every status message. A menu choice sets the state on the in-memory
 * plan, then a worker thread calls WorkPlanHelper.updatePlan or deletePlan, which reports back by
 * handler. Each of the four CODE_ values shows a toast and triggers a reload. A click opens
 * PlanInfoActivity with the plan as a serializable extra.
 */
package cn.bellavex.workplan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bellavex.workplan.PlanInfoActivity;
import cn.bellavex.workplan.R;
import cn.bellavex.workplan.adapter.StudyAdapter;
import cn.bellavex.workplan.bean.StudyPlan;
import cn.bellavex.workplan.helper.ListviewHelper;
import cn.bellavex.workplan.helper.WorkPlanHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanFragment extends Fragment {

	private ListView lv;
	/**
	 * The plan type passed to every loadLocalData call.
	 */
	private int type = 2;
	private StudyAdapter adapter;
	private ListviewHelper listviewHelper;
	private Context context;
	private RelativeLayout rlEmpty;
	private WorkPlanHelper planHelper;

	/**
	 * Values expected in msg.what from WorkPlanHelper: 1 and 2 report an update, 3 and 4 report a
	 * delete.
	 */
	public final int CODE_SUCESS = 1;
	public final int CODE_FAILURE = 2;
	public final int CODE_SUCESS_DELETE = 3;
	public final int CODE_FAILURE_DELETE = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.life_fragment, container, false);
		initViews(view);
		setOnListener();
		lv.setEmptyView(rlEmpty);
		lv.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		// The reload runs before super.onResume and on every resume, so the list is refreshed each
		// time the fragment returns to the foreground.
		listviewHelper.loadLocalData(type);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("修改状态");
		// Item ids 1 to 4 are read back in onContextItemSelected as the new state, with id 4
		// meaning delete.
		menu.add(0, 1, 0, "启动");
		menu.add(0, 2, 0, "提交");
		menu.add(0, 3, 0, "完成");
		menu.add(0, 4, 0, "删除");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = acmi.position;
		// acmi.position indexes list directly because this list has no header view. For example,
		// the third row gives position 2 and list.get(2).
		final StudyPlan plan = list.get(position);
		// the menu item id doubles as the new state; state 4 means delete
		plan.setState(id);

		Log.i("keno4", plan.getTitle() + "---" + position + "-->" + id);

		// The save runs on a new thread, and the handler created with the fragment brings the
		// outcome back for the toast and reload.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (plan.getState() != 4) {
					planHelper.updatePlan(plan, handler);
				} else {
					planHelper.deletePlan(plan, handler);
				}
			}
		}).start();

		return super.onContextItemSelected(item);
	}

	/**
	 * Passed to StudyAdapter and ListviewHelper in initViews, and read again by
	 * onContextItemSelected to find the pressed plan.
	 */
	List<StudyPlan> list = new ArrayList<StudyPlan>();

	private void initViews(View view) {
		rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		lv = (ListView) view.findViewById(R.id.lv_study);
		registerForContextMenu(lv);
		context = getActivity();
		// The adapter must exist before ListviewHelper is built with it, and onCreateView sets it
		// on the list only after initViews returns.
		adapter = new StudyAdapter(context, list);
		listviewHelper = new ListviewHelper(lv, context, adapter, list);
		planHelper = new WorkPlanHelper(context);
	}

	private void setOnListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through the list's adapter, so the position needs no
				// offset here.
				StudyPlan item = (StudyPlan) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("planInfo", item);
				intent.putExtras(bundle);
				intent.setClass(context, PlanInfoActivity.class);
				startActivity(intent);
			}

		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case CODE_SUCESS:
				Toast.makeText(context, "修改状态成功", Toast.LENGTH_LONG).show();
				listviewHelper.loadLocalData(type);
				break;
			case CODE_FAILURE:
				Toast.makeText(context, "修改状态失败", Toast.LENGTH_LONG).show();
				// The reload drops the state already set in memory but not stored.
				listviewHelper.loadLocalData(type);
				break;
			case CODE_SUCESS_DELETE:
				Toast.makeText(context, "删除任务成功", Toast.LENGTH_LONG).show();
				listviewHelper.loadLocalData(type);
				break;
			case CODE_FAILURE_DELETE:
				Toast.makeText(context, "删除任务失败", Toast.LENGTH_LONG).show();
				listviewHelper.loadLocalData(type);
				break;
			default:
				break;
			}
		}
	};
}
