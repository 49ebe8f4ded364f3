/*
 * Loads the advertisement configuration JSON from app storage, picks the item for the device's
 * country and draws one network provider from it by weight. It then builds that provider's view
 * inside the registered BeltetraAdView. The constructor copies bundled assets into storage, reads
 * the JSON and queues the local default ad; setBeltetraAdView must supply the views before queued
 * messages run. requestRunnable shows an ad, then asks the server for a newer configuration; a
 * higher build triggers image downloads, a rewrite of the stored JSON and a reload. Most state is
 * static and shared with the static callbacks used from BeltetraAdView.
 */
package com.beltetra.android.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.beltetra.android.adcompany.AdMobView;
import com.beltetra.android.adcompany.AdwoView;
import com.beltetra.android.adcompany.DomobView;
import com.beltetra.android.adcompany.LocalAdView;
import com.beltetra.android.adcompany.MMAdsView;
import com.beltetra.android.adcompany.YoumiView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeltetraAdvertisement {
	public static final String FOLDERNAME = "/beltetra/";
	public static final String FILENAME = "doduradvertisement.ad";
	/**
	 * The server base can be overridden with the advertisement.server system property. The request
	 * and image URLs are built from it at class load.
	 */
	private static final String SERVER = System.getProperty("advertisement.server", "http://www.adserver.example");
	private static final String REQUEST_URL = SERVER + "/api/android/advertisement/json.php";
	private static final String DOWNLOADICONURL = SERVER + "/api/android/advertisement/images/";
	/**
	 * Subfolder name under FOLDERNAME for every stored file. It is set by the constructor and
	 * shared by all instances.
	 */
	public static String appName = "";
	private static final String API = "200";
	private static Activity mActivity;
	public static BeltetraAdView dView;
	public static BeltetraLocalAdView localView;
	/**
	 * The chosen item's provider list, the same object the item in adc holds. Removals in resetAd
	 * and removeLocalAd therefore persist until readJson rebuilds adc.
	 */
	private static ArrayList<AdProvide> provides;
	/**
	 * Provider chosen by the last successful showAd draw and built by requestAd; it stays null
	 * until a draw succeeds.
	 */
	private static AdProvide hitAdProvide = null;
	private static AdvertisementControl adc = new AdvertisementControl();
	private static String mCountry;
	/**
	 * Static handler created with the default constructor, so it posts to the looper of the thread
	 * that initializes this class. Message 1 builds the chosen ad view; message 2 hides the local
	 * ad view.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				requestAd();
				break;
			case 2:
				localView.setVisibility(View.GONE);
				localView.invalidate();
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Set once resetAd has fallen back to the resident provider, so that fallback happens at most
	 * once; nothing in this class clears it.
	 */
	private static boolean requested = false;
	/**
	 * Body of the last successful server response, read by checkUpdate, checkNewIcon and
	 * downloadJson.
	 */
	private String responseJsonContent = "";
	/**
	 * Shows an ad from the current configuration first, then does the blocking network request on
	 * whatever thread runs it. Only the view change is posted to mHandler.
	 */
	public Runnable requestRunnable = new Runnable() {
		public void run() {
			getShowAdItem();
			mHandler.sendEmptyMessage(1);
			sendRequest();
		}
	};

	/**
	 * Image names whose default-provider image differs from the stored configuration.
	 */
	private ArrayList<String> newAdImageList = new ArrayList<String>();

	private Handler mLocalHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLocalBeltetraAD();
				break;
			default:
				break;
			}
		}
	};

	private Activity activity;

	/**
	 * Copying assets has to come before getJson so that a first run finds the bundled
	 * configuration file. The local ad is posted rather than built here because
	 * showLocalBeltetraAD reads localView and mActivity, which setBeltetraAdView supplies; that
	 * call has to come before the looper handles the message.
	 */
	public BeltetraAdvertisement(Activity activity, String appName) {
		BeltetraAdvertisement.appName = appName;
		this.activity = activity;
		copyFileToLocal(activity);
		readJson(getJson());

		getShowAdItem();
		mLocalHandler.sendEmptyMessage(1);
	}

	/**
	 * Sends the stored build and the package name. Only a 200 body that starts with { and ends
	 * with } is compared with the stored JSON. A 403, another status or a failed connection leaves
	 * the configuration untouched and returns an empty string.
	 */
	private String sendRequest() {
		System.out.println("ad request start");
		String result = "";
		String json = getJson();
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String build = getLocalBuild(json);
			String requestUrl = REQUEST_URL + "?api=" + API + "&build=" + build + "&id="
					+ activity.getPackageName();

			HttpGet httpGet = new HttpGet(requestUrl);
			HttpResponse httpResp = httpClient.execute(httpGet);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResp.getEntity(), "UTF-8")
						.trim();
				responseJsonContent = result;

				System.out.println("update ad json");
			} else if (httpResp.getStatusLine().getStatusCode() == 403) {
				Log.e("Ad", "Check request is 403");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!result.equals("") && result.startsWith("{") && result.endsWith("}")) {
			checkUpdate(json);
		}
		return result;
	}

	/**
	 * Updates only when the server's build is strictly greater, e.g. stored 12 and response 13.
	 * Equal builds, or a build that is not an integer, change nothing.
	 */
	private void checkUpdate(String json) {
		try {
			JSONObject localJson = new JSONObject(json);
			JSONObject responseJson = new JSONObject(responseJsonContent);
			int localBuild = Integer.parseInt(localJson.getString("build")
					.trim());
			int responseBuild = Integer.parseInt(responseJson.getString("build")
					.trim());
			if (responseBuild > localBuild) {
				checkNewIcon(json);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Items are compared by position: response item i is matched with stored item i, or with an
	 * empty name when the stored file has fewer items, so a new item's image always counts as
	 * changed. Any failure, such as a failed download or a rejected file name, skips the JSON
	 * rewrite. The stored build then stays lower, so the next request tries again.
	 */
	private void checkNewIcon(String json) {
		try {
			JSONObject localJson = new JSONObject(json);
			JSONObject responseJson = new JSONObject(responseJsonContent);
			JSONArray localItems = localJson.getJSONArray("items");
			JSONArray responseItems = responseJson.getJSONArray("items");

			for (int i = 0; i < responseItems.length(); i++) {
				JSONObject requestItem = responseItems.getJSONObject(i);

				String requestDefaultProviderImage = requestItem.getJSONObject(
						"item").getJSONObject("default-provider").getString(
						"image");
				String localDefaultProviderImage = i < localItems.length() ? localItems.getJSONObject(i)
						.getJSONObject("item")
						.getJSONObject("default-provider").getString("image") : "";

				if (!requestDefaultProviderImage
						.equals(localDefaultProviderImage)) {
					newAdImageList.add(requestDefaultProviderImage);
				}

				for (int j = 0; j < newAdImageList.size(); j++) {
					saveFile(
							getImage(DOWNLOADICONURL
									+ requestDefaultProviderImage),
							requestDefaultProviderImage);
				}
			}

			// The new JSON is written only after all images are saved, then parsed to rebuild adc
			// and redraw.
			downloadJson();
			readJson(responseJsonContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole body into memory in 1 KB chunks with a 5 second connect timeout. Returns
	 * null when the response code is not 200.
	 */
	private byte[] getImage(String path) throws Exception {
		byte[] image = null;
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			inStream.close();
			image = outStream.toByteArray();
		}
		return image;
	}

	/**
	 * Writes into the appName folder on external storage when it is mounted, otherwise under the
	 * app's files directory.
	 */
	private void saveFile(byte[] data, String fileName) throws IOException {
		String path = "";
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			path = "sdcard" + FOLDERNAME + appName + "/";
		} else {
			path = activity.getFilesDir().getPath() + FOLDERNAME + appName
					+ "/";
		}
		File dir = new File(path);
		File target = new File(dir, fileName);
		// Canonical paths resolve any .. parts, so a name such as ../x.png that lands outside the
		// folder is refused with an IOException instead of being written.
		if (!target.getCanonicalPath().startsWith(
				dir.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid image file name: " + fileName);
		}
		FileOutputStream fos = new FileOutputStream(target);
		fos.write(data, 0, data.length);
		fos.flush();
		fos.close();
	}

	/**
	 * Overwrites the stored configuration file with the last response body.
	 */
	private void downloadJson() {
		try {
			String path = "";
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				path = "/sdcard" + FOLDERNAME;
			} else {
				path = activity.getFilesDir().getPath() + FOLDERNAME;
			}
			FileOutputStream fos = new FileOutputStream(path + "/" + appName
					+ "/" + FILENAME);
			fos.write(responseJsonContent.getBytes(), 0,
					responseJsonContent.getBytes().length);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each file from the assets folder ad into the appName folder, but only when no file
	 * with that name exists yet. A configuration or image downloaded later is therefore never
	 * replaced by the bundled copy. Any failure is logged and stops copying the remaining files.
	 */
	private void copyFileToLocal(Context context) {
		AssetManager manager = context.getAssets();
		try {
			String path = "";
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				path = "/sdcard" + FOLDERNAME;
			} else {
				path = context.getFilesDir().getPath() + FOLDERNAME;
			}
			String[] file = manager.list("ad");
			if (file.length == 0) {
				Log.e("BeltetraGameBox", "file is null!!!");
			}
			for (int i = 0; i < file.length; i++) {
				String oldFile = path + "/" + appName + "/" + file[i];
				String oldPath = path + "/" + appName + "/";

				if (!new File(oldFile).exists()) {
					File dir = new File(oldPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}

					InputStream is = manager.open("ad/" + file[i]);
					FileOutputStream fos = new FileOutputStream(oldFile);
					byte[] buffer = new byte[512];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.flush();
					fos.close();
					is.close();
				}
			}
		} catch (Exception e) {
			Log.e("BeltetraGameBox", "file is null!!!");
		}
	}

	/**
	 * Reads the whole stored configuration as UTF-8, sizing the buffer from available(). Returns
	 * an empty string when the file can't be read.
	 */
	private String getJson() {
		String res = "";
		try {
			String path = "";
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				path = "sdcard" + FOLDERNAME + appName + "/"
						+ FILENAME;
			} else {
				path = activity.getFilesDir().getPath() + FOLDERNAME + appName + "/"
						+ FILENAME;
			}
			FileInputStream fin = new FileInputStream(path);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Returns an empty string when the JSON lacks build or can't be parsed; that value goes into
	 * the request URL as is.
	 */
	private String getLocalBuild(String json) {
		String build = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			build = jsonObject.getString("build");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return build;
	}

	/**
	 * Rebuilds adc from scratch. It is cleared first, so an empty or broken JSON leaves no items,
	 * and a JSONException midway keeps the items already added. Each item yields a local default
	 * provider, a resident provider with an optional password, its language codes and its network
	 * providers. getShowAdItem runs afterwards even when parsing failed.
	 */
	private void readJson(String json) {
		try {
			adc.clearAd();
			
			JSONObject jsonObject = new JSONObject(json);
			JSONArray items = jsonObject.getJSONArray("items");

			for (int i = 0; i < items.length(); i++) {
				AdvertisementProvides adp = new AdvertisementProvides();
				JSONObject item = items.getJSONObject(i).getJSONObject("item");

				JSONObject default_provider = item
						.getJSONObject("default-provider");
				AdProvide defaultAd = new AdProvide();
				defaultAd.setImageName(default_provider.getString("image"));
				defaultAd.setLocal(true);
				defaultAd.setPassword("");
				defaultAd.setPercent(Integer.parseInt(default_provider
						.getString("percent")));
				defaultAd.setPid("");
				defaultAd.setTesting(false);
				defaultAd.setType(Integer.parseInt(default_provider
						.getString("type")));
				// Type 5 is flagged as AdMob, matching the type 5 branch of requestAd.
				if (Integer.parseInt(default_provider.getString("type")) == 5) {
					defaultAd.setAdmob(true);
				}
				defaultAd.setUrl(default_provider.getString("url"));
				adp.setLocalAdProvide(defaultAd);

				JSONObject resident_provider = item
						.getJSONObject("resident-provider");
				AdProvide residentAd = new AdProvide();
				residentAd.setImageName("");
				residentAd.setResident(true);
				try {
					residentAd.setPassword(resident_provider
							.getString("password"));
				} catch (Exception e) {
					residentAd.setPassword("");
				}
				residentAd.setPercent(Integer.parseInt(resident_provider
						.getString("percent")));
				residentAd.setPid(resident_provider.getString("pid"));
				residentAd.setTesting(false);
				residentAd.setType(Integer.parseInt(resident_provider
						.getString("type")));
				adp.setResidentProvide(residentAd);

				JSONArray names = item.getJSONArray("countries");
				for (int j = 0; j < names.length(); j++) {
					String language = names.getJSONObject(j).getString(
							"language");
					adp.addLanguage(language);
				}

				JSONArray providers = item.getJSONArray("providers");
				for (int j = 0; j < providers.length(); j++) {
					AdProvide ad = new AdProvide();
					ad.setImageName("");
					try {
						ad.setPassword(providers.getJSONObject(j).getString(
								"password"));
					} catch (Exception e) {
						ad.setPassword("");
					}
					// A missing or non-numeric percent becomes 0. The check below drops any
					// provider whose percent isn't positive, so it never takes part in the draw.
					try {
						ad.setPercent(Integer.parseInt(providers
								.getJSONObject(j).getString("percent")));
					} catch (Exception e) {
						ad.setPercent(0);
					}
					ad.setPid(providers.getJSONObject(j).getString("pid"));
					ad.setTesting(Boolean.parseBoolean(providers
							.getJSONObject(j).getString("testing")));
					ad.setType(Integer.parseInt(providers.getJSONObject(j)
							.getString("type")));
					if (Integer.parseInt(providers.getJSONObject(j).getString(
							"type")) == 5) {
						ad.setAdmob(true);
					}
					ad.setInterval(Integer.parseInt(providers.getJSONObject(j)
							.getString("interval")));
					ad.setUrl("");
					if (ad.getPercent() > 0) {
						adp.addProvide(ad);
					}
				}
				adc.addAdvertisementProvides(adp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getShowAdItem();
	}

	/**
	 * Matches on the locale's country code, e.g. US. When no item matches and none is marked
	 * default, provides and hitAdProvide keep their previous values.
	 */
	private void getShowAdItem() {
		mCountry = activity.getResources().getConfiguration().locale.getCountry();

		AdvertisementProvides adp = adc.getAdvertisementProvideItem(mCountry);
		
		if (adp != null) {
			provides = adp.getProvides();
			showAd(provides);
		}
		
	}

	/**
	 * Each network provider, skipping local and resident ones, gets a consecutive range: percents
	 * 30 and 70 give 0 to 30 and 30 to 100, so begin is 100 and the draw falls in 0 to 99. The
	 * provider whose isHit accepts the draw is chosen. The loop doesn't stop early, so the last
	 * match in list order wins, and with no match the previous choice stays.
	 */
	public static void showAd(ArrayList<AdProvide> providers) {
		// Picks a provider at random, weighted by its percent
		int begin = 0;
		for (int i = 0; i < providers.size(); i++) {
			AdProvide ad = providers.get(i);
			if (!ad.isLocal() && !ad.isResident()) {
				int percent = ad.getPercent();
				ad.setInterval(begin, begin + percent);
				begin += percent;
			}
		}
		if (begin == 0) { // no network has a share of the draw
			hitAdProvide = null;
			return;
		}

		Random random = new Random();
		int draw = random.nextInt(begin);
		for (int i = 0; i < providers.size(); i++) {
			AdProvide ad = providers.get(i);
			if (ad.isHit(draw)) {
				hitAdProvide = ad;
			}
		}
	}

	/**
	 * Supplies the views and activity that the static methods build into. It must run before any
	 * queued message is handled.
	 */
	public void setBeltetraAdView(Activity activity, BeltetraAdView dView,
			BeltetraLocalAdView localView) {
		BeltetraAdvertisement.dView = dView;
		BeltetraAdvertisement.localView = localView;
		mActivity = activity;
	}

	/**
	 * Maps the type code to a provider view: 0 local, 1 Youmi, 2 Adwo, 3 Domob, 4 MMAds, 5 AdMob;
	 * any other code shows nothing. Any exception, including one from a null hitAdProvide when no
	 * draw succeeded, is caught and only printed.
	 */
	public static void requestAd() {
		try {
			if (hitAdProvide.getType() == 1) {
				YoumiView youmi = new YoumiView(mActivity,
						hitAdProvide.getPid(), hitAdProvide.getPassword(),
						hitAdProvide.isTesting(), hitAdProvide.getInterval());
				youmi.setResident(hitAdProvide.isResident());
				dView.setAdView(youmi);
			} else if (hitAdProvide.getType() == 2) {
				AdwoView adwo = new AdwoView(mActivity, hitAdProvide.getPid(),
						hitAdProvide.isTesting(), hitAdProvide.getInterval());
				adwo.setResident(hitAdProvide.isResident());
				dView.setAdView(adwo);
			} else if (hitAdProvide.getType() == 3) {
				DomobView domob = new DomobView(mActivity,
						hitAdProvide.getPid(), hitAdProvide.getInterval(),
						hitAdProvide.isTesting());
				domob.setResident(hitAdProvide.isResident());
				dView.setAdView(domob);
			} else if (hitAdProvide.getType() == 0) {
				LocalAdView local = new LocalAdView(mActivity,
						hitAdProvide.getUrl(), hitAdProvide.getImageName());
				local.setResident(hitAdProvide.isResident());
				dView.setAdView(local);
			} else if (hitAdProvide.getType() == 4) {
				MMAdsView mmAd = new MMAdsView(mActivity,
						hitAdProvide.getPid(), hitAdProvide.getInterval());
				mmAd.setResident(hitAdProvide.isResident());
				dView.setAdView(mmAd);
			} else if (hitAdProvide.getType() == 5) {
				AdMobView admob = new AdMobView(mActivity,
						hitAdProvide.getPid(), hitAdProvide.isTesting());
				admob.setResident(hitAdProvide.isResident());
				dView.setAdView(admob);
			}
		} catch (Exception e) {
			System.out.println("json is error!!");
		}
	}

	/**
	 * Called after a non-resident provider fails: that provider is dropped from provides and a new
	 * draw is posted. Once the list is empty, the item's resident provider is posted instead, but
	 * only the first time, because requested stays true afterwards.
	 */
	public static void resetAd() {
		provides.remove(hitAdProvide);
		if (provides.size() > 0) {
			showAd(provides);
			mHandler.sendEmptyMessage(1);
		} else if (provides.size() == 0 && !requested) {
			AdvertisementProvides adp = adc
					.getAdvertisementProvideItem(mCountry);
			if (adp != null) {
				hitAdProvide = adp.getResidentProvide();
				mHandler.sendEmptyMessage(1);
				requested = true;
			}
		}
	}

	/**
	 * Called when a network ad arrives. It hides the local ad view through mHandler and drops the
	 * item's local provider from provides, which does nothing if the list doesn't hold it.
	 */
	public static void removeLocalAd() {
		mHandler.sendEmptyMessage(2);
		AdvertisementProvides adp = adc.getAdvertisementProvideItem(mCountry);
		if (adp != null) {
			provides.remove(adp.getLocalAdProvide());
		}
	}

	/**
	 * Builds the local ad from the item's default provider; with no matching item, nothing is
	 * shown.
	 */
	private void showLocalBeltetraAD() {
		AdvertisementProvides adp = adc.getAdvertisementProvideItem(mCountry);
		if (adp == null) {
			return;
		}

		LocalAdView local = new LocalAdView(mActivity, adp.getLocalAdProvide()
				.getUrl(), adp.getLocalAdProvide().getImageName());
		localView.setAdView(local);
	}
}
