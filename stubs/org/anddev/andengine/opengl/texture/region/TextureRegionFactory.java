/* Stands in for AndEngine: makes texture regions, sized from their asset images. */
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Regions are sized from their asset's image bounds, but unlike AndEngine no image is added to the
 * texture, so no pixels reach it.
 */
public class TextureRegionFactory {
	public static TextureRegion extractFromTexture(Texture pTexture, int pX, int pY,
			int pWidth, int pHeight) {
		return new TextureRegion(pTexture, pX, pY, pWidth, pHeight);
	}

	public static TextureRegion createFromAsset(Texture pTexture, Context pContext,
			String pAssetPath, int pX, int pY) {
		BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
		return new TextureRegion(pTexture, pX, pY, bounds.outWidth, bounds.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(Texture pTexture, Context pContext,
			String pAssetPath, int pX, int pY, int pTileColumns, int pTileRows) {
		BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
		return new TiledTextureRegion(pTexture, pX, pY, bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
	}

	/** Reads only the image size; a missing asset stops the load. */
	private static BitmapFactory.Options readBounds(Context pContext, String pAssetPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Missing asset: " + pAssetPath, e);
		}
		return options;
	}
}
