/*
 * Stand-in for the Baidu game SDK's application class: a plain Application that logs its start.
 */
package com.baidu.gamesdk;

import android.app.Application;
import android.util.Log;

public class BDGameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(BDGameSDK.TAG, "BDGameApplication onCreate");
	}
}
