/*
 * Robolectric tests for the game collection: each starts the game through GameDriver, opens the
 * collection with the menu item, builds the Box activity from the intent the game started, and
 * checks the grid's icons, installed marks, names, what a tap starts, and the list and icons
 * fetched from a local stub server. Grid cells are read by asking the adapter for a fresh view,
 * and pictures are compared by their middle pixel only.
 */
package com.beltetra.android.gamebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetra.android.tripeak.GameActivity;
import com.beltetra.android.tripeak.GameDriver;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Collection opened from the game's menu, its taps, and its refresh on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxTest {

	/**
	 * Package of the second listed game; installing it in the shadow package manager turns its
	 * mark into the hook and its tap into a launch.
	 */
	private static final String OTHER = "com.example.android.othergame";
	/**
	 * Folder the stub server serves the newer list and icons from, read directly here for the
	 * expected bytes.
	 */
	private static final File WWW = new File("stubs/localserver/www/api/json");

	/** A tap on the menu's Collection item; returns the intent the game starts. */
	private static Intent collection(GameActivity game) {
		GameDriver.openMenu(game);
		GameDriver.tapMenuItem(game, "menu", "MENU_COLLECTION");
		// Robolectric only records the started intent, so the Box is built from it by open.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Box.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Box open(Intent intent) {
		// setup runs the activity through create, start and resume, so the grid and its adapter
		// exist on return.
		return Robolectric.buildActivity(Box.class, intent).setup().get();
	}

	private static GridView grid(Box box) {
		return (GridView) box.findViewById(R.id.gridview);
	}

	private static View item(Box box, int position) {
		// A null convertView makes the adapter inflate a new cell each call, so this works even
		// for cells the grid has not laid out.
		return grid(box).getAdapter().getView(position, null, grid(box));
	}

	private static void tap(Box box, int position) {
		grid(box).performItemClick(item(box, position), position, position);
	}

	private static int middle(Bitmap bitmap) {
		// Only the centre pixel is compared, so the shown and the stored bitmap may differ in size
		// as long as their middle colour matches.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The image view shows the picture of that file of the icon folder. */
	private static void assertShows(String file, View view) throws IOException {
		Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
		// Expected icons come from files/beltetra/icon, the same folder the download test finds
		// the fetched icons in.
		File icon = new File(view.getContext().getFilesDir(), "beltetra/icon/" + file);
		try (FileInputStream in = new FileInputStream(icon)) {
			assertEquals(file, middle(BitmapFactory.decodeStream(in)), middle(shown));
		}
	}

	private static void assertItem(Box box, int position, String icon, String mark, String name)
			throws IOException {
		View item = item(box, position);
		assertShows(icon, item.findViewById(R.id.ItemImage));
		assertShows(mark, item.findViewById(R.id.IsInstall));
		assertEquals(name, ((TextView) item.findViewById(R.id.ItemText)).getText().toString());
	}

	/** Bytes as they are, so a list read while it is written doesn't throw. */
	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void showsEachGameWithIconMarkAndName() throws Exception {
		Box box = open(collection(GameDriver.startGame()));
		// The bundled list has two games: this app's own package is installed (hook mark), the
		// other is not (null mark).
		assertEquals(2, grid(box).getAdapter().getCount());
		assertItem(box, 0, "tripeak.png", "hook.png", "Tri Peaks");
		assertItem(box, 1, "othergame.png", "null.png", "Other Game");
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void showsChineseNamesUnderZhCn() throws Exception {
		Box box = open(collection(GameDriver.startGame()));
		assertItem(box, 0, "tripeak.png", "hook.png", "三峰纸牌");
		assertItem(box, 1, "othergame.png", "null.png", "其他游戏");
	}

	@Test
	public void tapClosesStartsGameOrOpensDownload() throws Exception {
		Intent intent = collection(GameDriver.startGame());
		Box box = open(intent);
		// A tap on this game's own item only finishes the Box and starts no activity.
		tap(box, 0);
		assertTrue(box.isFinishing());
		assertNull(shadowOf(box).getNextStartedActivity());

		box = open(intent);
		// A tap on a game not installed finishes the Box and opens its download address.
		tap(box, 1);
		assertTrue(box.isFinishing());
		Intent download = shadowOf(box).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.example.com/othergame.apk", download.getDataString());

		// Once OTHER is installed, a newly opened Box marks it with the hook and a tap starts its
		// SplashActivity instead of the download.
		PackageInfo other = new PackageInfo();
		other.packageName = OTHER;
		shadowOf(box.getPackageManager()).installPackage(other);
		box = open(intent);
		assertItem(box, 1, "othergame.png", "hook.png", "Other Game");
		tap(box, 1);
		assertTrue(box.isFinishing());
		assertEquals(new ComponentName(OTHER, OTHER + ".SplashActivity"),
				shadowOf(box).getNextStartedActivity().getComponent());

		// without the stock browser, another one opens the download address of a game not installed
		shadowOf(box.getPackageManager()).deletePackage(OTHER);
		GameDriver.withoutStockBrowser();
		box = open(intent);
		tap(box, 1);
		assertEquals("http://www.example.com/othergame.apk", shadowOf(box).getNextStartedActivity().getDataString());
	}

	@Test
	public void newerListOnWifiIsSavedAndShownNextTime() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The connectivity shadow reports a connected Wi-Fi network before the game starts, the
		// condition this test covers.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The server is stopped in finally so that later tests can bind port 18080 again.
		HttpServer server = StubServer.start(new File("stubs/localserver/www"), 18080);
		try {
			GameActivity game = GameDriver.startGame();
			File folder = new File(app.getFilesDir(), "beltetra");
			// The collection list is saved as beltetra/tripeak/tripeak, with its icons in the
			// sibling icon folder.
			File list = new File(folder, "tripeak/tripeak");
			// The list is saved as served, less its last line break.
			String newList = read(new File(WWW, "json.php")).trim();
			// Polls up to 400 times 50 ms, about 20 seconds, while the background download writes
			// the list.
			for (int i = 0; i < 400 && !newList.equals(read(list)); i++) {
				Thread.sleep(50);
			}
			assertEquals("saved list", newList, read(list));
			// The icons tripeak2.png and thirdgame.png must be saved byte for byte as served.
			for (String icon : new String[] { "tripeak2.png", "thirdgame.png" }) {
				assertArrayEquals(icon, Files.readAllBytes(new File(WWW, "images/" + icon).toPath()),
						Files.readAllBytes(new File(folder, "icon/" + icon).toPath()));
			}

			Box box = open(collection(game));
			// A Box opened after the download shows three games, the first with its new icon and
			// the third not installed.
			assertEquals(3, grid(box).getAdapter().getCount());
			assertItem(box, 0, "tripeak2.png", "hook.png", "Tri Peaks");
			assertItem(box, 2, "thirdgame.png", "null.png", "Third Game");
		} finally {
			server.stop(0);
		}
	}
}
