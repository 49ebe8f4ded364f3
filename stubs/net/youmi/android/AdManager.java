/*
 * Stand-in for the Youmi ad network's manager (net.youmi.android), which can't be had here: it
 * only keeps what it is handed.
 */
package net.youmi.android;

public class AdManager {
	public static String appId;
	public static String appSecret;
	public static int requestInterval;
	public static boolean testing;
	public static double version;

	public static void init(String id, String secret, int interval, boolean isTesting, double sdkVersion) {
		appId = id;
		appSecret = secret;
		requestInterval = interval;
		testing = isTesting;
		version = sdkVersion;
	}
}
