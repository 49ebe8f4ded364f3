/*
 * Stand-in for the online score service's ScoreloopManagerSingleton, which can't be had here: holds the
 * one local ScoreloopManager of the app.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;

public class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	public static void init(Context context) {
		manager = new ScoreloopManager(context.getApplicationContext());
	}

	public static ScoreloopManager get() {
		return manager;
	}
}
