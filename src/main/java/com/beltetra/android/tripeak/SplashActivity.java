/*
 * Splash with a black background that shows the logo, then opens the game screen.
 */
package com.beltetra.android.tripeak;

import android.content.Intent;
import android.graphics.Color;

import com.beltetra.android.gamebox.GameBox;
import com.beltetra.android.splash.GradualSplashActivity;

public class SplashActivity extends GradualSplashActivity {
	public static boolean ISWIFI = false;

	@Override
	protected int getLogoImageResourceId() {
		// 显示标志图
		return R.drawable.logo;
	}

	@Override
	protected Intent getNextIntent() {
		// This runs when the fade ends. On Wi-Fi it sets ISWIFI and starts the box's request
		// thread. The game Intent is returned in either case.
		GameBox box = new GameBox(this, "tripeak");
		boolean isWifi = box.checkNetServiceIsWIFI(getApplicationContext());
		// 判断当前网络是否为wifi
		if (isWifi) {
			ISWIFI = true;
			new Thread(box.requestRunnable).start();
		}
		return new Intent(this, GameActivity.class);
	}

	@Override
	protected int getBackgroundColor() {
		// 显示黑色背景
		return Color.BLACK;
	}
}
