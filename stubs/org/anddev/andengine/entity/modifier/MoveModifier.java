/* Stands in for AndEngine: a modifier that moves an entity from one position to another over its duration. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveModifier extends ValueSpanEntityModifier {
	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		super(pDuration, pFromX, pToX, pFromY, pToY);
	}

	@Override
	protected void onSetValues(IEntity pEntity, float pValueA, float pValueB) {
		pEntity.setPosition(pValueA, pValueB);
	}
}
