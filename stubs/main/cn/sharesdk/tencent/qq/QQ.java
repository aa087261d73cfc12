// Stand-in for ShareSDK 2.x's cn.sharesdk.tencent.qq.QQ, the QQ platform (no registry serves it).
// Only the members the app uses: NAME and the (Context) constructor.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, NAME, "com.tencent.mobileqq");
	}
}
