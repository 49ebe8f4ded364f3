/*
 * Engine layer that reports whether a card is among its children and holds an integer index set by
 * callers.
 */
package com.beltetra.android.tripeak;

import org.anddev.andengine.entity.layer.Layer;

/**
 * 所有的滚滚海岛牌需要用到的layer
 * 
 */
public class TripeakLayer extends Layer {

	/**
	 * 判断牌是否存在在Layer上，如果mChildren包含这个Card，就可以认为这张牌存在
	 */
	protected boolean findCard(Card card) {
		return mChildren.indexOf(card) > -1;
	}

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
