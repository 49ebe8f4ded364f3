/* Stands in for AndEngine: the game activity base. On create it loads the engine,
 * sets the content view, loads resources and the scene (which the engine shows), then starts the
 * engine; the engine stops when the activity is destroyed. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	public abstract Engine onLoadEngine();

	protected abstract void onSetContentView();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Unlike AndEngine, which loads on first resume, all loading runs here in onCreate.
		mEngine = onLoadEngine();
		onSetContentView();
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onLoadComplete();
		mEngine.start();
	}

	@Override
	protected void onDestroy() {
		mEngine.stop();
		super.onDestroy();
	}

	public Engine getEngine() {
		return mEngine;
	}

	/** Runs at the engine's next tick, on the main thread. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
