/*
 * Sprite for one card that swaps between its own face region and the back region shared through
 * GameActivity, with isFace recording which side is shown; value and puzzle position are plain
 * fields set from outside.
 */
package com.beltetra.android.tripeak;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 一张牌：牌面的值、在拼图中的位置（以牌为单位），以及正反面
 */
public class Card extends RegionChangableSprite {

	/** 牌面区域，翻开时显示 */
	private TextureRegion mFaceTextureRegion;

	/** 1 到 13，14 为王牌 */
	private int mCardValue;

	/** 在拼图中的位置；100 表示牌已离开拼图 */
	private float mCenterPointX;
	private float mCenterPointY;

	private boolean isFace = false;

	public Card(final float pX, final float pY, final float pWidth, final float pHeight,
			final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		// The region passed in is kept as the face, so onTurnOn can restore it after onTurnOff has
		// swapped in the back.
		this.mFaceTextureRegion = pTextureRegion;
	}

	/** 翻到正面 */
	public void onTurnOn() {
		setTextureRegion(mFaceTextureRegion);
		isFace = true;
	}

	/** 翻到背面 */
	public void onTurnOff() {
		// The back is a static region of GameActivity shared by every card, so it must be loaded
		// before any card is turned off.
		setTextureRegion(GameActivity.mCardGroundTextureRegion);
		isFace = false;
	}

	public boolean isFace() {
		return isFace;
	}

	public int getmCardValue() {
		return mCardValue;
	}

	public void setmCardValue(int mCardValue) {
		this.mCardValue = mCardValue;
	}

	public float getmCenterPointX() {
		return mCenterPointX;
	}

	public void setmCenterPointX(float mCenterPointX) {
		this.mCenterPointX = mCenterPointX;
	}

	public float getmCenterPointY() {
		return mCenterPointY;
	}

	public void setmCenterPointY(float mCenterPointY) {
		this.mCenterPointY = mCenterPointY;
	}
}
