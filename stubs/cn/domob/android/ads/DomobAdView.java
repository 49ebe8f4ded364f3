/*
 * Stand-in for the Domob ad network's banner view (cn.domob.android.ads), which can't be had here.
 * There is no ad network: once it has a listener it tells it, one second later on the main thread,
 * that no ad came; only a test's call to deliverAd() makes it report an ad.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DomobAdView extends View {
	public int requestInterval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DomobAdListener listener;
	private final Runnable noAd = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.onFailedToReceiveFreshAd(DomobAdView.this);
			}
		}
	};

	public DomobAdView(Context context) {
		super(context);
	}

	public void setRequestInterval(int interval) {
		requestInterval = interval;
	}

	public void setAdListener(DomobAdListener adListener) {
		listener = adListener;
		if (adListener != null) {
			handler.postDelayed(noAd, 1000);
		}
	}

	/** For tests: an ad came, in place of the pending "no ad". */
	public void deliverAd() {
		handler.removeCallbacks(noAd);
		listener.onReceivedFreshAd(this);
	}
}
