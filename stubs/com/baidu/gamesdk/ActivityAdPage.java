/*
 * Stand-in for the Baidu game SDK's ad page: it logs the lifecycle calls it gets.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
		Log.d(BDGameSDK.TAG, "ActivityAdPage created");
	}

	public void onPause() { Log.d(BDGameSDK.TAG, "ActivityAdPage onPause"); }

	public void onResume() { Log.d(BDGameSDK.TAG, "ActivityAdPage onResume"); }

	public void onStop() { Log.d(BDGameSDK.TAG, "ActivityAdPage onStop"); }

	public void onDestroy() { Log.d(BDGameSDK.TAG, "ActivityAdPage onDestroy"); }
}
