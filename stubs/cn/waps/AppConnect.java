/*
 * Stand-in for the ad SDK (cn.waps.AppConnect), which no package registry serves.
 * It holds only the members this app calls; it shows no ads and uses no network.
 */
package cn.waps;

import android.content.Context;
import android.widget.Toast;

public class AppConnect {

	private static AppConnect instance;

	private AppConnect() {
	}

	public static AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** 精品推荐：此处没有广告，只提示 */
	public void showShareOffers(Context context) {
		Toast.makeText(context, "暂无精品推荐", Toast.LENGTH_SHORT).show();
	}
}
