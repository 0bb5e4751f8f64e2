/*
 * Registers the app with AppConnect through getInstance when the process starts, before any
 * activity is created.
 */
package cn.bellavex.workplan;

import android.app.Application;

import cn.waps.AppConnect;

/**
 * 类描述：应用程序类，用于初始化应用程序全局信息
 */
public class WorkplanApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppConnect.getInstance("YOUR_APP_ID", "default", this);
	}
}
