/* Stands in for AndEngine: modifiers run one after the other; it finishes
 * with the last one. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final EntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(EntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	public float onUpdate(float pSecondsElapsed, IEntity pEntity) {
		if (isFinished()) {
			return 0;
		}
		float used = 0;
		while (mCurrentIndex < mModifiers.length) {
			EntityModifier modifier = mModifiers[mCurrentIndex];
			used += modifier.onUpdate(pSecondsElapsed - used, pEntity);
			if (!modifier.isFinished()) {
				break;
			}
			mCurrentIndex++;
		}
		if (mCurrentIndex == mModifiers.length) {
			finish(pEntity);
		}
		return used;
	}
}
