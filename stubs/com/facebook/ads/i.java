package com.facebook.ads;

/**
 * Stand-in for the ad service's interstitial listener: the six callbacks the app overrides.
 */
public interface i {
	void a(a_2 ad);

	void a(a_2 ad, c error);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);

	void e(a_2 ad);
}
