package com.c.a.b.a;

/**
 * Stand-in for the shrunk image loader's scale types; each hands on to Universal Image Loader's
 * ImageScaleType of the same name.
 */
public enum d {
	IN_SAMPLE_POWER_OF_2;

	public com.nostra13.universalimageloader.core.assist.ImageScaleType type() {
		return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
	}
}
