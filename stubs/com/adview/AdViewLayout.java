/*
 * Stand-in for the AdView SDK's banner, which can't be had here.
 * Ads are not rebuilt: this is an empty view that shows nothing.
 */
package com.adview;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdViewLayout extends LinearLayout {

	public AdViewLayout(Activity context, String keyAdView) {
		super(context);
	}
}
