/*
 * Hosts the chosen network ad view and reacts to its outcome. A received ad hides the local
 * placeholder. A failed connection of a non-resident provider destroys that provider and asks
 * BeltetraAdvertisement to pick another.
 */
package com.beltetra.android.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.beltetra.android.adcompany.Provide;

public class BeltetraAdView extends RelativeLayout implements BeltetraAdListener {
	private Provide adProvide = null;

	public BeltetraAdView(Context context) {
		super(context);
	}

	public BeltetraAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BeltetraAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Registers this view as the provider's listener and replaces any previous child, so only one
	 * network ad is shown at a time.
	 */
	public void setAdView(Provide provide) {
		this.adProvide = provide;
		provide.setBeltetraAdListener(this);

		removeAllViews();
		addView(provide.getView());
	}

	@Override
	public void onReceiveAd() {
		BeltetraAdvertisement.removeLocalAd();
		
		System.out.println(adProvide.getAdName() + " showing");
	}

	@Override
	public void onConnectFailed() {
		// A resident provider is the last fallback, so its failure leaves it in place instead of
		// triggering another pick.
		if (!adProvide.isResident()) {
			System.out.println(adProvide.getAdName() + " onDestroyAd");
			adProvide.onDestroyAd();
			BeltetraAdvertisement.resetAd();
		}
	}
}
