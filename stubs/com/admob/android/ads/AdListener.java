/*
 * Stand-in for the AdMob ad network's listener (com.admob.android.ads), which can't be had here.
 */
package com.admob.android.ads;

public interface AdListener {
	public void onFailedToReceiveAd(AdView adView);

	public void onReceiveAd(AdView adView);
}
