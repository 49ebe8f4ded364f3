/*
 * Callbacks a provider view uses to report a loaded ad or a failed connection.
 */
package com.beltetra.android.advertisement;

public interface BeltetraAdListener {
	public void onReceiveAd();

	public void onConnectFailed();
}
