/*
 * Pile that played cards land on: it decides which card may go on top and slides each accepted
 * card onto the anchor point.
 */
package com.beltetra.android.tripeak;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * deck牌的锚点
 * 
 */
public class DeckAnchor extends Anchor {
	private static final long serialVersionUID = 1L;

	@Override
	protected boolean isCanAppendCard(Card card) {
		// An empty pile takes any card. Otherwise the values must differ by 1 or 12, so 13 fits on
		// 1 and 1 fits on 13. A top card of value 14 accepts anything.
		boolean isCanAppend = false;
		if (size() == 0) {
			isCanAppend = true;
		}
		else if (size() > 0
				&& ((Math.abs(getLastCard().getmCardValue() - card.getmCardValue()) == 1) || Math.abs(getLastCard()
						.getmCardValue()
						- card.getmCardValue()) == 12)) {
			isCanAppend = true;
		}
		else if (getLastCard().getmCardValue() == 14) {
			isCanAppend = true;
		}
		return isCanAppend;
	}

	@Override
	protected void appendCard(final Card card) {
		super.appendCard(card);
		card.setZIndex(size() - 1);
		GameActivity.mTopLayer.sortChildren();
		MoveModifier move = new MoveModifier(0.2F, card.getX(), getmAnchorX(), card.getY(), getmAnchorY());
		card.registerEntityModifier(move);
		move.setModifierListener(new IModifier.IModifierListener<IEntity>() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// After the 0.2 s slide, the card snaps to the anchor and is shown face up, and
				// the hints are refreshed. A loss is then checked unless the game has already
				// finished.
				card.setPosition(getmAnchorX(), getmAnchorY());
				if (!card.isFace()) {
					card.onTurnOn();
				}
				GameActivity.getHintList();
				if (GameActivity.checkGameOver() && !GameActivity.isFinished) {
					System.out.println("lose");
					GameActivity.lose();
				}
			}

		});
	}
}
