package com.beltetra.android.adcompany;

import android.app.Activity;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

/**
 * Wraps an AdMob banner and passes its receive and failure callbacks on to the shared listener.
 */
public class AdMobView extends Provide implements AdListener {
	public static final String AD_NAME = "AdMob";
	private AdView adMobView = null;

	public AdMobView(Activity activity, String publisherId, boolean isTesting) {
		adMobView = new AdView(activity);
		// The publisher id is set on the static manager, so it applies to every AdMob view.
		AdManager.setPublisherId(publisherId);
		adMobView.setTesting(isTesting);
		adMobView.setAdListener(this);
		setView(adMobView);
		setAdName(AD_NAME);
	}

	@Override
	public void onFailedToReceiveAd(AdView adView) {
		// A failure is passed on only when this view is not the resident one, so the resident view
		// stays shown after it fails.
		if (!isResident()) {
			getBeltetraAdListener().onConnectFailed();
		}
	}

	@Override
	public void onReceiveAd(AdView adView) {
		getBeltetraAdListener().onReceiveAd();
	}

	@Override
	public void onDestroyAd() {
		// Clears the listener so that callbacks arriving after destroy no longer reach this object
		// or the shared listener.
		adMobView.setAdListener(null);
	}

}
