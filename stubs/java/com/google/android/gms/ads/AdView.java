// Stand-in for Google Mobile Ads (not served by any registry here): a plain empty view that keeps its size and unit id and loads
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize mAdSize;
	private String mAdUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public AdSize getAdSize() {
		return mAdSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	/**
	 * Empty here, so no ad is ever fetched or shown, unlike the library, which sends the request
	 * and fills the view.
	 */
	public void loadAd(AdRequest request) {
	}
}
