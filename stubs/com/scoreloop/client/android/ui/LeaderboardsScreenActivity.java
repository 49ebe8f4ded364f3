/*
 * Stand-in for the online score service's leaderboard screen, which can't be had here: lists the scores
 * kept on this device for the mode in the "mode" extra, best first.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Leaderboard");
		int mode = getIntent().getIntExtra("mode", 0);
		List<String> lines = new ArrayList<String>();
		for (Double score : ScoreloopManagerSingleton.get().getScores(mode)) {
			lines.add((lines.size() + 1) + ".  " + Math.round(score));
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
		setContentView(list);
	}
}
