/*
 * An LruCache sized by bitmap byte counts, with null-checking wrappers for get, put and remove.
 * LruCache itself throws on a null key or value.
 */
package com.dravora.yunji.MagicPen.LruMemoryCache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap memory cache keyed by string, sized in bytes. getInstance hands out one cache shared by
 * the screens; the size given on its first call stays.
 */
public class LruMemoryCache extends LruCache<String, Bitmap> {
	private static LruMemoryCache mInstance;

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}

	public static synchronized LruMemoryCache getInstance(int maxSize) {
		if (mInstance == null) {
			// Later maxSize values are ignored, but the public constructor can still build
			// separate caches.
			mInstance = new LruMemoryCache(maxSize);
		}
		return mInstance;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Sizes are in bytes, so 8 MiB (8388608) holds two 1000x1000 ARGB_8888 bitmaps of 4000000
		// bytes each.
		return bitmap.getByteCount();
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return get(key);
	}

	/** A null key or bitmap is not stored. */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			put(key, bitmap);
		}
	}

	public void removeBitmap(String key) {
		if (key != null) {
			remove(key);
		}
	}
}
