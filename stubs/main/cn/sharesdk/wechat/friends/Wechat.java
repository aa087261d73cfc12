// Stand-in for ShareSDK 2.x's cn.sharesdk.wechat.friends.Wechat, the WeChat (friends) platform (no registry serves it).
// Only the members the app uses: NAME and the (Context) constructor.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME, "com.tencent.mm");
	}
}
