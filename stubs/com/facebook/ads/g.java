package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad. The ad service is not rebuilt: no ad ever loads,
 * so b() is always false and c() shows nothing.
 */
public class g implements a_2 {
	public g(Context context, String placementId) {
	}

	/** Set the listener: with no ad, it is never called. */
	public void a(i listener) {
	}

	/** Load: nothing loads here. */
	public void a() {
	}

	/** Is loaded. */
	public boolean b() {
		return false;
	}

	/** Show: there is never an ad to show. */
	public void c() {
	}
}
