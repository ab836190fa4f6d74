package com.c.a.b.g;

import android.graphics.Bitmap;

/**
 * Stand-in for the shrunk image loader's post-processor: c_2.a_2 hands it on to Universal Image
 * Loader as a BitmapProcessor.
 */
public interface a_2 {
	Bitmap a(Bitmap bitmap);
}
