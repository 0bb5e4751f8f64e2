/*
 * Binds a list of StudyPlan rows to ListView items, reusing recycled views and filling in each
 * row's title, completion date and a state label. The list is kept by reference, so changes the
 * caller makes to it show up once the ListView redraws.
 */
package cn.bellavex.workplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bellavex.workplan.R;
import cn.bellavex.workplan.bean.StudyPlan;

import java.util.List;

/**
 * 计划列表：标题、完成日期、状态
 */
public class StudyAdapter extends BaseAdapter {

	/** 状态名，下标为状态值 */
	private static final String[] STATE_NAMES = { "", "启动", "提交", "完成" };

	private Context context;
	private List<StudyPlan> list;

	public StudyAdapter(Context context, List<StudyPlan> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public StudyPlan getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false so the ListView attaches the row itself; a non-null
			// convertView is a recycled row whose old texts are all overwritten below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_plan, parent, false);
		}
		// The state label indexes STATE_NAMES by getState(), so state 2 shows 提交 and state 0 shows
		// an empty label, while any state outside 0..3 throws ArrayIndexOutOfBoundsException.
		StudyPlan plan = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title_item_plan)).setText(plan.getTitle());
		((TextView) convertView.findViewById(R.id.tv_time_item_plan)).setText(plan.getCompleteTime());
		((TextView) convertView.findViewById(R.id.tv_state_item_plan)).setText(STATE_NAMES[plan.getState()]);
		return convertView;
	}
}
