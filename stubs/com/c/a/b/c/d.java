package com.c.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Stand-in for the shrunk image loader's plain displayer: hands on to Universal Image Loader's
 * SimpleBitmapDisplayer.
 */
public class d implements BitmapDisplayer {
	private final SimpleBitmapDisplayer displayer = new SimpleBitmapDisplayer();

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		displayer.display(bitmap, imageAware, loadedFrom);
	}
}
