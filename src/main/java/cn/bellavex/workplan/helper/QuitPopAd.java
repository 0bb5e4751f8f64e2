/*
 * Asks for confirmation before closing an activity: confirming dismisses the dialog and finishes
 * the activity that was passed in, while cancelling only dismisses it.
 */
package cn.bellavex.workplan.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 退出提示框
 */
public class QuitPopAd {

	private static QuitPopAd instance;

	/**
	 * This is a lazy singleton without synchronization; it keeps no state, so each show call
	 * builds a fresh dialog for the given activity.
	 */
	public static QuitPopAd getInstance() {
		if (instance == null) {
			instance = new QuitPopAd();
		}
		return instance;
	}

	public void show(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
