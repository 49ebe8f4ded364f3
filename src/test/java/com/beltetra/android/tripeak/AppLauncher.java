package com.beltetra.android.tripeak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (README): launches the app as a phone would and prints the dealt game. Not one of the tests. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		System.out.println("Started " + game.getClass().getSimpleName() + " after the splash:");
		// Prints score, runs and time, then each layer, the stock and the waste, with ? marking a
		// face-down card.
		System.out.println(GameDriver.describe(game));
	}
}
