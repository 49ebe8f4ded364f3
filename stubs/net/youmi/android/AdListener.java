/*
 * Stand-in for the Youmi ad network's listener (net.youmi.android), which can't be had here.
 */
package net.youmi.android;

public interface AdListener {
	public void onConnectFailed(AdView adView);

	public void onReceiveAd(AdView adView);
}
