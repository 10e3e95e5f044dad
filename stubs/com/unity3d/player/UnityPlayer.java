/*
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage only logs the object, method and
 * message that would reach the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("UnityPlayer", object + "." + method + ": " + message);
	}
}
