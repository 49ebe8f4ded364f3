/*
 * Stand-in for the AdMob ad network's manager (com.admob.android.ads), which can't be had here: it
 * only keeps what it is handed.
 */
package com.admob.android.ads;

public class AdManager {
	public static String publisherId;

	public static void setPublisherId(String id) {
		publisherId = id;
	}
}
