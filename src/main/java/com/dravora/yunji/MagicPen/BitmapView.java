/*
 * A View that paints the given bitmap with its centre on a screen point. Callers set the bitmap
 * and the point, then call invalude to redraw, because neither setter invalidates.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one bitmap centred on a position given in screen coordinates; LabelDialog uses it for the
 * sticker that follows the finger. A null bitmap draws nothing.
 */
public class BitmapView extends View {
	private Bitmap mBitmap;
	private int mX;
	private int mY;

	public BitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public void setPostion(int x, int y) {
		mX = x;
		mY = y;
	}

	public void invalude() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A recycled bitmap is skipped because drawing it throws.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			// Screen coordinates become view coordinates, then half the size is taken off to
			// centre. A 100x60 bitmap at screen point (300, 500), in a view placed at (0, 200),
			// draws its top-left at (250, 270).
			canvas.drawBitmap(mBitmap, mX - location[0] - mBitmap.getWidth() / 2,
					mY - location[1] - mBitmap.getHeight() / 2, null);
		}
	}
}
