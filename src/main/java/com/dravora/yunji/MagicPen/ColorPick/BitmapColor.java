/*
 * Static helpers for the colour picker: read a pixel, turn it into hex text, and parse such text
 * back into a number.
 */
package com.dravora.yunji.MagicPen.ColorPick;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour helpers for the picker: the colour of a bitmap pixel and its hex form.
 */
public class BitmapColor {

	/**
	 * The ARGB colour at (x, y). Points outside the bitmap are moved to its nearest edge pixel.
	 */
	public static int getIntColor(Bitmap bitmap, int x, int y) {
		// Clamping example: in a 100x50 bitmap, x = -5 reads column 0 and x = 120 reads column 99.
		x = Math.max(0, Math.min(x, bitmap.getWidth() - 1));
		y = Math.max(0, Math.min(y, bitmap.getHeight() - 1));
		return bitmap.getPixel(x, y);
	}

	/** The colour's RGB as six hex digits, e.g. 0xFFFF8000 gives "FF8000". */
	public static String getPixColor(int color) {
		// Alpha is dropped, so only the colour channels reach the text.
		return String.format("%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
	}

	/** Reads hex digits such as "FF8000" as a number. */
	public static long GetHexLong(String hex) {
		// "FF8000" gives 16744448. Text that is not plain hex, such as text with a leading #,
		// throws NumberFormatException.
		return Long.parseLong(hex, 16);
	}
}
