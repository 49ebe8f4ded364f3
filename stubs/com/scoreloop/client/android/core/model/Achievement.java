/*
 * Stand-in for the online score service's achievement (com.scoreloop.client.android.core.model.Achievement),
 * which can't be had here: the player's achievement of one award.
 */
package com.scoreloop.client.android.core.model;

public class Achievement {
	private final Award award;

	public Achievement(Award award) {
		this.award = award;
	}

	public Award getAward() {
		return award;
	}
}
