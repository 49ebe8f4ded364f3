/* Stands in for AndEngine: the view the engine shows its scene in. Here it is
 * a plain View that draws nothing and hands its touches to the engine. */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** There is no EGL here. */
	public void setEGLConfigChooser(boolean pNeedsDepthBuffer) {
	}

	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		mEngine.onTouch(this, pEvent);
		return true;
	}
}
