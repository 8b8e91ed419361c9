// Stand-in for the Google ad service's banner: a plain banner that shows a word, no ad network.
package com.google.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setGravity(Gravity.CENTER);
	}

	/**
	 * This only sets text; the real one requests an ad over the network.
	 */
	public void loadAd(AdRequest request) {
		setText("广告");
	}
}
