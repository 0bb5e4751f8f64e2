/*
 * Builds a settings screen from the setting_fragment layout and wires four controls: a button
 * finishes the host activity, two text rows open ProduceActivity and AboutUsActivity, and a third
 * row passes the host activity to AppConnect's showShareOffers. Nothing is stored, and each click
 * reads getActivity() only when it fires.
 */
package cn.bellavex.workplan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bellavex.workplan.AboutUsActivity;
import cn.bellavex.workplan.ProduceActivity;
import cn.bellavex.workplan.R;
import cn.waps.AppConnect;

public class SettingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view to the container itself.
		View view=inflater.inflate(R.layout.setting_fragment, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		Button btn_quit_setting=(Button) view.findViewById(R.id.btn_quit_setting);
		btn_quit_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing the host activity closes the whole screen, not just this fragment.
				getActivity().finish();
			}
		});
		
		TextView tv_produce_setting=(TextView) view.findViewById(R.id.tv_produce_setting);
		TextView tv_ads_setting=(TextView) view.findViewById(R.id.tv_ads_setting);
		TextView tv_about_us_setting=(TextView) view.findViewById(R.id.tv_about_us_setting);
		
		tv_produce_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ProduceActivity.class));
			}
		});
		
		tv_ads_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same host activity serves both as the context for getInstance and as the
				// argument to showShareOffers.
				AppConnect.getInstance(getActivity()).showShareOffers(getActivity());
			}
		});
		
		tv_about_us_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AboutUsActivity.class));
			}
		});
	}

}
