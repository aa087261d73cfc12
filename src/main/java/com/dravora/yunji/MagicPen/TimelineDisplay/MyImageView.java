/*
 * A RelativeLayout that inflates R.layout.myscrollview into itself and keeps its two child
 * ImageViews. One shows a bitmap, and the other is a small dot whose background resource and
 * visibility callers control.
 */
package com.dravora.yunji.MagicPen.TimelineDisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravora.yunji.MagicPen.R;

/**
 * 重写图片顶部小圆点
 *
 * 
 */
public class MyImageView extends RelativeLayout {
	ImageView imageView = null;
	ImageView dotimage = null;
	public MyImageView(Context context) {
		this(context, null);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the root attaches the inflated children to this layout, so the
		// findViewById lookups below search those children.
		View view = View.inflate(context, R.layout.myscrollview, this);
		imageView = (ImageView) view.findViewById(R.id.myscrollview_view);
		dotimage = (ImageView) view.findViewById(R.id.xoxo_view);
	}

	public void setImageViewBackground(Bitmap bitmap) {
		System.out.println("set");
		imageView.setImageBitmap(bitmap);
	}

	public void setDotImageView(int image) {
		dotimage.setBackgroundResource(image);
	}

	/**
	 * b is passed straight to setVisibility, so it must be a visibility constant such as
	 * View.VISIBLE or View.GONE.
	 */
	public void setVisible(int b) {
		dotimage.setVisibility(b);
	}
}
