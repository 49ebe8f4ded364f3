/* Stands in for AndEngine: a node of the entity tree. */
package org.anddev.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setAlpha(float pAlpha);

	void setRotation(float pRotation);

	void setScale(float pScaleX, float pScaleY);

	int getZIndex();

	IEntity getParent();

	void setParent(IEntity pParent);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	IEntity getChild(int pIndex);

	int getChildCount();

	void onUpdate(float pSecondsElapsed);
}
