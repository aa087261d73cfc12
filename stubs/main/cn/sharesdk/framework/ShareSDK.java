// Stand-in for ShareSDK 2.x's cn.sharesdk.framework.ShareSDK (no registry serves it).
// Only the members the app calls. No network: each platform's account is the one held here, which
// a test sets with setAccount.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
	private static Context sContext;
	private static final HashMap<String, String[]> sAccounts = new HashMap<String, String[]>();
	private static final HashMap<String, PlatformDb> sDbs = new HashMap<String, PlatformDb>();

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	/** Forgets the context; signed-in accounts stay, as the real service keeps them on disk. */
	public static void stopSDK(Context context) {
		sContext = null;
	}

	public static Platform getPlatform(String name) {
		return getPlatform(sContext, name);
	}

	/** The platform of that NAME, or null for a name the service does not know. */
	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}

	/**
	 * The account the user signs in with on platform name (not part of the real service; tests
	 * set it). A null userId means nobody can sign in there and forgets an earlier sign-in.
	 */
	public static synchronized void setAccount(String name, String userId, String userName) {
		if (userId == null) {
			sAccounts.remove(name);
			sDbs.remove(name);
		} else {
			sAccounts.put(name, new String[] {userId, userName});
		}
	}

	static synchronized String[] getAccount(String name) {
		return sAccounts.get(name);
	}

	static synchronized PlatformDb getDb(String name) {
		PlatformDb db = sDbs.get(name);
		if (db == null) {
			db = new PlatformDb();
			sDbs.put(name, db);
		}
		return db;
	}
}
