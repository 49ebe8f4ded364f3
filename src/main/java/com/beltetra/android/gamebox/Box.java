/*
 * Shows a grid of the apps listed in the locally stored catalog JSON and launches or downloads the
 * one tapped. onCreate reads the file named by GameBox.appName, parses it into appItems, then
 * builds one grid cell per item holding the icon path, an installed marker and the localized name.
 * Grid positions match appItems indexes, which the click listener relies on. A tap on an installed
 * app either just closes the box, when it is the launching package, or starts that app's
 * SplashActivity and restarts the launcher's package. A tap on an uninstalled app opens its
 * download URL in a browser.
 */
package com.beltetra.android.gamebox;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Box extends Activity {

	/**
	 * Appended to a package name to form the class to launch, so package "a.b" starts
	 * "a.b.SplashActivity".
	 */
	private static final String MAINACTIVITYNAME = ".SplashActivity";
	/**
	 * Package of the app that opened the box, read from the intent extra and compared with the
	 * tapped package.
	 */
	private String mSuperPackageName = "";
	private int mSuperPid = 0;
	/**
	 * Filled by readJson in catalog order; getAppIcons adds one cell per entry in the same order,
	 * so a grid position indexes this list directly.
	 */
	private ArrayList<AppItem> appItems = new ArrayList<AppItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 实现窗口全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.box);

		// 获取父包名
		mSuperPackageName = getIntent().getExtras().getString("packageName");

		// If the file can't be read, getJson returns "", readJson's JSONException is caught,
		// appItems stays empty and no adapter is set.
		String json = getJson();
		System.out.println("json = " + json);
		readJson(json);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		// 设计图标展示排列列数 ,横屏为3列，竖屏为2列
		int numColumns = 2;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			numColumns = 3;
		}
		gridview.setNumColumns(numColumns);

		ArrayList<HashMap<String, Object>> saImageItems = new ArrayList<HashMap<String, Object>>();
		getAppIcons(saImageItems);

		// With no cells the grid gets neither an adapter nor a click listener, so it shows
		// nothing.
		if (saImageItems.size() != 0) {
			// Keys bind by position to view ids; SimpleAdapter treats a String bound to an
			// ImageView as a resource id if numeric, otherwise as a URI, so the file paths load as
			// images.
			SimpleAdapter sa = new SimpleAdapter(this, saImageItems,
					R.layout.night_item, new String[] { "ItemImage",
							"IsInstall", "ItemText" }, new int[] {
							R.id.ItemImage, R.id.IsInstall, R.id.ItemText });

			gridview.setAdapter(sa);
			gridview.setOnItemClickListener(new ItemClickListener());
		}

	}

	/**
	 * For appName "demo" with storage mounted the path is "sdcard/beltetra/demo/demo"; otherwise
	 * it sits under the app's files directory. Any exception yields "".
	 */
	private String getJson() {
		String res = "";
		try {
			System.out.println("--------------------------------");
			String path = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = "sdcard" + GameBox.FOLDERNAME
						+ GameBox.appName + "/"
						+ GameBox.appName;
			} else {
				path = getFilesDir().getPath() + GameBox.FOLDERNAME
						+ GameBox.appName + "/"
						+ GameBox.appName;

			}
			System.out.println("path = " + path);

			FileInputStream fin = new FileInputStream(path);

			// The buffer is sized from available() and filled by a single read call.
			int length = fin.available();
			System.out.println("length = " + length);

			byte[] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
			System.out.println("--------------------------------");
		} catch (Exception e) {
			System.out.println("********************************");
			e.printStackTrace();
		}
		return res;

	}

	/**
	 * Expects {"build":...,
	 * "items":[{"item":{"packageName","downloadurl","icon","names":[{"language","name"}]}}]}. A
	 * JSONException stops the loop but keeps the items added before it, and a repeated language
	 * key keeps the last name.
	 */
	private void readJson(String json) {

		try {

			JSONObject jsonObject = new JSONObject(json);

			String build = jsonObject.getString("build");
			System.out.println(build);

			JSONArray items = jsonObject.getJSONArray("items");
			System.out.println(items.length());

			AppItem appItem;
			JSONObject item;

			for (int i = 0; i < items.length(); i++) {
				appItem = new AppItem();
				item = items.getJSONObject(i).getJSONObject("item");
				appItem.setPackageName(item.getString("packageName"));
				appItem.setDownloadUrl(item.getString("downloadurl"));
				appItem.setIconName(item.getString("icon"));

				JSONArray names = item.getJSONArray("names");

				HashMap<String, String> nameMap = new HashMap<String, String>();
				for (int j = 0; j < names.length(); j++) {
					String language = names.getJSONObject(j).getString(
							"language");
					String name = names.getJSONObject(j).getString("name");
					nameMap.put(language, name);

				}

				appItem.setNames(nameMap);
				appItems.add(appItem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the exact locale "zh_CN" selects the "cn" names; "zh_TW" or "en_US" use "en". The name
	 * is null if that language is absent. Each item's installed flag is also set here.
	 */
	private void getAppIcons(ArrayList<HashMap<String, Object>> item) {
		boolean isChinese = false;
		String lanString = getResources().getConfiguration().locale.toString();
		System.out.println(lanString);
		if (lanString.equals("zh_CN")) {
			isChinese = true;
		}
		try {
			String lan = isChinese ? "cn" : "en";
			String path = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = "sdcard" + GameBox.FOLDERNAME +  "icon/";
			} else {
				path = getFilesDir().getPath() + GameBox.FOLDERNAME
						+ "icon/";
			}

			for (int i = 0; i < appItems.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage",
						path + appItems.get(i).getIconName());
				String name = appItems.get(i).getNames().get(lan);
				boolean isInstalled = checkAPK(appItems.get(i).getPackageName());
				appItems.get(i).setInstalled(isInstalled);
				if (isInstalled) {
					// Installed and uninstalled markers are hook.png and null.png from the same
					// icon folder.
					map.put("IsInstall", path + "hook.png");
				} else {
					map.put("IsInstall", path + "null.png");
				}
				map.put("ItemText", name);
				item.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true only when PackageManager knows the package; NameNotFoundException is swallowed
	 * and gives false.
	 */
	private boolean checkAPK(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Installation is checked again at click time, so an app installed after the grid was built
	 * still launches.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String packageName = appItems.get(position).getPackageName();

			String downloadUrl = appItems.get(position).getDownloadUrl();

			boolean isInstalled = checkAPK(packageName);

			if (isInstalled) {
				// 检测点击图标是否为父包名
				if (mSuperPackageName.equals(packageName)) {
					finish();
				} else {
					finish();
					// Each listed app must declare an activity named packageName +
					// ".SplashActivity" for this launch to resolve.
					ComponentName componentName = new ComponentName(
							packageName, packageName + MAINACTIVITYNAME);
					Intent intent = new Intent();
					intent.setComponent(componentName);
					intent.setAction(Intent.ACTION_VIEW);
					// 杀掉自己
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					// 启动新包名
					startActivity(intent);
					// 关闭旧包名
					am.restartPackage(mSuperPackageName);
				}
			} else {
				finish();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(downloadUrl));
				// The stock browser is tried first by explicit class; if it is absent, the
				// component is cleared so the ACTION_VIEW intent resolves to any app that can open
				// the URL.
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有自带浏览器时交给其他浏览器
					intent.setComponent(null);
					startActivity(intent);
				}
			}

		}
	}

	// 自杀Runnable
	public Runnable killRunnable = new Runnable() {

		@Override
		public void run() {
			android.os.Process.killProcess(mSuperPid);
		}
	};

}
