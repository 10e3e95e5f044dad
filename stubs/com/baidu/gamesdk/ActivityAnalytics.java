/*
 * Stand-in for the Baidu game SDK's analytics: it logs the lifecycle calls it gets.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {

	public ActivityAnalytics(Activity activity) {
		Log.d(BDGameSDK.TAG, "ActivityAnalytics created");
	}

	public void onPause() { Log.d(BDGameSDK.TAG, "ActivityAnalytics onPause"); }

	public void onResume() { Log.d(BDGameSDK.TAG, "ActivityAnalytics onResume"); }
}
