/*
 * Container for the local default ad, which stays until a network ad arrives and hides it.
 */
package com.beltetra.android.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.beltetra.android.adcompany.Provide;

public class BeltetraLocalAdView extends RelativeLayout {

	public BeltetraLocalAdView(Context context) {
		super(context);
	}

	public BeltetraLocalAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BeltetraLocalAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Appends the provider's view without clearing existing children, unlike
	 * BeltetraAdView.setAdView.
	 */
	public void setAdView(Provide provide) {
		addView(provide.getView());
	}
}
