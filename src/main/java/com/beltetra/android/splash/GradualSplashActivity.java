/*
 * Shows a logo bitmap centred on a solid background on a SurfaceView, fading it in, then starts
 * the subclass's next Intent and closes. When the surface is created, a worker thread repaints
 * each frame with a rising bitmap alpha. A Handler message, posted first by that thread, waits on
 * the shared volatile running flag. Once the fade loop clears the flag, the handler starts the
 * next activity, if any, and finishes.
 */
package com.beltetra.android.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 游戏启动时显示公司标识的界面。以特定的色彩显示图片并且逐渐淡入结束后关闭界面并且启动指定的Activity。
 * 子类必须实现 getLogoImageResourceId、getNextIntent 、getBackgroundColor三个抽象函数
 */
public abstract class GradualSplashActivity extends Activity implements SurfaceHolder.Callback {

	/** surfaceView，做动画 */
	private SurfaceView view = null;

	/** 动画是否正常运行 */
	private volatile boolean running = false;

	/**
	 * 获取图片的资源id
	 */
	protected abstract int getLogoImageResourceId();

	/**
	 * 获取动画结束后要跳转到的界面
	 */
	protected abstract Intent getNextIntent();

	/**
	 * 获取背景色
	 */
	protected abstract int getBackgroundColor();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new SurfaceView(this);
		setContentView(view);
		// Drawing starts only in surfaceCreated, because lockCanvas needs a live surface.
		view.getHolder().addCallback(this);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// do nothing
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		running = true;
		// The handler is built here on the callback thread, so dispatchMessage runs there and
		// sleeps in 10 ms steps until the fade thread sets running to false.
		final Handler handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				while (running) {
					try {
						Thread.sleep(10);
					}
					catch (InterruptedException e) {
						// do nothing
					}
				}
				Intent intent = getNextIntent();
				if (intent != null) {
					GradualSplashActivity.this.startActivity(intent);
				}
				GradualSplashActivity.this.finish();
			}
		};
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(0);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), getLogoImageResourceId());
				Paint paint = new Paint();
				// Alpha climbs 0, 5, ... 255, which is 52 frames with a 10 ms pause after each, so
				// the fade lasts at least about half a second.
				for (int i = 0; running && i <= 0xFF; i += 5) {
					Canvas canvas = holder.lockCanvas();
					int x = (canvas.getWidth() - bmp.getWidth()) / 2;
					int y = (canvas.getHeight() - bmp.getHeight()) / 2;
					paint.setColor(getBackgroundColor());
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
					// The setColor call above also reset the paint's alpha to the background's, so
					// the bitmap alpha is applied only after the rectangle is drawn.
					paint.setAlpha(i);
					canvas.drawBitmap(bmp, x, y, paint);
					holder.unlockCanvasAndPost(canvas);
					try {
						Thread.sleep(10);
					}
					catch (InterruptedException e) {
						// do nothing
					}
				}
				running = false;
			}
		}).start();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// do nothing

	}
}
