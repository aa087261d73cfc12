// Stand-in for ShareSDK 2.x's cn.sharesdk.sina.weibo.SinaWeibo, the Sina Weibo platform (no registry serves it).
// Only the members the app uses: NAME and the (Context) constructor.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME, "com.sina.weibo");
	}
}
