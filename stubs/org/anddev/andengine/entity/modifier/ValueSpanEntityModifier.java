/* Stands in for AndEngine: a modifier that takes two values from their start
 * to their end over its duration. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class ValueSpanEntityModifier extends EntityModifier {
	private final float mDuration;
	private final float mFromA, mToA, mFromB, mToB;
	private float mSecondsElapsed;

	public ValueSpanEntityModifier(float pDuration, float pFromA, float pToA, float pFromB,
			float pToB) {
		mDuration = pDuration;
		mFromA = pFromA;
		mToA = pToA;
		mFromB = pFromB;
		mToB = pToB;
	}

	public float onUpdate(float pSecondsElapsed, IEntity pEntity) {
		if (isFinished()) {
			return 0;
		}
		float left = mDuration - mSecondsElapsed;
		float used = Math.min(pSecondsElapsed, left);
		mSecondsElapsed = used >= left ? mDuration : mSecondsElapsed + used;
		float percent = mDuration == 0 ? 1 : mSecondsElapsed / mDuration;
		onSetValues(pEntity, mFromA + (mToA - mFromA) * percent,
				mFromB + (mToB - mFromB) * percent);
		if (mSecondsElapsed >= mDuration) {
			finish(pEntity);
		}
		return used;
	}

	protected abstract void onSetValues(IEntity pEntity, float pValueA, float pValueB);
}
