/*
 * Stand-in for the Baidu game SDK, a sign-in and billing service that can't be had here. It logs
 * each call it gets, answers init with 0, login with 0 and a stand-in account, and pay with -31
 * (unpaid).
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	static final String TAG = "BDGameSDK";

	private static String loginUid;
	private static String loginAccessToken;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		Log.d(TAG, "init appId=" + setting.appId + " appKey=" + setting.appKey + " "
				+ setting.domain + " " + setting.orientation);
		response.onResponse(0, "init done", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		Log.d(TAG, "getAnnouncementInfo");
	}

	public static void login(IResponse<Void> response) {
		loginUid = "10001";
		loginAccessToken = UUID.randomUUID().toString();
		Log.d(TAG, "login " + loginUid);
		response.onResponse(0, "stand-in account " + loginUid, null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		Log.d(TAG, "setSuspendWindowChangeAccountListener");
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		Log.d(TAG, "setSessionInvalidListener");
	}

	public static void showFloatView(Activity activity) {
		Log.d(TAG, "showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		Log.d(TAG, "closeFloatView");
	}

	public static void pay(PayOrderInfo order, String user, IResponse<PayOrderInfo> response) {
		Log.d(TAG, "pay " + order);
		response.onResponse(-31, "unpaid: " + order, order);
	}

	public static void destroy() {
		Log.d(TAG, "destroy");
		loginUid = null;
		loginAccessToken = null;
	}
}
