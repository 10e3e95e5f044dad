/*
 * Base of a channel SDK bridge: the calls the game makes on it.
 */
package com.velvato.game.sdks;

public abstract class GameSDKInterface {

	public abstract void init();

	public abstract void init2();

	public abstract void login();

	public abstract void pay(String data);

	public abstract void quitGame();

	public abstract void stop();

	public abstract void destroy();

	public abstract void finish();

	public abstract void pause();

	public abstract void resume();
}
