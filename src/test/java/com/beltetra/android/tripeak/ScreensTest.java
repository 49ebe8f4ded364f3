/*
 * Tests for the screens the game opens: the score service's result, leaderboard and achievements
 * screens, the help page and the puzzle choice list. Helpers win a Tripeaks deal, open a menu
 * option, read a list screen's rows and run a puzzle choice; the intents the game starts are taken
 * from the Robolectric shadow and the screens built from them.
 */
package com.beltetra.android.tripeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The screens around the game: score service (result, leaderboard, achievements), help, puzzle choice. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Wins a Tripeaks deal in one run of 28 cards (top layer first, after a waste card of 1) and
	 * returns the activity the game starts once the score service reports the submit.
	 */
	private static Intent win(GameActivity game) {
		// Values are derived from the layout so the bottom layer is played first in one run: each
		// card gets (cards in deeper layers + j + 1) % 13 + 1. For Tripeaks, layer 3 gives 2..11,
		// layer 2 starts at (10+1)%13+1 = 12 and wraps to 1, and layer 0 gives (25+1)%13+1 = 1 up
		// to 3.
		float[][][] layout = Puzzle.TRIPEAKSPUZZLE;
		// 28 is the Tripeaks layout's card total.
		int[] values = new int[28];
		int n = 0;
		for (int i = 0; i < layout.length; i++) {
			int played = 0;
			for (int k = i + 1; k < layout.length; k++) {
				played += layout[k].length;
			}
			for (int j = 0; j < layout[i].length; j++) {
				values[n++] = (played + j + 1) % 13 + 1;
			}
		}
		GameDriver.replayDeal(game, values, 1);
		List<Card> order = new ArrayList<Card>();
		TripeakLayer[] layers = GameDriver.layers();
		for (int i = layers.length - 1; i >= 0; i--) {
			for (int j = 0; j < layers[i].getChildCount(); j++) {
				order.add((Card) layers[i].getChild(j));
			}
		}
		for (Card card : order) {
			GameDriver.tap(game, card);
		}
		// The idle gives the game time to submit and start the result screen before the started
		// intent is read.
		GameDriver.idle(500);
		return shadowOf(game).getNextStartedActivity();
	}

	private static Intent openOption(GameActivity game, String item) {
		GameDriver.openMenu(game);
		GameDriver.tapMenuItem(game, "menu", "MENU_OPTIONS");
		GameDriver.tapMenuItem(game, "options", item);
		return shadowOf(game).getNextStartedActivity();
	}

	private static <T extends Activity> List<String> rows(Class<T> cls, Intent intent) {
		// The intent must target the expected screen before that screen is built from it.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		// The list is read as the first child of the content view.
		ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	@Test
	public void resultScreenOpensAfterWinWithItsScore() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		Intent result = win(game);
		assertEquals(ShowResultOverlayActivity.class.getName(), result.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(ShowResultOverlayActivity.class, result).setup().get();
		TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// 4060 for the run, 230 for the 23 stock cards, 50 for the unused joker.
		assertEquals("Score: 4340", text.getText().toString());
	}

	@Test
	public void wonScoreIsOnLeaderboardOfItsPuzzle() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		win(game);
		Intent leaderboard = openOption(game, "MENU_LEADERBOARD");
		// The leaderboard intent for this win must carry mode 0 as its extra.
		assertEquals(0, leaderboard.getIntExtra("mode", -1));
		// A single row, formatted as rank, a dot, two spaces and the rounded score.
		assertEquals(List.of("1.  4340"), rows(LeaderboardsScreenActivity.class, leaderboard));
	}

	@Test
	public void wonAwardsAreOnAchievementsScreen() throws InterruptedException {
		GameDriver.startGame();
		GameActivity game = GameDriver.startGame(); // a second game screen, the awards already loaded
		win(game);
		List<String> rows = rows(AchievementsScreenActivity.class, openOption(game, "MENU_ACHIEVEMENT"));
		// A run of all 28 cards, no undo or hint, 4340 points: every Tripeaks award but the run of 10 to 13.
		assertEquals(30, rows.size());
		for (int i = 0; i < rows.size(); i++) {
			// Rows 0 to 4 are won except row 3.
			boolean won = i < 5 && i != 3;
			assertTrue(rows.get(i), rows.get(i).endsWith(won ? ": achieved" : ": not achieved"));
		}
		assertEquals("Tripeaks: longest run 14 or more: achieved", rows.get(4));
	}

	@Test
	public void howToPlayOpensHelpPage() throws Exception {
		GameActivity game = GameDriver.startGame();
		Intent help = openOption(game, "MENU_HOWTOPLAY");
		assertEquals(HowToPlayActivity.class.getName(), help.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(HowToPlayActivity.class, help).setup().get();
		WebView webView = (WebView) screen.findViewById(R.id.webview);
		assertEquals("file:///android_asset/help/index.html", shadowOf(webView).getLastLoadedUrl());
		// read() returns -1 on an empty stream, so a value of at least 0 means the page has
		// content.
		assertTrue(screen.getAssets().open("help/index.html").read() >= 0);
	}

	/** Opens Choose puzzle, checks the six rows, lets the list finish as a row tap or Back does, hands the result back. */
	private static void choose(GameActivity game, int row) {
		GameDriver.openMenu(game);
		GameDriver.tapMenuItem(game, "menu", "MENU_CHOOSEPUZZLE");
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(ModeListActivity.class.getName(), started.intent.getComponent().getClassName());
		// The request code is the game's current mode.
		assertEquals(((Integer) GameDriver.get(game, "mode")).intValue(), started.requestCode);
		ModeListActivity modeList = Robolectric.buildActivity(ModeListActivity.class, started.intent).setup().get();
		ListView list = modeList.getListView();
		Adapter adapter = list.getAdapter();
		String[] names = { "Tripeaks", "Bone", "Trilines", "Caterpillar", "Pyramid", "Mirror" };
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Map<?, ?>) adapter.getItem(i)).get("name"));
		}
		// A negative row means Back instead of a row tap.
		if (row < 0) {
			modeList.onBackPressed();
		} else {
			list.performItemClick(adapter.getView(row, null, list), row, adapter.getItemId(row));
		}
		assertTrue(modeList.isFinishing());
		// The list's result code and intent are handed back as the game's activity result.
		shadowOf(game).receiveResult(started.intent, shadowOf(modeList).getResultCode(),
				shadowOf(modeList).getResultIntent());
		GameDriver.idle(500);
	}

	/**
	 * Only layer and per-layer card counts are compared against the mode's layout.
	 */
	private static void assertDealt(int mode) {
		float[][][] layout = Puzzle.mPuzzleMap.get(mode);
		TripeakLayer[] layers = GameDriver.layers();
		assertEquals(layout.length, layers.length);
		for (int i = 0; i < layout.length; i++) {
			assertEquals(layout[i].length, layers[i].getChildCount());
		}
	}

	@Test
	public void chosenPuzzleIsDealtAndKeptAfterRestart() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		// Row 4 is Pyramid and is saved as mode 5, so the mode is the row plus one.
		choose(game, 4);
		assertDealt(5);
		assertEquals(5, game.getSharedPreferences("tripeak", Context.MODE_PRIVATE).getInt("mode", 0));
		// A fresh game reads the saved mode and deals it again.
		GameDriver.startGame();
		assertDealt(5);
	}

	@Test
	public void backKeepsCurrentPuzzle() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		String before = GameDriver.describe(game);
		choose(game, -1);
		String after = GameDriver.describe(game);
		// The same deal stays: everything but the first line (score, runs, ticking time).
		assertEquals(before.substring(before.indexOf('\n')), after.substring(after.indexOf('\n')));
		// With nothing saved the game deals mode 1, and Back stores no mode.
		assertDealt(1);
		assertFalse(game.getSharedPreferences("tripeak", Context.MODE_PRIVATE).contains("mode"));
	}
}
