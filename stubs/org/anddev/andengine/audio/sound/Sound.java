/* Stands in for AndEngine: a sound. No audio here: playing it logs that it
 * played. */
package org.anddev.andengine.audio.sound;

import android.util.Log;

public class Sound {
	private final String mAssetPath;

	public Sound(String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public void play() {
		Log.i("AndEngine", "Sound played: " + mAssetPath);
	}
}
