/*
 * Stand-in for the Adwo ad network's banner view (com.adwo.adsdk), which can't be had here.
 * There is no ad network: once it has a listener it tells it, one second later on the main thread,
 * that no ad came; only a test's call to deliverAd() makes it report an ad.
 */
package com.adwo.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdwoAdView extends View {
	public final String adKey;
	public final boolean testing;
	public final int interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private final Runnable noAd = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.onFailedToReceiveAd(AdwoAdView.this);
			}
		}
	};

	public AdwoAdView(Context context, String adKey, int primaryTextColor, int secondaryTextColor,
			boolean testing, int interval) {
		super(context);
		this.adKey = adKey;
		this.testing = testing;
		this.interval = interval;
	}

	public void setListener(AdListener adListener) {
		listener = adListener;
		if (adListener != null) {
			handler.postDelayed(noAd, 1000);
		}
	}

	/** Releases the view: no answer comes after it. */
	@Override
	public void finalize() {
		handler.removeCallbacks(noAd);
	}

	/** For tests: an ad came, in place of the pending "no ad". */
	public void deliverAd() {
		handler.removeCallbacks(noAd);
		listener.onReceiveAd(this);
	}
}
