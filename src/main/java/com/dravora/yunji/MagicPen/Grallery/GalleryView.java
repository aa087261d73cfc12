/*
 * Adds no behaviour to Gallery beyond the attribute-set constructor that layout inflation calls.
 */
package com.dravora.yunji.MagicPen.Grallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The background chooser's Gallery, inflated from the layout as mygallery.
 */
public class GalleryView extends Gallery {

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
