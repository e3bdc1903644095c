// Stand-in for the ad service's AdView (not rebuilt here): a plain banner that shows a word.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	/**
	 * Only shows a fixed word; the SDK's AdView fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		setText("Advertisement");
	}

	public void destroy() {
		// Nothing is held here to release.
	}
}
