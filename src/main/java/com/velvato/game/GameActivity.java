/*
 * Launcher activity of the Unity game. It keeps itself in This and holds the channel SDK bridge,
 * which the game reaches through GameActivity.This and calls.
 */
package com.velvato.game;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.velvato.game.sdks.GameSDKBaidu;
import com.velvato.game.sdks.GameSDKInterface;

public class GameActivity extends UnityPlayerActivity {

	public static GameActivity This;

	public GameSDKInterface gameSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		This = this;
		gameSDK = new GameSDKBaidu();
	}
}
