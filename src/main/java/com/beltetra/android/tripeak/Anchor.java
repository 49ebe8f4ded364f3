package com.beltetra.android.tripeak;

import java.util.ArrayList;

/**
 * 维护牌的堆叠顺序
 * 
 */
public abstract class Anchor extends ArrayList<Card> {
	private static final long serialVersionUID = 1L;

	/**
	 * 海岛牌的锚点x坐标
	 */
	protected float mAnchorX;

	/**
	 * 海岛牌的锚点y坐标
	 */
	protected float mAnchorY;

	/**
	 * Determine whether can append one card, if can append and return true,
	 * otherwise return false;
	 */
	protected abstract boolean isCanAppendCard(Card card);

	/**
	 * Append one card to the end of this anchor.
	 * 
	 * @param card
	 */
	protected void appendCard(Card card) {
		// Cards are kept in stacking order, so the newest card is always the last element.
		add(card);
	}

	/**
	 * Return the last card of Anchor, or null if there are no cards.
	 */
	protected Card getLastCard() {
		// An empty anchor gives null rather than throwing, so callers must check the result.
		if (size() > 0) {
			return get(size() - 1);
		}
		return null;
	}

	/**
	 * Removes by equality, not by position; a card that is absent leaves the list unchanged.
	 */
	protected void removeCard(Card card) {
		remove(card);
	}

	public float getmAnchorX() {
		return mAnchorX;
	}

	public void setmAnchorX(float mAnchorX) {
		this.mAnchorX = mAnchorX;
	}

	public float getmAnchorY() {
		return mAnchorY;
	}

	public void setmAnchorY(float mAnchorY) {
		this.mAnchorY = mAnchorY;
	}
}
