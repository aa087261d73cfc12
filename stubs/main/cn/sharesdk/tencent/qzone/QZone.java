// Stand-in for ShareSDK 2.x's cn.sharesdk.tencent.qzone.QZone, the QQ Zone platform (no registry serves it).
// Only the members the app uses: NAME and the (Context) constructor.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context, NAME, "com.tencent.mobileqq");
	}
}
