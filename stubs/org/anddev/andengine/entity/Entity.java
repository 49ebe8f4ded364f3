/* Stands in for AndEngine: the entity base: position, alpha, rotation, scale,
 * z-index, children and the modifiers that change it as the engine ticks. */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.EntityModifier;

public class Entity implements IEntity {
	protected final ArrayList<IEntity> mChildren = new ArrayList<>();
	private final ArrayList<EntityModifier> mEntityModifiers = new ArrayList<>();
	private IEntity mParent;
	protected float mX;
	protected float mY;
	private float mAlpha = 1;
	private float mRotation;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private int mZIndex;

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(float pScaleX, float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	public IEntity getParent() {
		return mParent;
	}

	public void setParent(IEntity pParent) {
		mParent = pParent;
	}

	/** A child of another parent is taken off it first; one already here moves to the end. */
	public void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null) {
			pEntity.getParent().detachChild(pEntity);
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(IEntity pEntity) {
		if (mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	public void detachChildren() {
		for (IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	public IEntity getChild(int pIndex) {
		return mChildren.get(pIndex);
	}

	public IEntity getFirstChild() {
		return mChildren.get(0);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	/** Stable: children with the same z-index keep their order. */
	public void sortChildren() {
		mChildren.sort((a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
	}

	public void registerEntityModifier(EntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	/** Advances the modifiers (a finished one is dropped after its listener ran), then the children. */
	public void onUpdate(float pSecondsElapsed) {
		for (EntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (IEntity child : new ArrayList<>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
