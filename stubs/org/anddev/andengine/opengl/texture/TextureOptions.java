/* Stands in for AndEngine: texture options; only whether alpha is premultiplied matters here. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	public final boolean mPreMultipyAlpha;

	private TextureOptions(boolean pPreMultiplyAlpha) {
		mPreMultipyAlpha = pPreMultiplyAlpha;
	}
}
