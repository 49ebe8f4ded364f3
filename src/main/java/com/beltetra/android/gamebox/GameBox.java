/*
 * Keeps the local app catalog and its icons current for GameBox.appName. The constructor stores
 * appName, copies the bundled "box" assets into the storage folder if they are missing, then
 * reloads the static appItems from the local JSON and records which apps are installed.
 * requestRunnable sends the local build number to the server. When the reply is a JSON object with
 * a higher build, it downloads new or renamed icons and then overwrites the local JSON with the
 * reply. responseJsonContent carries the reply from sendRequest to checkUpdate, checkNewIcon and
 * downloadJson, and FOLDERNAME and appName are shared with Box.
 */
package com.beltetra.android.gamebox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBox {

	/**
	 * Folder segment under the storage root, reused by Box to build the same paths.
	 */
	public static final String FOLDERNAME = "/beltetra/";
	private static final String API = "100";
	/**
	 * The server base can be overridden with the "gamebox.server" system property; both URLs below
	 * derive from it.
	 */
	private static final String SERVER = System.getProperty("gamebox.server", "http://192.168.1.15");
	private static final String DOWNLOADICONURL = SERVER + "/api/json/images/";
	private static final String REQUEST_URL = SERVER + "/api/json/json.php";

	/**
	 * Static so Box can read it; it names both the catalog folder and the file inside it.
	 */
	public static String appName = "";

	private Context context;

	/**
	 * Body of the last 200 reply, empty until a request succeeds.
	 */
	private String responseJsonContent = "";
	/**
	 * Static list, cleared and refilled by each construction; Box keeps its own separate list.
	 */
	public static ArrayList<AppItem> appItems = new ArrayList<AppItem>();

	/**
	 * The assets are copied first so that getJson finds a catalog on the very first run.
	 */
	public GameBox(Context context, String appName) {
		GameBox.appName = appName;
		this.context = context;

		// 若没有sdcard/beltetra/目录，则进行创建
		copyFileToLocal(context);
		// 读取本地json
		appItems.clear();
		readJson(getJson());
		// 获取本地的图标
		getAppIcons();

	}

	/**
	 * The local JSON is read before the request so checkUpdate compares against the pre-update
	 * build. Local build "12" gives REQUEST_URL + "?api=100&build=12". Any status other than 200
	 * leaves result "" and nothing is updated.
	 */
	private String sendRequest() {
		System.out.println("request start");
		// 返回
		String result = "";
		String json = getJson();

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();

			// 获取本地build
			String build = getLocalBuild(getJson());
			System.out.println("build = " + build);
			// 用于发生请求
			String requestUrl = REQUEST_URL + "?api=" + API + "&build=" + build;
			HttpGet httpGet = new HttpGet(requestUrl);

			// 执行请求，并返回请求结果
			HttpResponse httpResp = httpClient.execute(httpGet);
			// 通过状态码判断是否成功，200是成功
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				// 以UTF-8的格式读取请求结果
				result = EntityUtils.toString(httpResp.getEntity(), "UTF-8").trim();
				responseJsonContent = result;
				System.out.println(responseJsonContent);
			} else if (httpResp.getStatusLine().getStatusCode() == 403) {
				Log.e("GameBox", "Check request is 403");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a trimmed body that starts with "{" and ends with "}" goes on to the build
		// comparison.
		if (!result.equals("") && result.startsWith("{")
				&& result.endsWith("}")) {
			checkUpdate(json);
		}

		return result;
	}

	private String getJson() {
		String res = "";
		try {
			String path = null;
			// 判断sdcard是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				path = "sdcard" + FOLDERNAME + appName + "/" + appName;
			} else {
				path = context.getFilesDir().getPath() + FOLDERNAME + appName
						+ "/" + appName;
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
	 * Builds are compared as trimmed integers: local "12" and remote "13" triggers checkNewIcon,
	 * while an equal or lower build does nothing. A non-numeric build throws and is caught.
	 */
	private void checkUpdate(String json) {
		try {
			System.out.println("checkIsUpdate");
			JSONObject localJson = new JSONObject(json);
			JSONObject responseJson = new JSONObject(responseJsonContent);
			int localBuild = Integer.parseInt(localJson.getString("build")
					.trim());
			int responseBuild = Integer.parseInt(responseJson
					.getString("build").trim());
			if (responseBuild > localBuild) {
				checkNewIcon(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first pass maps each remote package that also exists locally to its local icon name. The
	 * second pass downloads an icon when the remote name differs or the package is new, since the
	 * map then returns null and equals(null) is false. Local com.a with a1.png and remote a2.png
	 * downloads a2.png. The catalog is written last, so any failed download skips it and the next
	 * request retries from the old build.
	 */
	private void checkNewIcon(String json) {
		try {
			System.out.println("checkUpdateIcon");
			HashMap<String, String> theSameIconNames = new HashMap<String, String>();
			JSONObject localJson = new JSONObject(json);
			JSONObject responseJson = new JSONObject(responseJsonContent);
			JSONArray localItems = localJson.getJSONArray("items");
			JSONArray responseItems = responseJson.getJSONArray("items");
			JSONObject responseItem;
			JSONObject localItem;
			String responsePackageName;
			String responseIconName;
			String localPackageName;
			String theSameIconName;
			for (int i = 0; i < responseItems.length(); i++) {
				responseItem = responseItems.getJSONObject(i).getJSONObject(
						"item");
				responsePackageName = responseItem.getString("packageName");
				for (int j = 0; j < localItems.length(); j++) {
					localItem = localItems.getJSONObject(j).getJSONObject(
							"item");
					localPackageName = localItem.getString("packageName");
					if (responsePackageName.equals(localPackageName)) {
						theSameIconName = localItem.getString("icon");
						theSameIconNames.put(responsePackageName,
								theSameIconName);
					}
				}

			}

			for (int i = 0; i < responseItems.length(); i++) {
				responseItem = responseItems.getJSONObject(i).getJSONObject(
						"item");
				responsePackageName = responseItem.getString("packageName");
				responseIconName = responseItem.getString("icon");
				if (!responseIconName.equals(theSameIconNames
						.get(responsePackageName))) {

					saveFile(getImage(DOWNLOADICONURL + responseIconName),
							responseIconName);

					System.out.println("download " + responseIconName);
				}
			}

			downloadJson();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses a 5 s connect timeout and returns null unless the status is 200.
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
	 * Any existing icon with the same name is overwritten.
	 */
	private void saveFile(byte[] data, String fileName) throws IOException {
		String path = null;

		// 判断sdcard是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = "sdcard" + FOLDERNAME + "icon/";
		} else {
			path = context.getFilesDir().getPath() + FOLDERNAME + "icon/";
		}
		File dir = new File(path);
		File target = new File(dir, fileName);
		// Rejects names whose canonical path leaves the icon folder, such as "../x.png". The
		// trailing separator stops a sibling such as "icon2/..." from passing the prefix test.
		if (!target.getCanonicalPath().startsWith(
				dir.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid icon file name: " + fileName);
		}
		FileOutputStream fos = new FileOutputStream(target);
		try {
			fos.write(data, 0, data.length);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * Replaces the catalog at root/appName/appName with the reply, so the next construction loads
	 * the new build and icon names.
	 */
	private void downloadJson() {
		try {
			String path = null;

			// 判断sdcard是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = "/sdcard" + FOLDERNAME;
			} else {
				path = context.getFilesDir().getPath() + FOLDERNAME;
			}
			FileOutputStream fos = new FileOutputStream(path + "/" + appName
					+ "/" + appName);
			fos.write(responseJsonContent.getBytes(), 0,
					responseJsonContent.getBytes().length);
			fos.flush();
			fos.close();
			System.out.println("get net json");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each asset under "box" is copied: ".png" files go to icon/, and any other file goes to
	 * <name>/<name>. An asset "demo" lands at root/demo/demo, the path getJson uses when appName
	 * is "demo". Existing files are never overwritten, so a downloaded catalog survives restarts.
	 * An exception stops the remaining copies.
	 */
	private void copyFileToLocal(Context context) {
		AssetManager am = context.getAssets();
		String path;
		try {
			// 判断sdcard是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = "/sdcard" + FOLDERNAME;
			} else {
				path = context.getFilesDir().getPath() + FOLDERNAME;
			}
			String[] fileName = am.list("box");

			if (fileName.length == 0) {
				Log.e("BeltetraGameBox", "file is null!!!");
			}
			File f;
			String filePath;
			String folderPath;
			for (int i = 0; i < fileName.length; i++) {
				// 判断是图标或json
				if (fileName[i].endsWith(".png")) {
					filePath = path + "/icon/" + fileName[i];
					folderPath = path + "/icon/";
				} else {
					filePath = path + "/" + fileName[i] + "/" + fileName[i];
					folderPath = path + "/" + fileName[i] + "/";

				}
				f = new File(filePath);
				if (!f.exists()) {
					// 创建目标文件夹
					f = new File(folderPath);
					if (!f.exists()) {
						f.mkdirs();
					}

					// 从程序中拷贝文件
					InputStream is = am.open("box" + "/" + fileName[i]);
					// 以filePath为路径创建一个文件输出流
					FileOutputStream fos = new FileOutputStream(filePath);
					byte[] buf = new byte[512];
					int len = 0;
					// 循环读取数据
					while ((len = is.read(buf)) > 0) {
						// 写出数据
						fos.write(buf, 0, len);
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
	 * No active network gives false, as does any type other than TYPE_WIFI.
	 */
	public boolean checkNetServiceIsWIFI(Context context) {
		boolean isWifi = false;
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connectMgr.getActiveNetworkInfo();
		if (activeInfo != null) {
			if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// 当前链接是Wifi
				isWifi = true;
			}
			System.out.println(activeInfo.getType());
		}

		return isWifi;
	}

	/**
	 * Unparseable JSON returns "", which sends "&build=" with an empty value.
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
	 * Appends to the static list; the constructor clears it first, so repeated constructions don't
	 * duplicate entries.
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
	 * Uses the same locale and path rules as Box; the lasting effect here is the installed flag
	 * stored on each static AppItem.
	 */
	private void getAppIcons() {
		boolean isChinese = false;
		String lanString = context.getResources().getConfiguration().locale.toString();
		System.out.println(lanString);
		if (lanString.equals("zh_CN")) {
			isChinese = true;
		}
		try {
			String lan = isChinese ? "cn" : "en";
			String path = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = "sdcard" + FOLDERNAME +  "icon/";
			} else {
				path = context.getFilesDir().getPath() + FOLDERNAME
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
					map.put("IsInstall", path + "hook.png");
				} else {
					map.put("IsInstall", path + "null.png");
				}
				map.put("ItemText", name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkAPK(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * sendRequest does network I/O, so this must run off the main thread, where Android rejects
	 * network calls.
	 */
	public Runnable requestRunnable = new Runnable() {

		@Override
		public void run() {
			sendRequest();
		}
	};
}
