// Stand-in for ShareSDK 2.x's cn.sharesdk.framework.PlatformDb (no registry serves it).
// Only the members the app calls: the account a platform has signed in, one per platform name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	void put(String key, String value) {
		values.put(key, value);
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String getUserName() {
		return values.get("nickname");
	}
}
