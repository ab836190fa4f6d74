package com.c.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Stand-in for the shrunk image loader's memory cache: Universal Image Loader's weak-reference
 * memory cache under the short name the app calls.
 */
public class c extends WeakMemoryCache {
}
