/*
 * doBlur reads every pixel into an int array. blurLine then runs over the rows into a scratch
 * array and over the columns back again, and the result is written to the bitmap. Each line is
 * walked once with running channel sums, so the cost does not grow with the radius.
 */
package com.dravora.yunji.MagicPen.Grallery;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of its (2 * radius + 1) neighbours, first along rows and
 * then along columns. Alpha is blurred like the colours.
 */
public class FastBlur {

	/**
	 * Blurs the bitmap. With canReuseInBitmap the result is written into the given (mutable)
	 * bitmap, otherwise into a copy. A radius below 1 returns the bitmap as it is.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// The copy is made before this check, so without reuse even a radius below 1 returns a
		// fresh copy. Bitmap.copy can return null, which is passed straight back.
		if (radius < 1 || bitmap == null) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Rows use len w, h lines, neighbours 1 apart and line starts w apart, and columns swap
		// these values. The in and out arrays must differ, which is why tmp exists.
		blurLine(pix, tmp, w, h, 1, w, radius);
		blurLine(tmp, pix, h, w, w, 1, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs `lines` lines of `len` pixels; step is the distance between neighbours of a line and
	 * lineStep the distance between the starts of two lines. Pixels past an end repeat the end
	 * pixel.
	 */
	private static void blurLine(int[] in, int[] out, int len, int lines, int step, int lineStep,
			int radius) {
		int div = 2 * radius + 1;
		for (int l = 0; l < lines; l++) {
			int start = l * lineStep;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -radius; i <= radius; i++) {
				// The first window is built with clamping, so at i = 0 the end pixel counts radius
				// + 1 times.
				int c = in[start + Math.max(0, Math.min(i, len - 1)) * step];
				// The unsigned shift keeps alpha from sign-extending.
				sa += c >>> 24;
				sr += (c >> 16) & 0xff;
				sg += (c >> 8) & 0xff;
				sb += c & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Integer division truncates the mean.
				out[start + i * step] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | sb / div;
				// The window slides by one: the pixel at i - radius leaves and the one at i +
				// radius + 1 enters, both clamped to the line. With radius 1 on values 10, 20, 30,
				// 40, the sums run 40, 60, 90, 110 and the outputs are 13, 20, 30, 36.
				int cOut = in[start + Math.max(0, i - radius) * step];
				int cIn = in[start + Math.min(len - 1, i + radius + 1) * step];
				sa += (cIn >>> 24) - (cOut >>> 24);
				sr += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
				sg += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
				sb += (cIn & 0xff) - (cOut & 0xff);
			}
		}
	}
}
