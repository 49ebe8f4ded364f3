/*
 * Wraps an Adwo banner as a Provide. The constructor builds the SDK view, registers itself as its
 * listener and stores the view and name in the base class. SDK callbacks are then forwarded to the
 * Beltetra listener, which must be set before the first callback arrives.
 */
package com.beltetra.android.adcompany;

import android.app.Activity;

import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;

public class AdwoView extends Provide implements AdListener {
	public static final String AD_NAME = "Adwo";
	private AdwoAdView adwoView;

	public AdwoView(Activity activity, String adKey, boolean isTesting, int interval) {
		adwoView = new AdwoAdView(activity, adKey, 0x400080, 0xff0000,
				isTesting, interval);
		adwoView.setListener(this);
		setView(adwoView);
		setAdName(AD_NAME);
	}

	@Override
	public void onFailedToReceiveAd(AdwoAdView adView) {
		// Failures reach the listener only for non-resident providers.
		if (!isResident()) {
			getBeltetraAdListener().onConnectFailed();
		}
	}

	@Override
	public void onFailedToReceiveRefreshedAd(AdwoAdView adView) {
		if (!isResident()) {
			getBeltetraAdListener().onConnectFailed();
		}
	}

	@Override
	public void onReceiveAd(AdwoAdView adView) {
		getBeltetraAdListener().onReceiveAd();
	}

	@Override
	public void onDestroyAd() {
		// The listener is cleared first so that no callback reaches this wrapper during or after
		// teardown.
		adwoView.setListener(null);
		adwoView.finalize();
	}

}
