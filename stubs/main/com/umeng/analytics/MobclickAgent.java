// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (no registry serves it).
// Only the members the app calls; it records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** A screen comes to the front. */
	public static void onResume(Context context) {
	}

	/** A screen leaves the front. */
	public static void onPause(Context context) {
	}
}
