package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad. The ad service is not rebuilt: no ad ever loads,
 * so isAdLoaded() is always false and show() shows nothing.
 */
public class InterstitialAd implements Ad {
	public InterstitialAd(Context context, String placementId) {
	}

	/** With no ad, the listener is never called. */
	public void setAdListener(InterstitialAdListener listener) {
	}

	/** Nothing loads here. */
	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	/** There is never an ad to show. */
	public void show() {
	}
}
