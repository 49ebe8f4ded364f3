/*
 * Anchor that refuses every played card and fans its own cards out to the right.
 */
package com.beltetra.android.tripeak;

/**
 * 滚滚海岛牌的锚点
 * 
 */
public class TripeakAnchor extends Anchor {
	private static final long serialVersionUID = 1L;

	@Override
	protected boolean isCanAppendCard(Card card) {
		return false;
	}

	@Override
	protected void appendCard(Card card) {
		super.appendCard(card);
		int index = indexOf(card);
		// Each index shifts the card by CARDWIDTH/8, so index 2 sits two such steps to the right.
		card.setPosition(getmAnchorX()+(GameActivity.CARDWIDTH/8)*index, getmAnchorY());
	}

	@Override
	protected void removeCard(Card card) {
		super.removeCard(card);
	}

}
