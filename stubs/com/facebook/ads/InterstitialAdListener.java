package com.facebook.ads;

/**
 * Stand-in for the ad service's interstitial listener: the six callbacks the app overrides.
 */
public interface InterstitialAdListener {
	void onInterstitialDisplayed(Ad ad);

	void onError(Ad ad, AdError error);

	void onInterstitialDismissed(Ad ad);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);
}
