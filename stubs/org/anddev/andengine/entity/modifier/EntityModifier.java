/* Stands in for AndEngine: the base of entity modifiers: it calls its listener
 * once, when it has finished. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class EntityModifier implements IModifier<IEntity> {
	private IModifierListener<IEntity> mModifierListener;
	private boolean mFinished;

	public void setModifierListener(IModifierListener<IEntity> pModifierListener) {
		mModifierListener = pModifierListener;
	}

	public boolean isFinished() {
		return mFinished;
	}

	protected void finish(IEntity pEntity) {
		mFinished = true;
		if (mModifierListener != null) {
			mModifierListener.onModifierFinished(this, pEntity);
		}
	}
}
