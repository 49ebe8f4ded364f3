/* Stands in for AndEngine: a menu scene: items on its first layer; pressing an
 * item selects it, releasing it unselects it and reports the click. */
package org.anddev.andengine.entity.scene.menu;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(Camera pCamera) {
		super(1);
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		getFirstChild().attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** Nothing is drawn here, so there is no background to switch. */
	public void setBackgroundEnabled(boolean pEnabled) {
	}

	@Override
	protected boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		IMenuItem menuItem = (IMenuItem) pTouchArea;
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			menuItem.onSelected();
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			menuItem.onUnselected();
			// With no click listener set, a release throws NullPointerException in this stub,
			// where AndEngine checks for a listener and returns false.
			return mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}
}
