/*
 * Shows a fixed 320x48 pixel banner decoded from an image file on the device and opens a URL when
 * it is tapped. The constructor picks a storage directory, decodes the file into an ImageView and
 * stores the view and name in the base class. It then installs a click handler that tries the
 * stock browser first and falls back to any viewer.
 */
package com.beltetra.android.adcompany;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltetra.android.advertisement.BeltetraAdvertisement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalAdView extends Provide {

	public static final String AD_NAME = "Default";
	public static final int DEFAULTADWIDTH = 320;
	public static final int DEFAULTADHEIGHT = 48;

	private ImageView localAdView = null;

	public LocalAdView(final Activity activity, final String url,
			String localAd) {
		System.out.println("localAd = " + localAd);
		localAdView = new ImageView(activity);
		Bitmap bitmap = null;
		try {
			String beltetraPath;
			// When external storage is mounted, the file is read from the relative path
			// sdcard/beltetra/<appName>; otherwise it is read from the app's internal files
			// directory. For example, appName "Foo" and localAd "a.png" with storage mounted give
			// sdcard/beltetra/Foo/a.png.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				beltetraPath = "sdcard/beltetra/" + BeltetraAdvertisement.appName;

			} else {
				beltetraPath = activity.getFilesDir().getPath()
						+ "/beltetra/" + BeltetraAdvertisement.appName;
			}

			InputStream is = new FileInputStream(new File(beltetraPath + "/"
					+ localAd));
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The bitmap is still null if the file could not be opened or decoded, which leaves the
		// view without an image instead of failing construction.
		localAdView.setImageBitmap(bitmap);
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
				DEFAULTADWIDTH, DEFAULTADHEIGHT);
		localAdView.setLayoutParams(mParams);

		setView(localAdView);
		setAdName(AD_NAME);

		localAdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Targets the stock browser activity by class name; without it, the system chooses
				// a handler.
				it.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				try {
					activity.startActivity(it);
				} catch (ActivityNotFoundException e) {
					// Clearing the component makes the intent implicit, so the system picks any
					// ACTION_VIEW handler. If none exists, this second call throws out of onClick.
					it.setComponent(null);
					activity.startActivity(it);
				}
			}
		});
	}

}
