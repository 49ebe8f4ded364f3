/*
 * Menu item that shows tile 1 of its tiled region while selected and tile 0 when unselected, so
 * the region needs at least two tiles.
 */
package com.beltetra.android.tripeak;

import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 菜单按钮：第 0 格为常态，第 1 格为按下
 */
public class ButtonClickStates extends AnimatedSpriteMenuItem {

	public ButtonClickStates(int pID, TiledTextureRegion pTiledTextureRegion) {
		super(pID, pTiledTextureRegion);
	}

	@Override
	public void onSelected() {
		this.setCurrentTileIndex(1);
	}

	@Override
	public void onUnselected() {
		this.setCurrentTileIndex(0);
	}
}
