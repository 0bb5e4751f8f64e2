/*
 * Adapts a list of WorkLog entries to ListView rows, showing each entry's time as text formatted
 * by ViewHelper and its content below it.
 */
package cn.bellavex.workplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bellavex.workplan.R;
import cn.bellavex.workplan.bean.WorkLog;
import cn.bellavex.workplan.helper.ViewHelper;

import java.util.List;

/**
 * 日志列表：时间、内容
 */
public class WorkLogAdapter extends BaseAdapter {

	private List<WorkLog> list;
	private Context context;

	/**
	 * The argument order is list then context, the reverse of StudyAdapter's constructor.
	 */
	public WorkLogAdapter(List<WorkLog> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WorkLog getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_worklog, parent, false);
		}
		// The time is shown to the second with ViewHelper's fixed pattern, e.g. 2027-01-05
		// 09:30:00.
		WorkLog log = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_time_item_log)).setText(ViewHelper.formatDateToStr(log.getTime()));
		((TextView) convertView.findViewById(R.id.tv_content_item_log)).setText(log.getContent());
		return convertView;
	}
}
