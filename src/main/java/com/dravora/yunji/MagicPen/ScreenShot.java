/*
 * shoot renders the decor view on the calling thread into an ARGB_8888 bitmap the size of the
 * window. It compresses the bitmap at quality 90 and then recycles it, so callers get only the
 * file.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what an activity's window shows as a JPEG file.
 */
public class ScreenShot {

	/**
	 * Draws the window's decor view into a bitmap and writes it to file, creating its folder. A
	 * window not laid out yet writes nothing.
	 */
	public static void shoot(Activity activity, File file) {
		View view = activity.getWindow().getDecorView();
		// A zero width or height would make createBitmap throw.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			Log.d("ScreenShot", "window not laid out");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG keeps no alpha channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Frees the pixels at once, since the bitmap is not used after writing.
		bitmap.recycle();
	}
}
