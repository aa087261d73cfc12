/*
 * Gives pixel sizes of the display and converts between dp, px and sp. mDensity is static and
 * shared by every instance, so the last ScreenUtils built decides the density dp2px(float) uses.
 * Before any is built it holds the system density.
 */
package com.dravora.yunji.MagicPen.CommonUtils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions. Constructing one keeps the context's density for
 * dp2px(float).
 */
public class ScreenUtils {
	private static float mDensity = Resources.getSystem().getDisplayMetrics().density;

	public ScreenUtils(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Height of the status bar in px, 0 when the system has none. */
	public static int getStatusHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension resource.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int dp2px(float dpValue, Context context) {
		// Adding 0.5 before the int cast rounds the result: 11 dp at density 1.5 is 16.5 + 0.5,
		// which gives 17 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(float dpValue) {
		return (int) (dpValue * mDensity + 0.5f);
	}

	public static int px2dp(float pxValue, Context context) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2sp(float pxValue, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// scaledDensity includes the user's font scale, so the same px gives fewer sp under a
		// larger text setting.
		return (int) (pxValue / dm.scaledDensity + 0.5f);
	}
}
