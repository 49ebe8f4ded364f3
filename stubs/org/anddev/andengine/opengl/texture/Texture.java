/* Stands in for AndEngine: a texture that regions are cut from. No pixels are
 * uploaded here, so only its options are kept. */
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final TextureOptions mTextureOptions;

	public Texture(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		// Width and height are dropped here.
		mTextureOptions = pTextureOptions;
	}

	public TextureOptions getTextureOptions() {
		return mTextureOptions;
	}
}
