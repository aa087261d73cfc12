/*
 * Resolves the app's distribution channel name. getChannel reads it from the default
 * SharedPreferences under "channel". onSetAndroidAllActivityChannel writes that preference, then
 * puts the same value into the given activity's meta-data bundle as "UMENG_CHANNEL".
 * getChannelFromApk does not use the stored value: it scans the installed APK's zip entries for
 * the first one whose name starts with "META-INF/" plus a key, and returns the text after that
 * name's first underscore.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

	/**
	 * Preference key that both the save helper and the read helper use, so they must share this
	 * one constant.
	 */
	private static final String CHANNEL_KEY = "channel"; // 默认的渠道名


	 public static String getChannel(Context context) {
			return getChannelBySharedPreferences(context);
	 }

	/**
	 * 从apk中获取渠道信息
	 * 
	 * @param context
	 * @param channelKey
	 * @return
	 */
	public static String getChannelFromApk(Context context, String channelKey) {
		// 从apk包中获取
		ApplicationInfo appinfo = context.getApplicationInfo();
		// File path of the installed APK, which is opened below as a zip archive.
		String sourceDir = appinfo.sourceDir;
		// 注意：这里一定要加上"META-INF/"不然就会找不到

		String key = "META-INF/" + channelKey;
		// Stays empty when no entry matches or the APK cannot be read, and in that case the method
		// returns "".
		String ret = "";
		ZipFile zipfile = null;

		try {

			zipfile = new ZipFile(sourceDir);
			Log.d("application","zipFile source Dir:"+zipfile.getName());
			Enumeration<?> entries = zipfile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				Log.d("entryName:","entryName:"+entryName);
				Log.d("entryName:","channel:"+entryName.startsWith(key));
				// Prefix match: the first matching entry wins and the loop stops there.
				if (entryName.startsWith(key)) {
					Log.d("entryName.startsWith(yjchannel):","entryName.startsWith(yjchannel):"+entryName);
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String[] split = ret.split("_");
		Log.d("split String", " 0:"+split[0]);
		Log.d("split String", " 1:"+split[0]);
		String ch = "";	
		if(split != null && split.length >= 2)
		{
			// Keeps everything after the first underscore. For example, "META-INF/yjchannel_abc_1"
			// has head "META-INF/yjchannel" and yields "abc_1". A name without an underscore
			// splits into one part and leaves "".
			ch = ret.substring(split[0].length()+1);		
		}
		return ch; 
	}

	/**
	 * 应用所有的activity渠道设置
	 * 
	 * @param activity
	 * @param channel
	 */
	public static void onSetAndroidAllActivityChannel(Context mContext, Activity activity, String channel) {

		// Saved before the meta-data lookup, so the preference is written even if the activity
		// cannot be found.
		saveChannelBySharePreferences(mContext,channel);

		//设置activity的meta-data
		PackageManager pm = mContext.getPackageManager();
		ActivityInfo activityInfo = null;
		try {
			// GET_META_DATA is needed for metaData to be filled in; without it, the put below is
			// skipped.
			activityInfo = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (activityInfo != null && activityInfo.metaData != null) {
			Log.d("info", "info metaData");
			activityInfo.metaData.putString("UMENG_CHANNEL", channel);
			Log.d("channel -- 2"," channel name:"+activityInfo.metaData.getString("UMENG_CHANNEL", ""));
		}
	}


	/**
	 * 保存渠道信息到shareferance
	 * 
	 * @param context
	 * @param channel
	 */
	private static void saveChannelBySharePreferences(Context context, String channel) {
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(context); // 实例化SharePreferences对象
		SharedPreferences.Editor editor = sp.edit(); // 取得Editor对象
		editor.putString(CHANNEL_KEY, channel);
		// commit writes synchronously, so a getChannel call right after this sees the new value.
		editor.commit();
	}

	/**
	 * 从shareferance读取渠道信息
	 * 
	 * @param context
	 */
	private static String getChannelBySharedPreferences(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context); // 实例化SharePreferences对象
		// Gives "" until a channel has been saved.
		return sharedPreferences.getString(CHANNEL_KEY, "");

	}

}
