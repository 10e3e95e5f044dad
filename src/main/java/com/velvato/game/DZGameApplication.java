/*
 * Application class whose startup is left entirely to the Baidu game SDK's application class.
 */
package com.velvato.game;

import com.baidu.gamesdk.BDGameApplication;

public class DZGameApplication extends BDGameApplication {

	public void onCreate() {
		super.onCreate();

	}
}
