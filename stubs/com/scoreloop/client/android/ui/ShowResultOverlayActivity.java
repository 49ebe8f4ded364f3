/*
 * Stand-in for the online score service's result screen, which can't be had here: shows the last score
 * handed to the service and closes on a tap or Back without setting a result, so the game keeps its
 * puzzle.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ShowResultOverlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Double score = ScoreloopManagerSingleton.get().getLastScore();
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(24);
		text.setText(score == null ? "No score" : "Score: " + Math.round(score));
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(text);
	}
}
