/*
 * Converts density-independent pixels to whole pixels for the current display; both colour views
 * size their parts with it.
 */
package com.dravora.yunji.MagicPen.ColorPick;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DrawingUtils {

    public static int dp2px(Context context, float dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        int pixel = (int) (px + 0.5);
        // A positive size that rounds to 0, such as 0.4dp at density 1 (0.4 + 0.5 truncates to 0),
        // becomes 1 so it stays visible.
        if (pixel == 0 && px > 0) {
            pixel = 1;
        }
        return pixel;
    }

}
