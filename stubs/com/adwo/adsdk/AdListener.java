/*
 * Stand-in for the Adwo ad network's listener (com.adwo.adsdk), which can't be had here.
 */
package com.adwo.adsdk;

public interface AdListener {
	public void onFailedToReceiveAd(AdwoAdView adView);

	public void onFailedToReceiveRefreshedAd(AdwoAdView adView);

	public void onReceiveAd(AdwoAdView adView);
}
