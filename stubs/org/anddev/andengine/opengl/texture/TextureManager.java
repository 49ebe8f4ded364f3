/* Stands in for AndEngine: keeps the loaded textures. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;

public class TextureManager {
	private final ArrayList<Texture> mTextures = new ArrayList<>();

	public void loadTextures(Texture... pTextures) {
		mTextures.addAll(Arrays.asList(pTextures));
	}
}
