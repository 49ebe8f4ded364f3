/* Stands in for AndEngine: a region split into equal tiles, columns by rows. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Unlike AndEngine's tiled region, this one tracks no current tile and only divides its size into
 * tiles.
 */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(Texture pTexture, int pX, int pY, int pWidth,
			int pHeight, int pTileColumns, int pTileRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileWidth() {
		return mWidth / mTileColumns;
	}

	public int getTileHeight() {
		return mHeight / mTileRows;
	}

	@Override
	public TiledTextureRegion clone() {
		return new TiledTextureRegion(mTexture, mX, mY, mWidth, mHeight, mTileColumns,
				mTileRows);
	}
}
