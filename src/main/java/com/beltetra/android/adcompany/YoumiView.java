/*
 * Wraps a Youmi banner as a Provide. The constructor initialises the SDK through AdManager.init
 * with the app id, secret, interval and test flag, then attaches itself as the view's listener.
 * Receive and connect-failure callbacks are forwarded to the Beltetra listener.
 */
package com.beltetra.android.adcompany;

import android.app.Activity;

import net.youmi.android.AdListener;
import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class YoumiView extends Provide implements AdListener {
	public static final String AD_NAME = "Youmi";

	private AdView youmiAdView = null;

	public YoumiView(Activity activity, String appId, String appSecret, boolean isTesting, int requestInterval) {
		youmiAdView = new AdView(activity);
		AdManager.init(appId, appSecret, requestInterval, isTesting, 4.0);
		youmiAdView.setAdListener(this);
		setView(youmiAdView);
		setAdName(AD_NAME);
	}

	@Override
	public void onDestroyAd() {
		// Detaching stops later SDK callbacks from reaching this wrapper.
		youmiAdView.setAdListener(null);
	}

	@Override
	public void onConnectFailed(AdView adView) {
		if (!isResident()) {
			getBeltetraAdListener().onConnectFailed();
		}
	}

	@Override
	public void onReceiveAd(AdView adView) {
		getBeltetraAdListener().onReceiveAd();
	}

}
