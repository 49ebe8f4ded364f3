/* Stands in for AndEngine: makes sounds from asset files. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	/** The asset must exist: a missing one throws IOException. */
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext,
			String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		Sound sound = new Sound(pAssetPath);
		pSoundManager.add(sound);
		return sound;
	}
}
