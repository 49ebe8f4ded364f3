/*
 * Stand-in for the online score service's ScoreloopManager (sign-in, leaderboards, awards), which can't
 * be had here: it keeps on this device, in SharedPreferences "scoreloop", the scores handed to it for
 * each mode (key "scores" + mode) and the awards achieved (key "award." + identifier). The awards are
 * read from assets/awards.txt, one a line: identifier, a tab, title.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreloopManager {
	private final Context context;
	private final SharedPreferences prefs;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<Achievement> achievements;
	private OnScoreSubmitObserver scoreSubmitObserver;
	private OnStartGamePlayRequestObserver startGamePlayRequestObserver;
	private Double lastScore;

	ScoreloopManager(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("scoreloop", Context.MODE_PRIVATE);
	}

	public boolean hasLoadedAchievements() {
		return achievements != null;
	}

	/** Reads the awards and runs continuation, if any, at once. */
	public void loadAchievements(boolean forceInitialSync, Runnable continuation) {
		List<Achievement> list = new ArrayList<Achievement>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("awards.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("\t", 2);
				if (parts.length == 2) {
					list.add(new Achievement(new Award(parts[0], parts[1])));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		achievements = list;
		if (continuation != null) {
			continuation.run();
		}
	}

	public List<Achievement> getAchievements() {
		return achievements;
	}

	public Achievement getAchievement(String awardIdentifier) {
		for (Achievement achievement : achievements) {
			if (achievement.getAward().getIdentifier().equals(awardIdentifier)) {
				return achievement;
			}
		}
		return null;
	}

	public void achieveAward(String awardIdentifier, boolean showToast, boolean submitNow) {
		prefs.edit().putBoolean("award." + awardIdentifier, true).commit();
	}

	public boolean isAchieved(String awardIdentifier) {
		return prefs.getBoolean("award." + awardIdentifier, false);
	}

	/** Keeps the score for the mode and tells the score-submit observer, later, on the main thread. */
	public void onGamePlayEnded(Double score, Integer mode) {
		String scores = prefs.getString("scores" + mode, "");
		prefs.edit().putString("scores" + mode, scores.length() == 0 ? "" + score : scores + "," + score).commit();
		lastScore = score;
		handler.post(new Runnable() {
			public void run() {
				if (scoreSubmitObserver != null) {
					scoreSubmitObserver.onScoreSubmit(OnScoreSubmitObserver.STATUS_OK, null);
				}
			}
		});
	}

	/** The scores kept for the mode, best first. */
	public List<Double> getScores(int mode) {
		List<Double> list = new ArrayList<Double>();
		for (String score : prefs.getString("scores" + mode, "").split(",")) {
			if (score.length() > 0) {
				list.add(Double.valueOf(score));
			}
		}
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}

	public Double getLastScore() {
		return lastScore;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		scoreSubmitObserver = observer;
	}

	public void setOnStartGamePlayRequestObserver(OnStartGamePlayRequestObserver observer) {
		startGamePlayRequestObserver = observer;
	}

	public void showWelcomeBackToast(long delay) {
		handler.postDelayed(new Runnable() {
			public void run() {
				Toast.makeText(context, "Welcome back", Toast.LENGTH_SHORT).show();
			}
		}, delay);
	}
}
