/*
 * Robolectric tests that play the solitaire game through the GameDriver helpers: each test starts
 * a game activity, usually replays one of the fixed deals below, taps cards, buttons and menu
 * items, then reads back the layers, stock and waste piles and the named text fields. The three
 * value arrays give a deal's order, and the second argument of replayDeal is the starting waste
 * card's value. The last test checks the waste pile's fit rule on bare cards, with no game
 * running.
 */
package com.beltetra.android.tripeak;

import static com.beltetra.android.tripeak.GameDriver.get;
import static com.beltetra.android.tripeak.GameDriver.idle;
import static com.beltetra.android.tripeak.GameDriver.layers;
import static com.beltetra.android.tripeak.GameDriver.stock;
import static com.beltetra.android.tripeak.GameDriver.tap;
import static com.beltetra.android.tripeak.GameDriver.text;
import static com.beltetra.android.tripeak.GameDriver.waste;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.beltetra.android.gamebox.GameBox;

import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/** Tripeaks, dealing order (layers of 3, 6, 9, 10); waste 5: face up 4 3 2 9 9 9 13 13 13 6. */
	private static final int[] PLAY = { 8, 8, 1, 7, 7, 7, 6, 6, 6, 10, 10, 10, 11, 11, 11, 12, 12, 8, 4, 3, 2, 9, 9,
			9, 13, 13, 13, 6 };
	/** One run over all 28 cards from a waste 1, top layer first: 2..11, 12 13 1..7, 8..13, 1 2 3. */
	private static final int[] WIN = { 1, 2, 3, 8, 9, 10, 11, 12, 13, 12, 13, 1, 2, 3, 4, 5, 6, 7, 2, 3, 4, 5, 6, 7,
			8, 9, 10, 11 };
	/** Face up 9 9 9 9 12 12 12 12 11 11: once a 9 goes on the joker nothing fits. */
	private static final int[] LOSE = { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 6, 6, 6, 7, 7, 7, 9, 9, 9, 9, 12, 12, 12,
			12, 11, 11 };

	/**
	 * Child index follows the layer's own child order; layer 3 is the face-up bottom row of the
	 * Tripeaks deal.
	 */
	private static Card card(int layer, int index) {
		return (Card) layers()[layer].getChild(index);
	}

	/**
	 * The last list element is the pile's top; an empty pile makes get(-1) throw
	 * IndexOutOfBoundsException.
	 */
	private static Card top(List<Card> pile) {
		return pile.get(pile.size() - 1);
	}

	/**
	 * The menu counts as open while this scene has a child scene.
	 */
	private static Scene scene(GameActivity game) {
		return game.getEngine().getScene();
	}

	@Test
	public void theSplashReadsTheCollectionAndOpensTheGame() throws InterruptedException {
		// The first run's intent is discarded; only the second start is checked.
		GameDriver.runSplash();
		Intent next = GameDriver.runSplash(); // a second start in the same process reads the list anew
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, GameBox.appItems.size());
	}

	@Test
	public void dealsEachPuzzleFromTheSavedMode() throws InterruptedException {
		// One deal per saved mode, 1 to 6, all within one test.
		for (int mode = 1; mode <= 6; mode++) {
			// The mode must be saved before startGame so the new activity deals that puzzle;
			// commit writes synchronously.
			RuntimeEnvironment.getApplication().getSharedPreferences("tripeak", Context.MODE_PRIVATE).edit()
					.putInt("mode", mode).commit();
			GameActivity game = GameDriver.startGame();
			float[][][] puzzle = Puzzle.mPuzzleMap.get(mode);
			assertEquals(puzzle.length, layers().length);
			int cards = 0;
			for (int i = 0; i < puzzle.length; i++) {
				assertEquals(puzzle[i].length, layers()[i].getChildCount());
				for (int j = 0; j < puzzle[i].length; j++) {
					// Only the last layer is dealt face up.
					assertEquals(i == puzzle.length - 1, card(i, j).isFace());
				}
				cards += puzzle[i].length;
			}
			// Every deck card not in the layout is in the stock, less the one turned onto the
			// waste: for Tripeaks 52 - (3+6+9+10) - 1 = 23.
			assertEquals(52 - cards - 1, stock().size());
			assertFalse(top(stock()).isFace());
			assertEquals(1, waste().size());
			assertTrue(top(waste()).isFace());
			assertEquals("Score: 0", text(game, "mScoreText"));
			assertEquals("Runs: 0", text(game, "mRunsText"));
		}
	}

	@Test
	public void timeTicksEachSecond() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		assertEquals("Time: 00:00", text(game, "mTimeText"));
		// Real time must pass for the clock to move, so the test sleeps just over a second before
		// idling.
		Thread.sleep(1100);
		idle(100);
		assertEquals("Time: 00:01", text(game, "mTimeText"));
	}

	@Test
	public void cardsOneApartPlayScoreByRunAndUncoverTheLayerBelow() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, PLAY, 5);
		// With PLAY these show 4, 3 and 2, each one below the card before it, starting from the
		// waste's 5.
		Card four = card(3, 0), three = card(3, 1), two = card(3, 2);
		tap(game, four);
		assertSame(four, top(waste()));
		assertEquals("Score: 10", text(game, "mScoreText"));
		// One card gone is not enough to uncover card(2, 0).
		assertFalse(card(2, 0).isFace());
		tap(game, three);
		// The second card of a run is worth 20, so 10 + 20 = 30.
		assertEquals("Score: 30", text(game, "mScoreText"));
		assertTrue("no card of layer 3 covers it any more", card(2, 0).isFace());
		assertFalse(card(2, 1).isFace());
		tap(game, two);
		// The third adds 30: 10 + 20 + 30 = 60.
		assertEquals("Score: 60", text(game, "mScoreText"));
		assertEquals("Runs: 3", text(game, "mRunsText"));
		assertEquals("Combo 3", text(game, "mComboText"));
	}

	@Test
	public void aCardThatDoesNotFitShakesAndStays() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, PLAY, 5);
		// A 9 is not one apart from the waste's 5.
		Card nine = card(3, 3);
		// A bare press at a point inside the card, then short idles, so the shake can be caught
		// while it runs.
		GameDriver.press(game, nine.getX() + 5, nine.getY() + 5);
		idle(100);
		// Still rotated 100 ms in, to within 0.1.
		assertNotEquals(0f, nine.getRotation(), 0.1f);
		idle(500);
		// After the shake the card is back in its layer and the waste is untouched.
		assertSame(layers()[3], nine.getParent());
		assertEquals(1, waste().size());
		assertEquals("Score: 0", text(game, "mScoreText"));
	}

	@Test
	public void theStockTurnsItsTopCardAndEndsTheRun() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, PLAY, 5);
		// A card is played first so there is a run for the draw to end.
		tap(game, card(3, 0));
		Card next = top(stock());
		tap(game, next);
		assertSame(next, top(waste()));
		assertTrue(next.isFace());
		// 23 stock cards less the one drawn.
		assertEquals(22, stock().size());
		assertEquals("Runs: 0", text(game, "mRunsText"));
	}

	@Test
	public void anyCardFitsOnTheJoker() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, PLAY, 5);
		Card joker = get(game, "joker");
		tap(game, joker);
		assertSame(joker, top(waste()));
		Card nine = card(3, 3);
		// The same 9 that misfits on the 5 goes on the joker.
		tap(game, nine);
		assertSame(nine, top(waste()));
	}

	@Test
	public void undoTakesBackTheLastMoveByButtonAndByBack() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, PLAY, 5);
		Card four = card(3, 0), three = card(3, 1), uncovered = card(2, 0);
		tap(game, four);
		tap(game, three);
		tap(game, (Sprite) get(game, "mUndoButton"));
		assertSame(layers()[3], three.getParent());
		// The taken-back card's layout centre is restored along with its parent.
		assertEquals(-3.5f, three.getmCenterPointX(), 0);
		assertSame(four, top(waste()));
		assertFalse(uncovered.isFace());
		// Only the undone card's 20 points come off.
		assertEquals("Score: 10", text(game, "mScoreText"));
		assertEquals("Runs: 0", text(game, "mRunsText"));
		tap(game, three);
		// Back takes the last move back just as the undo button does.
		GameDriver.key(game, KeyEvent.KEYCODE_BACK);
		assertSame(layers()[3], three.getParent());
		assertEquals("Score: 10", text(game, "mScoreText"));
		Card drawn = top(stock());
		tap(game, drawn);
		GameDriver.key(game, KeyEvent.KEYCODE_BACK);
		// Undoing a draw returns the card face down to the top of the stock, which is back to 23.
		assertSame(drawn, top(stock()));
		assertFalse(drawn.isFace());
		assertEquals(23, stock().size());
	}

	@Test
	public void hintPulsesThePlayableCardsInTurn() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, PLAY, 5);
		Sprite hint = get(game, "mHintButton");
		// On the waste's 5 only the 4 and the 6 at card(3, 9) fit.
		Card four = card(3, 0), six = card(3, 9);
		// The hint starts with the 6, then moves on to the 4 and wraps back to the 6.
		for (Card expected : new Card[] { six, four, six }) {
			GameDriver.press(game, hint.getX() + 5, hint.getY() + 5);
			idle(200);
			// Mid-pulse the hinted card is scaled up while the other stays at 1.
			assertTrue(expected.getScaleX() > 1);
			assertEquals(1, (expected == six ? four : six).getScaleX(), 0);
			// The rest of the wait lets the pulse finish before the next press.
			idle(600);
		}
	}

	@Test
	public void winningAddsTheBonusesAndStopsTheTime() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		// The same activity is dealt again for the second pass, which first puts the joker on the
		// waste; the 2 still fits on it, so the run reaches all 28 cards.
		for (boolean useJoker : new boolean[] { false, true }) {
			GameDriver.replayDeal(game, WIN, 1);
			if (useJoker) {
				tap(game, (Card) get(game, "joker"));
			}
			Card[] order = new Card[28];
			int n = 0;
			// Bottom layer first, each layer in child order, so the values follow WIN's single run
			// 2..13, 1..13, 1..3 from the waste's 1, with king and ace joined.
			for (int layer = 3; layer >= 0; layer--) {
				for (int i = 0; i < layers()[layer].getChildCount(); i++) {
					order[n++] = card(layer, i);
				}
			}
			for (Card card : order) {
				tap(game, card);
			}
			// 10 + 20 + ... + 280, 10 for each of the 23 stock cards, 50 without the joker
			assertEquals("Score: " + (4060 + 230 + (useJoker ? 0 : 50)), text(game, "mScoreText"));
			assertTrue(GameActivity.isFinished);
			assertSame(GameActivity.mTopLayer, ((IEntity) get(game, "mCongratulationsText")).getParent());
			String time = text(game, "mTimeText");
			// With the game over, the clock must not move after a further second.
			Thread.sleep(1100);
			idle(100);
			assertEquals(time, text(game, "mTimeText"));
		}
	}

	@Test
	public void noMoreMovesWhenNothingFitsTheStockIsEmptyAndTheJokerUsed() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, LOSE, 5);
		IEntity noMore = get(null, "mNoMoreText");
		// Drawing the stock empty must not end the game while the joker is still unused.
		while (!stock().isEmpty()) {
			tap(game, top(stock()));
			assertTrue(noMore.getParent() != GameActivity.mTopLayer);
		}
		tap(game, (Card) get(game, "joker"));
		assertTrue(noMore.getParent() != GameActivity.mTopLayer);
		// card(3, 0) is a 9; once it lies on the joker no 9, 11 or 12 fits, so the no-more-moves
		// text comes up.
		tap(game, card(3, 0));
		assertSame(GameActivity.mTopLayer, noMore.getParent());
	}

	@Test
	public void theMenuOpensByButtonAndKeyAndCloses() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		// The menu opens as a child scene and MENU_CLOSE removes it; the menu key toggles it both
		// ways.
		GameDriver.openMenu(game);
		assertTrue(scene(game).hasChildScene());
		GameDriver.tapMenuItem(game, "menu", "MENU_CLOSE");
		assertFalse(scene(game).hasChildScene());
		GameDriver.key(game, KeyEvent.KEYCODE_MENU);
		assertTrue(scene(game).hasChildScene());
		GameDriver.key(game, KeyEvent.KEYCODE_MENU);
		assertFalse(scene(game).hasChildScene());
	}

	@Test
	public void newGameDealsAFreshGameAndReplayTheSameOne() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.replayDeal(game, PLAY, 5);
		tap(game, card(3, 0));
		// A snapshot taken after one move.
		String dealt = GameDriver.describe(game);
		GameDriver.openMenu(game);
		GameDriver.tapMenuItem(game, "menu", "MENU_NEWGAME");
		assertFalse(scene(game).hasChildScene());
		assertEquals("Score: 0", text(game, "mScoreText"));
		// A new game deals a full Tripeaks layout again: 10 bottom cards, 23 in the stock.
		assertEquals(10, layers()[3].getChildCount());
		assertEquals(23, stock().size());
		GameDriver.replayDeal(game, PLAY, 5);
		String replayed = GameDriver.describe(game);
		GameDriver.openMenu(game);
		GameDriver.tapMenuItem(game, "menu", "MENU_REPLAY");
		assertEquals(replayed, GameDriver.describe(game));
		// REPLAY restores the state just after dealing, not after the move made in the snapshot,
		// so the two differ.
		assertNotEquals(dealt, replayed);
	}

	@Test
	public void soundCanBeSwitchedOffAndStaysOffAfterARestart() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.openMenu(game);
		GameDriver.tapMenuItem(game, "menu", "MENU_OPTIONS");
		GameDriver.tapMenuItem(game, "options", "MENU_SOUND");
		// Switching sound off saves isNeedSound = false in the "tripeak" preferences.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("tripeak", Context.MODE_PRIVATE)
				.getBoolean("isNeedSound", true));
		game.finish();
		GameActivity restarted = GameDriver.startGame();
		// The restarted game reads that setting and shows tile 1 on its sound sprite.
		assertEquals(1, ((AnimatedSprite) get(restarted, "sound")).getCurrentTileIndex());
	}

	@Test
	public void exitAsksFirst() throws InterruptedException {
		GameActivity game = GameDriver.startGame();
		GameDriver.openMenu(game);
		GameDriver.tapMenuItem(game, "menu", "MENU_EXIT");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button closes the dialog and leaves the game running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void theWastePileTakesCardsOneApartKingAndAceJoinedAndAnyOnTheJoker() {
		// A texture only so card regions can be cut; nothing is drawn.
		Texture texture = new Texture(64, 64, TextureOptions.DEFAULT);
		DeckAnchor waste = new DeckAnchor();
		// An empty waste takes any card.
		assertTrue(waste.isCanAppendCard(card(texture, 9)));
		// Each pair is {top of the waste, card offered}; the 14 pair is the joker case of the test
		// name.
		int[][] fits = { { 5, 4 }, { 5, 6 }, { 1, 13 }, { 13, 1 }, { 1, 2 }, { 14, 9 } };
		int[][] misfits = { { 5, 5 }, { 5, 7 }, { 5, 3 }, { 12, 1 }, { 2, 13 } };
		for (int[] pair : fits) {
			// Cards pile up across the pairs, so only the top just added decides each check.
			waste.add(card(texture, pair[0]));
			assertTrue(pair[1] + " on " + pair[0], waste.isCanAppendCard(card(texture, pair[1])));
		}
		for (int[] pair : misfits) {
			waste.add(card(texture, pair[0]));
			// Misfits: equal values, two apart, and 12 or 2 against the king and ace join.
			assertFalse(pair[1] + " on " + pair[0], waste.isCanAppendCard(card(texture, pair[1])));
		}
	}

	/**
	 * Size and region do not matter; only the value set here is checked.
	 */
	private static Card card(Texture texture, int value) {
		Card card = new Card(0, 0, 22, 31, TextureRegionFactory.extractFromTexture(texture, 0, 0, 22, 31));
		card.setmCardValue(value);
		return card;
	}
}
