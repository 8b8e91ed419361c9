// Stand-in for the Baidu ad service's banner: a plain banner that shows a word and reports
// itself ready to its listener once shown, no ad network.
package com.baidu.mobads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AdSize adSize, String adPlaceId) {
		super(context);
		setGravity(Gravity.CENTER);
		setText("广告");
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public static void setAppSec(Context context, String appSec) {
	}

	public void setListener(final AdViewListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAdReady(AdView.this);
			}
		});
	}
}
