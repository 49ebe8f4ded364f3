/*
 * Holds the parsed advertisement items and picks one for a locale code. An item that lists the
 * code wins; otherwise an item that lists "default" is used.
 */
package com.beltetra.android.advertisement;

import java.util.ArrayList;

public class AdvertisementControl {
	private ArrayList<AdvertisementProvides> provides = new ArrayList<AdvertisementProvides>();

	public void addAdvertisementProvides(AdvertisementProvides ad) {
		provides.add(ad);
	}

	public void clearAd() {
		provides.clear();
	}

	/**
	 * Uses two passes. The first returns the earliest item whose language list matches
	 * case-insensitively, so "US" matches "us". Only if none matches does it return the earliest
	 * item listing "default". Returns null when neither exists.
	 */
	public AdvertisementProvides getAdvertisementProvideItem(String language) {
		for (int i = 0; i < provides.size(); i++) {
			AdvertisementProvides ad = provides.get(i);
			ArrayList<String> country = ad.getLanguageList();
			for (int j = 0; j < country.size(); j++) {
				if (language.equalsIgnoreCase(country.get(j))) {
					return ad;
				}
			}
		}
		
		String defaultLanguage = "default";
		for (int i = 0; i < provides.size(); i++) {
			AdvertisementProvides ad = provides.get(i);
			ArrayList<String> country = ad.getLanguageList();
			for (int j = 0; j < country.size(); j++) {
				if (defaultLanguage.equalsIgnoreCase(country.get(j))) {
					return ad;
				}
			}
		}

		return null;
	}
}
