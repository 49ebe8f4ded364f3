/* Stands in for AndEngine: the base of rectangles and sprites. */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public abstract class BaseRectangle extends RectangularShape {
	public BaseRectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/**
	 * Ignores the vertex buffer, which AndEngine draws with.
	 */
	public BaseRectangle(float pX, float pY, float pWidth, float pHeight,
			RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pWidth, pHeight);
	}
}
