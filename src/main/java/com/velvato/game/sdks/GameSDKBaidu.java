/*
 * Connects a Unity game to the Baidu game SDK. Unity calls start SDK setup, login, payment,
 * lifecycle forwarding and shutdown, and results go back through UnityPlayer.UnitySendMessage to
 * the "driver" object's SDKKitOnResponse method as strings prefixed "1_" for init or "2_" for
 * login. Most SDK and UI work is posted to GameActivity.This's UI thread. Two flags form a
 * handshake so the init reply is sent only once both init() and a successful SDK init callback
 * have happened, in either order. After the first successful login, account-switch and
 * session-invalid listeners are registered, and session invalidation re-initialises the SDK and
 * logs in again.
 */
package com.velvato.game.sdks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.velvato.game.GameActivity;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKBaidu extends GameSDKInterface {

	// set when init() has been called
	private boolean _inited = false;
	// set when the Baidu SDK has initialised successfully
	private boolean _inited2 = false;

	private int appId = 0; // YOUR_APP_ID
	private String appKey = "YOUR_APP_KEY";

	/**
	 * True until the first successful login and guards the one-time listener setup and float view.
	 * Only a session-invalid re-init sets it back to true.
	 */
	private boolean firstLogin = true;
	/**
	 * Created together with mActivityAnalytics, and only in a successful init callback. It is null
	 * before that, and the lifecycle methods use that null as their readiness test.
	 */
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;

	/**
	 * Marks the game side as ready. If the SDK callback has already succeeded, it sends
	 * "1_success" now; otherwise the init2 callback sends it later.
	 */
	public synchronized void init() {
		Log.d("Unity", "init now...");
		
		_inited = true;
		if (_inited2)
			UnityPlayer.UnitySendMessage("driver", "SDKKitOnResponse",
				"1_success");	
	}

	/**
	 * Builds release-domain, landscape settings from appId and appKey and starts SDK init on the
	 * UI thread. The result arrives later, in the callback below.
	 */
	public void init2() {
		GameActivity.This.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDKSetting appInfo = new BDGameSDKSetting();
				appInfo.setAppID(appId);
				appInfo.setAppKey(appKey);
				appInfo.setDomain(BDGameSDKSetting.Domain.RELEASE);// 设置SDK域名环境
				appInfo.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

				BDGameSDK.init(GameActivity.This, appInfo,
					new IResponse<Void>() {

						@Override
						public void onResponse(int resultCode,
								String resultDesc, Void extraData) {
							
							Log.d("Unity", "init callback:" + resultDesc);

							// Only result 0 counts as success. Any other code shows a toast and
							// leaves _inited2 false, so no init reply reaches Unity.
							switch (resultCode) {
							case 0:
								mActivityAnalytics = new ActivityAnalytics(
										GameActivity.This);
								mActivityAdPage = new ActivityAdPage(
										GameActivity.This,
										new ActivityAdPage.Listener() {
											@Override
											public void onClose() {
												Toast.makeText(
														GameActivity.This
																.getApplicationContext(),
														"继续游戏", Toast.LENGTH_LONG)
														.show();
											}
										});

								// Set before _inited is checked, under the same lock as init(), so
								// whichever of init() and this callback runs second sends the reply.
								synchronized (GameSDKBaidu.this) {
									_inited2 = true;
									if (_inited)
										UnityPlayer.UnitySendMessage("driver",
												"SDKKitOnResponse", "1_success");
								}

								BDGameSDK.getAnnouncementInfo(GameActivity.This);
								break;

							default:
								Toast.makeText(GameActivity.This, "初始化失败",
										Toast.LENGTH_LONG).show();
								break;
							}
						}
					});
			}
		});
	}

	/**
	 * Opens the SDK login on the UI thread. On success Unity gets "2_" + uid + "_" + access token;
	 * for example, uid 123 and token abc give "2_123_abc".
	 */
	public void login() {
		Log.d("Unity", "login now...");
		
		GameActivity.This.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.login(new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						Log.d("Unity", "this resultCode is " + resultCode);
						
						String hint = "";

						Log.d("Unity", "login callback:" + resultDesc);
						switch (resultCode) {
						case 0:

							hint = "登录成功";

							UnityPlayer.UnitySendMessage("driver",
									"SDKKitOnResponse", 
									"2_" + BDGameSDK.getLoginUid() + "_" + BDGameSDK.getLoginAccessToken());

							Log.d("Unity", "login succ:" + firstLogin);

							// Listener registration and the float view happen once per login
							// cycle, because firstLogin becomes true again only after a
							// session-invalid re-init.
							if (firstLogin) {
								firstLogin = false;

								setSuspendWindowChangeAccountListener();// 设置切换账号监听
								setSessionInvalidListener();// 设置session失效监听

								BDGameSDK.showFloatView(GameActivity.This); // 显示悬浮窗
							}

							break;
						// Failure (-21) and cancel (-20) both call login() again, so login reopens
						// until some other code arrives. The toast is shown after login() has been
						// called.
						case -21:
							login();
							hint = "登录失败";
							break;

						case -20:
							hint = "取消登录";

							login();
							break;
						// Other codes only show a failure toast and do not retry.
						default:
							hint = "登录失败";
							break;
						}

						Toast.makeText(GameActivity.This, hint,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	/**
	 * Expects a JSON object with fields serverId, amount, roleId and productName. Bad JSON or a
	 * missing field lands in the catch below and is only logged, so no payment starts.
	 */
	public void pay(String data) {
		try {
			Log.d("Unity", "pay now...");

			JSONObject json = new JSONObject(data);

			final String tempServerId = json.getString("serverId");
			final String tempAmount = json.getString("amount");
			final String tempRoleId = json.getString("roleId");
			final String tempProductName = json.getString("productName");

			GameActivity.This.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A new random UUID becomes the cooperator order serial, so every call creates
					// a separate order.
					String strOrderId = UUID.randomUUID().toString();
					int exchangeRatio = 10;
					// 透传信息
					String extra = tempServerId + "_" 
						+ tempRoleId + "_" + BDGameSDK.getLoginUid();

					PayOrderInfo payOrderInfo = new PayOrderInfo();
					payOrderInfo.setCooperatorOrderSerial(strOrderId);
					payOrderInfo.setProductName(tempProductName);

					// amount is parsed as a whole number and multiplied by 100 to get cents; for
					// example, "6" gives 600.
					payOrderInfo.setTotalPriceCent(Long.parseLong(tempAmount) * 100);
					payOrderInfo.setRatio(exchangeRatio);
					payOrderInfo.setExtInfo(extra);

					BDGameSDK.pay(payOrderInfo, null,
							new IResponse<PayOrderInfo>() {

								@Override
								public void onResponse(int resultCode,
										String resultDesc, PayOrderInfo extraData) {
									Log.d("Unity", "pay this resultCode is " + resultCode);
									
									String resultStr = "";

									Log.d("Unity", "pay callback:" + resultDesc);
									// Payment results only appear as toasts and never go to Unity.
									// A code not listed here leaves resultStr empty.
									switch (resultCode) {
									case 0:
										resultStr = "支付成功:" + resultDesc;
										break;
									case -30:
										resultStr = "取消支付";
										break;

									case -31:
										resultStr = "支付失败：" + resultDesc;
										break;
									case -32:
										resultStr = "订单已经提交";
										break;
									default:
										break;
									}
									Toast.makeText(GameActivity.This, resultStr,
											Toast.LENGTH_LONG).show();

								}

							});
				}
			});
		} catch (JSONException e) {
			Log.d("Unity", "pay excetion:" + data);
		}
	}

	/**
	 * Destroys the SDK, then ends the whole process with System.exit(0), so nothing queued after
	 * this runs.
	 */
	@Override
	public void quitGame() {
		GameActivity.This.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.destroy();
				System.exit(0);
			}
		});
	}

	/**
	 * stop, pause and resume act only after a successful SDK init, while mActivityAdPage is
	 * non-null. pause and resume also depend on mActivityAnalytics, which is created in the same
	 * step.
	 */
	public void stop() {
		if (mActivityAdPage != null) {
			GameActivity.This.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivityAdPage.onStop();
				}
			});
		}
	}

	/**
	 * Unlike stop, pause and resume, this calls onDestroy directly on the caller's thread.
	 */
	public void destroy() {
		if (mActivityAdPage != null) {
			mActivityAdPage.onDestroy();
		}
	}

	/**
	 * Hides the float view that the first successful login shows.
	 */
	public void finish() {
		BDGameSDK.closeFloatView(GameActivity.This);
	}

	public void pause() {
		if (mActivityAdPage != null) {
			GameActivity.This.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mActivityAnalytics.onPause();
					mActivityAdPage.onPause();
				}
			});
		}
	}

	public void resume() {
		if (mActivityAdPage != null) {
			GameActivity.This.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mActivityAnalytics.onResume();
					mActivityAdPage.onResume();
				}
			});
		}
	}

	// 设置session失效监听
	private void setSessionInvalidListener() {
		// Registered after the first login. On code 0 the SDK is destroyed and re-initialised with
		// the same settings as init2, then firstLogin is reset and login() runs, so the listeners
		// and float view are set up again. The _inited flags are left alone, so Unity gets no new
		// init reply. Non-zero codes are ignored.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				if (resultCode == 0) {
					BDGameSDK.destroy();
					GameActivity.This.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BDGameSDKSetting appInfo = new BDGameSDKSetting();
							appInfo.setAppID(appId);
							appInfo.setAppKey(appKey);
							appInfo.setDomain(BDGameSDKSetting.Domain.RELEASE);// 设置SDK域名环境
							appInfo.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

							BDGameSDK.init(GameActivity.This, appInfo,
									new IResponse<Void>() {

										@Override
										public void onResponse(
												int resultCode,
												String resultDesc,
												Void extraData) {
											Log.d("Unity",
													"SessionInvalid init callback:"
															+ resultDesc);
											switch (resultCode) {
											case 0:
												firstLogin = true;
												login();// sdk初始化成功之后登录用户
												break;

											default:
												Toast.makeText(
														GameActivity.This,
														"初始化失败",
														Toast.LENGTH_LONG)
														.show();
												break;
											}
										}
									});
						}
					});
				}
			}
		});
	}

	// 重新启动游戏Activity
	private void startNew() {
		// Destroys the SDK, relaunches GameActivity and clears both init flags, so init() and
		// init2() must both complete again before Unity gets "1_success".
		BDGameSDK.destroy();
		Intent intent = new Intent(GameActivity.This, GameActivity.class);
		GameActivity.This.startActivity(intent);// 通过Intent跳转
		_inited = false;
		_inited2 = false;
	}

	// 切换账号回调
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Code 0 sends the new uid and token to Unity in the same "2_" format as login.
				// -20 does nothing. -21 and any other code show a toast and reopen login.
				switch (resultCode) {
				case 0:
					Toast.makeText(GameActivity.This, "切换账号登录成功",
							Toast.LENGTH_LONG).show();
					UnityPlayer.UnitySendMessage("driver",
							"SDKKitOnResponse",
							"2_"
									+ BDGameSDK.getLoginUid()
									+ "_"
									+ BDGameSDK.getLoginAccessToken());
					break;
				case -20:
					break;
				case -21:
					Toast.makeText(GameActivity.This, "切换账号登录失败",
							Toast.LENGTH_LONG).show();
					login();
					break;
				default:
					Toast.makeText(GameActivity.This, "取消切换账号",
							Toast.LENGTH_LONG).show();
					login();
					break;
				}

			}
		});
	}
}
