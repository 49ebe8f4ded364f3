package com.beltetra.android.advertisement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.admob.android.ads.AdView;
import com.adwo.adsdk.AdwoAdView;
import com.beltetra.android.tripeak.GameActivity;
import com.beltetra.android.tripeak.GameDriver;
import com.beltetra.android.tripeak.R;
import com.millennialmedia.android.MMAdView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.domob.android.ads.DomobAdView;
import localserver.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The house ad, the ad networks by country and percent, their fallback, and the ad list update. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void houseAdShowsItsImageAndATapOpensItsAddress() throws Exception {
		GameActivity game = GameDriver.startGame();
		ViewGroup lad = game.findViewById(R.id.lad);
		assertEquals(View.VISIBLE, lad.getVisibility());
		assertEquals(1, lad.getChildCount());
		ImageView image = (ImageView) lad.getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap(); // assets/ad/house_ad.png, 320x48
		assertEquals("320x48", bitmap.getWidth() + "x" + bitmap.getHeight());
		image.performClick();
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.adserver.example/games.html", open.getDataString());
		// The first open names the stock browser's component explicitly. After the browser is
		// removed, only the address is checked.
		assertEquals("com.android.browser.BrowserActivity", open.getComponent().getClassName());
		GameDriver.withoutStockBrowser(); // then another browser opens it
		image.performClick();
		assertEquals("http://www.adserver.example/games.html", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void unlistedCountryGetsADefaultNetworkInTheAdView() throws Exception {
		Class<?> shown = shownAd(GameDriver.startGame()).getClass();
		// "default": Youmi, Adwo, Domob (a US device would get AdMob or MM, see the fallback test)
		assertTrue(shown.getName(), Arrays.asList(net.youmi.android.AdView.class, AdwoAdView.class,
				DomobAdView.class).contains(shown));
	}

	@Test
	public void failedNetworkGivesWayToTheNextAndAtLastTheResident() throws Exception {
		setStatic("requested", false); // an earlier test in this JVM may have asked for the resident
		GameActivity game = GameDriver.startGame();
		ViewGroup ad = game.findViewById(R.id.ad);
		List<View> shown = new ArrayList<View>();
		shown.add(shownAd(game));
		for (int i = 0; i < 50; i++) { // each stand-in says "no ad" a second after it is shown
			// 50 rounds of 100 ms give 5 s of looper time. That covers two one-second failures and
			// the resident's arrival.
			GameDriver.idle(100);
			// A view is recorded only when it differs from the last one recorded, so a view that
			// stays for many rounds counts once.
			if (ad.getChildAt(0) != shown.get(shown.size() - 1)) {
				shown.add(ad.getChildAt(0));
			}
		}
		// en-US: AdMob (70) and MM (30) in the drawn order, then the resident AdMob, which stays
		assertEquals(3, shown.size());
		// Compared as a set, because the draw decides which of the two comes first.
		assertEquals(new HashSet<Object>(Arrays.asList(AdView.class, MMAdView.class)),
				new HashSet<Object>(Arrays.asList(shown.get(0).getClass(), shown.get(1).getClass())));
		assertEquals(AdView.class, shown.get(2).getClass());
		// The resident replaces the failed view rather than being added: the slot holds one view.
		assertEquals(1, ad.getChildCount());
		// The house ad stays visible, since no network delivered an ad.
		assertEquals(View.VISIBLE, game.findViewById(R.id.lad).getVisibility());
	}

	@Test
	public void receivedAdHidesTheHouseAd() throws Exception {
		GameActivity game = GameDriver.startGame();
		View shown = shownAd(game);
		// Reached by reflection, since the shown view may be any of the network classes.
		shown.getClass().getMethod("deliverAd").invoke(shown);
		// Two seconds of looper time for the receive callback to hide the house ad.
		GameDriver.idle(2000);
		assertEquals(View.GONE, game.findViewById(R.id.lad).getVisibility());
		assertSame(shown, ((ViewGroup) game.findViewById(R.id.ad)).getChildAt(0));
	}

	@Test
	public void newerAdListOnTheServerIsDownloadedWithItsImages() throws Exception {
		File www = new File("stubs/localserver/www/api/android/advertisement");
		String list = new String(Files.readAllBytes(new File(www, "json.php").toPath()), "UTF-8").trim();
		HttpServer server = StubServer.start(new File("stubs/localserver/www"), 18080);
		try {
			File dir = new File(GameDriver.startGame().getFilesDir(), "beltetra/tripeak");
			File local = new File(dir, "doduradvertisement.ad");
			// Polls for up to 200 × 50 ms = 10 s of real time, because the download runs on the
			// game's own thread, not the looper.
			for (int i = 0; i < 200 && !read(local).equals(list); i++) {
				Thread.sleep(50); // the game's ad thread downloads it
			}
			assertEquals(list, read(local));
			assertArrayEquals(Files.readAllBytes(new File(www, "images/house_ad2.png").toPath()),
					Files.readAllBytes(new File(dir, "house_ad2.png").toPath()));
			// the new list, with one item more than the local one, is the one in use
			AdvertisementControl adc = getStatic("adc");
			AdvertisementProvides de = null;
			// Waits up to 5 s for DE to stop mapping to the default item, which shows the new list
			// has been read.
			for (int i = 0; i < 100 && (de == null || de.getLanguageList().contains("default")); i++) {
				Thread.sleep(50); // the ad thread reads it
				de = adc.getAdvertisementProvideItem("DE");
			}
			// DE now has Domob alone, and Domob as its resident too.
			assertEquals("[3] 3", types(de));
			assertEquals("house_ad2.png", adc.getAdvertisementProvideItem("US").getLocalAdProvide().getImageName());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void eachAdRequestAsksOnceForTheLocalBuild() throws Exception {
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		// Port 18080 on loopback, where the game sends its list requests, so every request reaches
		// this handler.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			asked.add(exchange.getRequestURI().toString());
			// A 404 with no body, so the game gets no list and only the requests themselves are
			// checked.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		try {
			GameDriver.startGame();
			GameDriver.startGame();
			// Waits up to 10 s for two requests. A retry or a second request from one start would
			// make the list differ from the expected one.
			for (int i = 0; i < 200 && asked.size() < 2; i++) {
				Thread.sleep(50);
			}
			String query = "/api/android/advertisement/json.php?api=200&build=1&id=com.beltetra.android.tripeak";
			assertEquals(Arrays.asList(query, query), asked);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void adListWithNoNetworkOrNoItemForTheCountryLeavesTheGameRunning() throws Exception {
		setStatic("provides", null); // as at a fresh start
		setStatic("hitAdProvide", null);
		File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beltetra/tripeak/doduradvertisement.ad");
		local.getParentFile().mkdirs();
		String list = read(new File("src/main/assets/ad/doduradvertisement.ad"));
		// no network with a share of the draw: the house ad alone
		Files.write(local.toPath(), list.replaceAll("\"percent\": \"\\d+\"", "\"percent\": \"0\"").getBytes("UTF-8"));
		GameActivity game = GameDriver.startGame();
		// lad holds the house ad and ad holds the network view. Here only the house ad is added.
		assertEquals(1, ((ViewGroup) game.findViewById(R.id.lad)).getChildCount());
		assertEquals(0, ((ViewGroup) game.findViewById(R.id.ad)).getChildCount());
		// no item for this device's country (US) and none for the others: no ad at all
		Files.write(local.toPath(), list.replace("\"default\"", "\"DE\"").replace("\"US\"", "\"GB\"").getBytes("UTF-8"));
		game = GameDriver.startGame();
		assertEquals(0, ((ViewGroup) game.findViewById(R.id.lad)).getChildCount());
		assertEquals(0, ((ViewGroup) game.findViewById(R.id.ad)).getChildCount());
	}

	@Test
	public void networkChoiceByCountryAndPercent() throws Exception {
		shownAd(GameDriver.startGame()); // the game's ad thread has drawn its provider: it no longer runs
		AdvertisementControl adc = getStatic("adc");
		// providers and resident by country, any case; readJson drops CN's Adwo (percent 0)
		assertEquals("[1, 3] 2", types(adc.getAdvertisementProvideItem("CN")));
		// TW gets the very same object as CN, not an equal copy.
		assertSame(adc.getAdvertisementProvideItem("CN"), adc.getAdvertisementProvideItem("tw"));
		assertEquals("[5, 4] 5", types(adc.getAdvertisementProvideItem("US")));
		assertEquals("[1, 2, 3] 4", types(adc.getAdvertisementProvideItem("FR")));
		// showAd: each network its percent of the draw (Youmi 50, Adwo 30, Domob 20), resident and house ad none
		AdvertisementProvides item = adc.getAdvertisementProvideItem("FR");
		List<AdProvide> list = new ArrayList<AdProvide>(item.getProvides());
		list.add(item.getResidentProvide());
		list.add(item.getLocalAdProvide());
		int[] drawn = new int[6];
		// 2000 draws against shares of 50, 30 and 20 should give about 1000, 600 and 400.
		for (int i = 0; i < 2000; i++) {
			BeltetraAdvertisement.showAd((ArrayList<AdProvide>) list);
			drawn[((AdProvide) getStatic("hitAdProvide")).getType()]++;
		}
		// Each n from 0 to 99 must hit exactly one provider: 0–49 Youmi, 50–79 Adwo, 80–99 Domob.
		for (int n = 0; n < 100; n++) {
			String hit = "";
			for (AdProvide p : list) {
				hit += p.isHit(n) ? p.getType() : "";
			}
			assertEquals("n=" + n, n < 50 ? "1" : n < 80 ? "2" : "3", hit);
		}
		// Type 0 (local) and type 4 (MM) must never be drawn from FR's list.
		assertEquals(0, drawn[0] + drawn[4]);
		for (int type = 1; type <= 3; type++) {
			// A deviation of up to 120 from the expected count passes, which leaves room for
			// random spread over 2000 draws.
			assertEquals("type " + type, new int[] { 0, 1000, 600, 400 }[type], drawn[type], 120);
		}
	}

	/** The network's view in `ad`, once the game's ad thread has had it shown. */
	private static View shownAd(GameActivity game) throws InterruptedException {
		ViewGroup ad = game.findViewById(R.id.ad);
		// Waits up to 250 × 20 ms = 5 s. The sleep lets the ad thread run, and idle(0) runs what
		// it posted to the main looper.
		for (int i = 0; i < 250 && ad.getChildCount() == 0; i++) {
			Thread.sleep(20);
			GameDriver.idle(0);
		}
		assertEquals(1, ad.getChildCount());
		return ad.getChildAt(0);
	}

	private static String types(AdvertisementProvides item) {
		List<Integer> types = new ArrayList<Integer>();
		for (AdProvide p : item.getProvides()) {
			types.add(p.getType());
		}
		// Formatted as "[types] resident", for example "[5, 4] 5" for US.
		return types + " " + item.getResidentProvide().getType();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
	}

	@SuppressWarnings("unchecked")
	private static <T> T getStatic(String name) throws Exception {
		// These statics last for the whole JVM, so tests that depend on their starting value reset
		// them first.
		Field field = BeltetraAdvertisement.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(null);
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field field = BeltetraAdvertisement.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
