/*
 * Wraps a Domob banner as a Provide and forwards fresh-ad success and failure to the Beltetra
 * listener held by the base class. The publisher id and test mode are set through static
 * DomobAdManager calls rather than on the view itself. The request interval and listener are then
 * set on this view.
 */
package com.beltetra.android.adcompany;

import android.app.Activity;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

public class DomobView extends Provide implements DomobAdListener {

	public static final String AD_NAME = "Domob";

	private DomobAdView domobAdView = null;

	public DomobView(Activity activity, String publisherId, int requestInterval, boolean isTestMode) {
		domobAdView = new DomobAdView(activity);
		DomobAdManager.setPublisherId(publisherId);
		DomobAdManager.setIsTestMode(isTestMode);
		domobAdView.setRequestInterval(requestInterval);
		domobAdView.setAdListener(this);
		setView(domobAdView);
		setAdName(AD_NAME);
	}

	@Override
	public void onFailedToReceiveFreshAd(DomobAdView adView) {
		// A failed refresh is reported only when the provider is not resident, so a resident
		// banner keeps running without triggering the failure path.
		if (!isResident()) {
			getBeltetraAdListener().onConnectFailed();
		}
	}

	@Override
	public void onReceivedFreshAd(DomobAdView adView) {
		getBeltetraAdListener().onReceiveAd();
	}

}
