/*
 * Rectangle entity textured by a TextureRegion that can be replaced after construction. Drawing
 * goes through the base class: onInitDraw turns on texturing and the texture-coordinate array,
 * then onApplyTransformations lets the current region apply itself to GL, so a swapped region
 * shows on the next frame. The blend mode is chosen from the region's texture options at
 * construction and on reset. An integer layer tag is stored for callers.
 */
package com.beltetra.android.tripeak;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * A rectangle drawn with a texture region that can be swapped at runtime.
 */
public class RegionChangableSprite extends BaseRectangle {
	// ===========================================================
	// Fields
	// ===========================================================
	protected TextureRegion mTextureRegion;

	// ===========================================================
	// Constructors
	// ===========================================================

	public RegionChangableSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);

		this.mTextureRegion = pTextureRegion;

		// This reads the region's texture, so the region must be non-null here and also at every
		// draw.
		this.initBlendFunction();
	}

	public RegionChangableSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TextureRegion pTextureRegion, final RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pWidth, pHeight, pRectangleVertexBuffer);

		this.mTextureRegion = pTextureRegion;

		this.initBlendFunction();
	}

	/**
	 * @return the {@link TextureRegion} used to draw this sprite.
	 */
	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	/**
	 * This does not re-run initBlendFunction, so a new region with a different premultiply setting
	 * keeps the earlier blend mode until reset.
	 */
	public void setTextureRegion(TextureRegion textureRegion) {
		this.mTextureRegion = textureRegion;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void reset() {
		super.reset();
		initBlendFunction();
	}

	@Override
	protected void onInitDraw(final GL10 pGL) {
		super.onInitDraw(pGL);

		GLHelper.enableTextures(pGL);
		GLHelper.enableTexCoordArray(pGL);
	}

	@Override
	protected void onApplyTransformations(final GL10 pGL) {
		super.onApplyTransformations(pGL);

		this.mTextureRegion.onApply(pGL);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void initBlendFunction() {
		// Premultiplied textures already carry alpha in their colour channels, so the source
		// factor is one instead of source alpha.
		if (this.mTextureRegion.getTexture().getTextureOptions().mPreMultipyAlpha) {
			this.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getLayer() {
		return layer;
	}

	protected int layer;
}
