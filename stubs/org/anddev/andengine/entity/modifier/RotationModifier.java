/* Stands in for AndEngine: a modifier that turns an entity (degrees) over its duration. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationModifier extends ValueSpanEntityModifier {
	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		super(pDuration, pFromRotation, pToRotation, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValues(IEntity pEntity, float pValueA, float pValueB) {
		pEntity.setRotation(pValueA);
	}
}
