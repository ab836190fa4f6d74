package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the shrunk image loader's configuration: wraps Universal Image Loader's
 * ImageLoaderConfiguration, built by a_2 under the short names the app calls.
 */
public class e_2 {
	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** Memory cache. */
		public a_2 a(com.c.a.a.b.a.c memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		/** Default display options. */
		public a_2 a(c_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		public e_2 a() {
			return new e_2(builder.build());
		}
	}
}
