package com.facebook.ads;

/**
 * Stand-in for the ad service's ad, as the interstitial listener receives it. The ad service is
 * not rebuilt here.
 */
public interface Ad {
}
