/* Stands in for AndEngine: a text that can change; its size is the font's
 * measure of the text. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends RectangularShape {
	private final Font mFont;
	private String mText;

	/** No glyph buffer is filled here, so the maximum length is not needed. */
	public ChangeableText(float pX, float pY, Font pFont, String pText,
			int pCharactersMaximum) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		setText(pText);
	}

	public String getText() {
		return mText;
	}

	public void setText(String pText) {
		mText = pText;
		setWidth(mFont.getStringWidth(pText));
		setHeight(mFont.getLineHeight());
	}
}
