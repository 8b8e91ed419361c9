/*
 * Keeps static slots for the application object, filled only by initApp, and for the activity
 * currently in front.
 */
package com.wellaza.apzone.singleting;

import android.app.Activity;
import android.app.Application;

public class MyApplication extends Application {

	public static Activity mTopActivity;//当前在前台的界面

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	public void initApp(MyApplication application) {
		instance = application;
	}
}
