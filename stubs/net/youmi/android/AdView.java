/*
 * Stand-in for the Youmi ad network's banner view (net.youmi.android), which can't be had here.
 * There is no ad network: once it has a listener it tells it, one second later on the main thread,
 * that no ad came; only a test's call to deliverAd() makes it report an ad.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private final Runnable noAd = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.onConnectFailed(AdView.this);
			}
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
		if (adListener != null) {
			handler.postDelayed(noAd, 1000);
		}
	}

	/** For tests: an ad came, in place of the pending "no ad". */
	public void deliverAd() {
		handler.removeCallbacks(noAd);
		listener.onReceiveAd(this);
	}
}
