/*
 * Wraps a Millennial Media banner as a Provide, passing the app id, a placement string and the
 * refresh interval to MMAdView. Of the SDK callbacks, only the returned and failed ones reach the
 * Beltetra listener; click, overlay and caching events are ignored. onDestroyAd only logs and
 * leaves the SDK listener attached.
 */
package com.beltetra.android.adcompany;

import android.app.Activity;

import com.millennialmedia.android.MMAdView;

public class MMAdsView extends Provide implements MMAdView.MMAdListener {

	private static final String AD_NAME = "MMAd";
	private MMAdView mmAdView = null;

	public MMAdsView(Activity activity, String appid, int interval) {
		mmAdView = new MMAdView(activity, appid, "MMBannerAdBottom", interval);
		mmAdView.setId(1897808289);
		mmAdView.setListener(this);
		setView(mmAdView);
		setAdName(AD_NAME);
	}

	@Override
	public void MMAdClickedToNewBrowser(MMAdView adView) {
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView adView) {
	}

	@Override
	public void MMAdFailed(MMAdView adView) {
		// As with the other wrappers, a resident provider swallows failures.
		if (!isResident()) {
			getBeltetraAdListener().onConnectFailed();
		}
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView adView) {
	}

	@Override
	public void MMAdRequestIsCaching(MMAdView adView) {
	}

	@Override
	public void MMAdReturned(MMAdView adView) {
		getBeltetraAdListener().onReceiveAd();
	}

	@Override
	public void onDestroyAd() {
		System.out.println("MM Destroy");
	}

}
