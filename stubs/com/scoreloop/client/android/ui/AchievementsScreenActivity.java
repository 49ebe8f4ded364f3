/*
 * Stand-in for the online score service's achievements screen, which can't be had here: lists every
 * award of the game and whether it is achieved on this device.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.scoreloop.client.android.core.model.Achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Achievements");
		ScoreloopManager manager = ScoreloopManagerSingleton.get();
		if (!manager.hasLoadedAchievements()) {
			manager.loadAchievements(false, null);
		}
		List<String> lines = new ArrayList<String>();
		for (Achievement achievement : manager.getAchievements()) {
			lines.add(achievement.getAward().getTitle() + ": "
					+ (manager.isAchieved(achievement.getAward().getIdentifier()) ? "achieved" : "not achieved"));
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
		setContentView(list);
	}
}
