/* Stands in for AndEngine: a modifier that fades an entity over its duration. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class AlphaModifier extends ValueSpanEntityModifier {
	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration, pFromAlpha, pToAlpha, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValues(IEntity pEntity, float pValueA, float pValueB) {
		pEntity.setAlpha(pValueA);
	}
}
