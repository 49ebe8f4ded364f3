package com.beltetra.android.tripeak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** Does Android's part for the launcher and the tests: a surface for the splash, taps, keys, and a look at the game. */
public class GameDriver {

	/** Starts the app from its launcher intent and runs the splash until it starts the next screen. */
	public static Intent runSplash() throws InterruptedException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash draws on a SurfaceView, which is the first child of its content view.
		SurfaceView view = (SurfaceView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// Drawing goes to a 320x240 bitmap in place of a screen surface, so the splash can draw
		// without a display.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		};
		// Robolectric creates no surface by itself, so the callbacks are called here to let the
		// splash run.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Intent next;
		// There is no time limit, so a splash that never starts another screen makes the caller
		// hang.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}

	/** The game as the splash starts it, on a landscape screen. */
	public static GameActivity startGame() throws InterruptedException {
		Intent next = runSplash();
		// Set after the splash and before the game is built, so only the game gets the landscape
		// size. The "+" adds to the current qualifiers.
		RuntimeEnvironment.setQualifiers("+w854dp-h480dp-land");
		GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		// Half a second of looper time, so that what the game posts while starting gets run.
		idle(500);
		return game;
	}

	/** A device without the stock browser: starting an activity that no app has fails, as on a phone, and another browser opens web addresses. */
	public static void withoutStockBrowser() {
		Application app = RuntimeEnvironment.getApplication();
		// With this set, starting an activity that no app declares throws, as it does on a phone.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	public static void idle(long millis) {
		// Advances the main looper's clock. Tasks due within that time run, and later ones wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger put down and lifted at a point of the scene (camera and view are the same size here). */
	public static void press(GameActivity game, float x, float y) {
		// Down and up share one timestamp, so the touch has no duration.
		long t = SystemClock.uptimeMillis();
		game.findViewById(R.id.flip_render).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.findViewById(R.id.flip_render).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap, then half a second for the game to move the cards. */
	public static void tap(GameActivity game, float x, float y) {
		press(game, x, y);
		idle(500);
	}

	public static void key(GameActivity game, int keyCode) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(500);
	}

	public static void tap(GameActivity game, RectangularShape shape) {
		// Aims at the shape's centre in scene coordinates.
		tap(game, shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
	}

	/** Opens the main menu by its button. */
	public static void openMenu(GameActivity game) {
		tap(game, (RectangularShape) get(game, "mMenuButton"));
	}

	/** Taps the item of a menu ("menu" or "options") that has the id of that GameActivity constant. */
	public static void tapMenuItem(GameActivity game, String menu, String id) {
		IEntity items = ((MenuScene) get(game, menu)).getFirstChild();
		for (int i = 0; i < items.getChildCount(); i++) {
			IEntity item = items.getChild(i);
			// The id constant is a static of GameActivity, so it is read with a null owner.
			if (item instanceof IMenuItem && ((IMenuItem) item).getID() == (Integer) get(null, id)) {
				tap(game, (RectangularShape) item);
				return;
			}
		}
		// Fails the test when no item in that menu has the id.
		throw new AssertionError("no menu item " + id);
	}

	/**
	 * Deals a chosen game through the menu's Replay, which deals again the draws it recorded: the
	 * puzzle gets these values in dealing order (layer 0 first), the waste card that value, the stock
	 * the other cards.
	 */
	public static void replayDeal(GameActivity game, int[] puzzleValues, int wasteValue) {
		List<Integer> order = new ArrayList<Integer>();
		for (int value : puzzleValues) {
			order.add(value);
		}
		List<Integer> rest = new ArrayList<Integer>();
		// A deck of 52 cards with values 1 to 13, four of each. Each value may occur at most four
		// times across puzzleValues and wasteValue together.
		for (int i = 0; i < 52; i++) {
			rest.add(i % 13 + 1);
		}
		for (int value : order) {
			rest.remove(Integer.valueOf(value));
		}
		rest.remove(Integer.valueOf(wasteValue));
		order.addAll(rest);
		// The waste card is dealt last, after the stock.
		order.add(wasteValue);
		// The recorded draws are indexes into the cards not yet drawn, in the order initAllCard makes them.
		List<Integer> left = new ArrayList<Integer>();
		for (int i = 0; i < 52; i++) {
			left.add(i % 13 + 1);
		}
		List<Integer> draws = get(game, "mRandomList");
		// The game's own list is filled in place, and Replay reads it.
		draws.clear();
		for (int value : order) {
			// Each draw is the card's index among the cards still left. Drawing 2 twice gives
			// index 1, then 13, because the first 2 has been removed.
			int index = left.indexOf(value);
			draws.add(index);
			left.remove(index);
		}
		openMenu(game);
		tapMenuItem(game, "menu", "MENU_REPLAY");
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		try {
			// Fields are always looked up on GameActivity. A null owner reads a static field.
			Field field = GameActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static String text(GameActivity game, String name) {
		return ((ChangeableText) get(game, name)).getText();
	}

	public static TripeakLayer[] layers() {
		// A static field, read with a null owner.
		return get(null, "mLayerCollection");
	}

	public static List<Card> stock() {
		return get(null, "mTripeakAnchor");
	}

	public static List<Card> waste() {
		return get(null, "mDeckAnchor");
	}

	static String describe(Card card) {
		return card.getmCardValue() + (card.isFace() ? "" : "?");
	}

	/** What the game screen holds: its texts, the cards of each layer (? face down), stock and waste. */
	public static String describe(GameActivity game) {
		StringBuilder out = new StringBuilder();
		out.append(text(game, "mScoreText")).append(" | ").append(text(game, "mRunsText")).append(" | ")
				.append(text(game, "mTimeText")).append('\n');
		TripeakLayer[] layers = layers();
		for (int i = 0; i < layers.length; i++) {
			out.append("layer ").append(i).append(':');
			for (int j = 0; j < layers[i].getChildCount(); j++) {
				IEntity child = layers[i].getChild(j);
				out.append(' ').append(describe((Card) child));
			}
			out.append('\n');
		}
		out.append("stock:");
		for (Card card : stock()) {
			out.append(' ').append(describe(card));
		}
		out.append("\nwaste:");
		for (Card card : waste()) {
			out.append(' ').append(describe(card));
		}
		return out.append('\n').toString();
	}
}
