/*
 * Stand-in for the online score service's award (com.scoreloop.client.android.core.model.Award),
 * which can't be had here: an award of the game, read from assets/awards.txt.
 */
package com.scoreloop.client.android.core.model;

public class Award {
	private final String identifier;
	private final String title;

	public Award(String identifier, String title) {
		this.identifier = identifier;
		this.title = title;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getTitle() {
		return title;
	}
}
