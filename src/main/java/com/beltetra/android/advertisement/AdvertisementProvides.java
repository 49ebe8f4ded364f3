/*
 * Holds one advertisement item: the locale codes it serves, a list of network providers, a local
 * default provider and a resident provider, all filled in by the caller.
 */
package com.beltetra.android.advertisement;

import java.util.ArrayList;

public class AdvertisementProvides {
	private ArrayList<String> languageList = new ArrayList<String>();
	private ArrayList<AdProvide> provides = new ArrayList<AdProvide>();
	private AdProvide localAdProvide;
	private AdProvide residentProvide;

	public void addProvide(AdProvide adProvide) {
		this.provides.add(adProvide);
	}

	public void addLanguage(String language) {
		this.languageList.add(language);
	}

	public ArrayList<String> getLanguageList() {
		return languageList;
	}

	/**
	 * Returns the live list itself, not a copy, so removing an entry from the result removes it
	 * from this item too.
	 */
	public ArrayList<AdProvide> getProvides() {
		return provides;
	}

	public AdProvide getLocalAdProvide() {
		return localAdProvide;
	}

	public void setLocalAdProvide(AdProvide localAdProvide) {
		this.localAdProvide = localAdProvide;
	}

	public AdProvide getResidentProvide() {
		return residentProvide;
	}

	public void setResidentProvide(AdProvide residentProvide) {
		this.residentProvide = residentProvide;
	}
}
