// Stand-in for ShareSDK 2.x's cn.sharesdk.wechat.moments.WechatMoments, the WeChat Moments platform (no registry serves it).
// Only the members the app uses: NAME and the (Context) constructor.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, NAME, "com.tencent.mm");
	}
}
