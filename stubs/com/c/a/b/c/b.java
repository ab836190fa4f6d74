package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Stand-in for the shrunk image loader's fade-in displayer: Universal Image Loader's
 * FadeInBitmapDisplayer of the given milliseconds.
 */
public class b extends FadeInBitmapDisplayer {
	public b(int durationMillis) {
		super(durationMillis);
	}
}
