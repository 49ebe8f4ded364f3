/*
 * Stand-in for the Domob ad network's listener (cn.domob.android.ads), which can't be had here.
 */
package cn.domob.android.ads;

public interface DomobAdListener {
	public void onFailedToReceiveFreshAd(DomobAdView adView);

	public void onReceivedFreshAd(DomobAdView adView);
}
