// Stand-in for ShareSDK 2.x's cn.sharesdk.framework.Platform (no registry serves it).
// Only the members the app calls. No network: showUser signs in the account ShareSDK holds for
// this platform, share checks its image and completes; both report to the listener on the main
// looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private final String clientPackage;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	protected Platform(Context context, String name, String clientPackage) {
		this.context = context;
		this.name = name;
		this.clientPackage = clientPackage;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return ShareSDK.getDb(name);
	}

	/** True once an account has signed in on this platform. */
	public boolean isValid() {
		return !TextUtils.isEmpty(getDb().getUserId());
	}

	/** True when the platform's own app is installed. */
	public boolean isClientValid() {
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Chooses web sign-in over the platform's app; here neither exists, so it changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * Signs in and fetches the user (account null means the signing-in user): onComplete with
	 * ACTION_USER_INFOR and the user's id and nickname, or onError when no account is held.
	 */
	public void showUser(String account) {
		final Platform platform = this;
		handler.post(new Runnable() {
			@Override
			public void run() {
				String[] user = ShareSDK.getAccount(name);
				if (user == null) {
					if (listener != null) {
						listener.onError(platform, ACTION_USER_INFOR,
								new Throwable("no account signed in on " + name));
					}
					return;
				}
				PlatformDb db = getDb();
				db.put("userID", user[0]);
				db.put("nickname", user[1]);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", user[0]);
				res.put("nickname", user[1]);
				if (listener != null) {
					listener.onComplete(platform, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	/**
	 * Shares the params: onComplete with them, or onError when the image file they name is
	 * missing.
	 */
	public void share(final ShareParams params) {
		final Platform platform = this;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				Object imagePath = params.values.get("imagePath");
				if (imagePath != null && !new File((String) imagePath).isFile()) {
					listener.onError(platform, ACTION_SHARE,
							new Throwable("image not found: " + imagePath));
				} else {
					listener.onComplete(platform, ACTION_SHARE,
							new HashMap<String, Object>(params.values));
				}
			}
		});
	}

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
