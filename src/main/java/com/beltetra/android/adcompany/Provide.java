/*
 * Base class for each ad-network wrapper. Subclasses store their view and name here in their
 * constructors, and they read the shared listener and resident flag when their network reports
 * success or failure. The listener starts out null, so it must be set before any callback fires.
 */
package com.beltetra.android.adcompany;

import android.view.View;

import com.beltetra.android.advertisement.BeltetraAdListener;

public class Provide {

	private boolean isResident = false; // 为 true 时收不到广告也不通知连接失败
	private View view; // 要显示的广告图像view
	private String adName; // 广告名称
	/**
	 * Receives onReceiveAd and onConnectFailed from subclasses.
	 */
	private BeltetraAdListener beltetraAdListener;

	public void setResident(boolean isResident) {
		this.isResident = isResident;
	}

	public boolean isResident() {
		return isResident;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public void setBeltetraAdListener(BeltetraAdListener beltetraAdListener) {
		this.beltetraAdListener = beltetraAdListener;
	}

	public BeltetraAdListener getBeltetraAdListener() {
		return beltetraAdListener;
	}
	
	/**
	 * Does nothing unless a subclass overrides it to release its SDK view.
	 */
	public void onDestroyAd() {
	}

}
