/*
 * The game's part of a run, as Unity's "driver" object plays it: the app starts from its manifest,
 * then the example calls the SDK bridge through GameActivity.This and prints each toast. Run as a
 * plain process (README), it ends with quitGame's own exit.
 */
package com.velvato.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.velvato.game.sdks.GameSDKInterface;

@RunWith(RobolectricTestRunner.class)
public class GameDriverExample {

	@Test
	public void play() {
		Robolectric.buildActivity(GameActivity.class).setup();
		GameSDKInterface sdk = GameActivity.This.gameSDK;
		sdk.init();
		sdk.init2();
		sdk.login();
		toast();
		sdk.pay("{\"serverId\":\"s1\",\"amount\":\"6\",\"roleId\":\"r1\",\"productName\":\"60 gems\"}");
		toast();
		sdk.pay("{\"serverId\":\"s1\",\"amount\":\"6\",\"productName\":\"60 gems\"}");
		sdk.pause();
		sdk.resume();
		sdk.stop();
		sdk.finish();
		sdk.destroy();
		sdk.quitGame();
	}

	private static void toast() {
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
