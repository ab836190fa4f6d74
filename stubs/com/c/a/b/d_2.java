package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the shrunk image loader: hands each call on to Universal Image Loader's single
 * ImageLoader.
 */
public class d_2 {
	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	/** Init with that configuration. */
	public void a(e_2 configuration) {
		ImageLoader.getInstance().init(configuration.configuration);
	}

	/** Display the image at uri in the view. */
	public void a(String uri, ImageView imageView, c_2 options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.options);
	}
}
