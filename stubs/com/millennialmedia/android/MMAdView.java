/*
 * Stand-in for the Millennial Media ad network's banner view (com.millennialmedia.android), which
 * can't be had here. There is no ad network: once it has a listener it tells it, one second later
 * on the main thread, that no ad came; only a test's call to deliverAd() makes it report an ad.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MMAdView extends View {
	public final String appId;
	public final String adType;
	public final int interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MMAdListener listener;
	private final Runnable noAd = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.MMAdFailed(MMAdView.this);
			}
		}
	};

	public MMAdView(Context context, String appId, String adType, int interval) {
		super(context);
		this.appId = appId;
		this.adType = adType;
		this.interval = interval;
	}

	public void setListener(MMAdListener adListener) {
		listener = adListener;
		if (adListener != null) {
			handler.postDelayed(noAd, 1000);
		}
	}

	/** For tests: an ad came, in place of the pending "no ad". */
	public void deliverAd() {
		handler.removeCallbacks(noAd);
		listener.MMAdReturned(this);
	}

	public interface MMAdListener {
		public void MMAdClickedToNewBrowser(MMAdView adView);

		public void MMAdClickedToOverlay(MMAdView adView);

		public void MMAdFailed(MMAdView adView);

		public void MMAdOverlayLaunched(MMAdView adView);

		public void MMAdRequestIsCaching(MMAdView adView);

		public void MMAdReturned(MMAdView adView);
	}
}
