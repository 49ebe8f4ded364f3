/*
 * Stand-in for the Domob ad network's manager (cn.domob.android.ads), which can't be had here: it
 * only keeps what it is handed.
 */
package cn.domob.android.ads;

public class DomobAdManager {
	public static String publisherId;
	public static boolean testMode;

	public static void setPublisherId(String id) {
		publisherId = id;
	}

	public static void setIsTestMode(boolean isTestMode) {
		testMode = isTestMode;
	}
}
