/* Stands in for AndEngine: keeps the loaded sounds. */
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<>();

	public void add(Sound pSound) {
		mSounds.add(pSound);
	}
}
