package com.beltetra.android.tripeak;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * The app's Application: sets the score service up when the app starts and keeps the play session's
 * status and mode (the score service's zero-based mode).
 */
public class SLDemoUIApplication extends Application {

	public enum GamePlaySessionStatus {
		NORMAL, CHALLENGE
	}

	/**
	 * Static, so it lasts for the whole process rather than one screen. It is null until it is
	 * first set.
	 */
	private static GamePlaySessionStatus gamePlaySessionStatus;
	/**
	 * An Integer rather than an int, so it reads null until a mode is set.
	 */
	private static Integer gamePlaySessionMode;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs once per process before any activity, so the score service is
		// ready before the first screen.
		ScoreloopManagerSingleton.init(this);
	}

	public static GamePlaySessionStatus getGamePlaySessionStatus() {
		return gamePlaySessionStatus;
	}

	public static void setGamePlaySessionStatus(GamePlaySessionStatus status) {
		gamePlaySessionStatus = status;
	}

	public static Integer getGamePlaySessionMode() {
		return gamePlaySessionMode;
	}

	public static void setGamePlaySessionMode(Integer mode) {
		gamePlaySessionMode = mode;
	}
}
