package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Stand-in for the shrunk image loader's display options: wraps Universal Image Loader's
 * DisplayImageOptions, built by a_2 under the short names the app calls.
 */
public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** Cache in memory. */
		public a_2 a() {
			builder.cacheInMemory(true);
			return this;
		}

		/** Cache on disk. */
		public a_2 b() {
			builder.cacheOnDisk(true);
			return this;
		}

		public a_2 a(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		public a_2 c(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		/** Reset the view before loading. */
		public a_2 b(boolean reset) {
			builder.resetViewBeforeLoading(reset);
			return this;
		}

		/** Image shown while loading, a resource id. */
		public a_2 a(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		/** Delay before loading, in milliseconds. */
		public a_2 b(int delayMillis) {
			builder.delayBeforeLoading(delayMillis);
			return this;
		}

		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public a_2 a(com.c.a.b.a.d scaleType) {
			builder.imageScaleType(scaleType.type());
			return this;
		}

		public a_2 a(com.c.a.b.c.b displayer) {
			return displayer(displayer);
		}

		public a_2 a(com.c.a.b.c.d displayer) {
			return displayer(displayer);
		}

		private a_2 displayer(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		public a_2 a(final com.c.a.b.g.a_2 processor) {
			builder.postProcessor(new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap) {
					return processor.a(bitmap);
				}
			});
			return this;
		}

		public c_2 c() {
			return new c_2(builder.build());
		}
	}
}
