/*
 * onCreate takes the MobileView held by WorkManagerActivity.mWorkManagerinstance, so that instance
 * must exist before this screen starts. It renders the work at screen size into a new bitmap,
 * saves it to byone/share.jpg on external storage, and shows it with the work name. Each platform
 * button goes through sharePicture, and ShareSDK reports back through the three listener methods,
 * which only show toasts.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Shares the open work as a picture. The editor opens it with the int extra "magicName", the
 * work's position in the list; the engine renders the open work (as the editor's save as image
 * does) into share.jpg, which the five platform buttons share through ShareSDK.
 */
public class ShareImageActivity extends Activity implements PlatformActionListener {
	private Context context = this;
	private Activity activity;
	private String workName;
	private String sharePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		String channel = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:" + channel);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
		setContentView(R.layout.share_dialog_image);
		// ShareSDK is initialised before any getPlatform call in sharePicture.
		ShareSDK.initSDK(this);

		MobileView mobileView = WorkManagerActivity.mWorkManagerinstance.mMobileView;
		workName = mobileView.onGetWorkName(-1);

		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Called with the same width and height as the bitmap handed to setBmpData next.
		mobileView.onDrawToImage(width, height);
		mobileView.setBmpData(bitmap);
		// A fixed file name, so every share overwrites the same file.
		sharePath = Environment.getExternalStorageDirectory() + "/byone/share.jpg";
		try {
			GenericFun.saveBitmap(bitmap, new File(sharePath));
		} catch (IOException e) {
			e.printStackTrace();
		}

		((ImageView) findViewById(R.id.share_image_magic)).setImageBitmap(bitmap);
		((TextView) findViewById(R.id.work_name1)).setText(workName);
		findViewById(R.id.back_image1).setOnClickListener(onViewClick);
		findViewById(R.id.qqhy1).setOnClickListener(onViewClick);
		findViewById(R.id.qqkj1).setOnClickListener(onViewClick);
		findViewById(R.id.xlwb1).setOnClickListener(onViewClick);
		findViewById(R.id.share_wx1).setOnClickListener(onViewClick);
		findViewById(R.id.pyq1).setOnClickListener(onViewClick);
	}

	/**
	 * WeChat and Moments need the WeChat app, as on the animation share screen.
	 */
	View.OnClickListener onViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_image1:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			case R.id.qqhy1:
				sharePicture(QQ.NAME);
				break;
			case R.id.qqkj1:
				sharePicture(QZone.NAME);
				break;
			case R.id.xlwb1:
				sharePicture(SinaWeibo.NAME);
				break;
			case R.id.share_wx1:
			case R.id.pyq1:
				// Both WeChat buttons share this check on the WeChat package, then pick the
				// platform by button id.
				if (!ShareCreateActivity.isClientAvailable(context, "com.tencent.mm")) {
					Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
				} else {
					sharePicture(v.getId() == R.id.share_wx1 ? Wechat.NAME : WechatMoments.NAME);
				}
				break;
			default:
				break;
			}
		}
	};

	/** Shares the picture file; type 2 is a picture share. */
	private void sharePicture(String platformName) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Title and text are both the work name, and the picture comes from the sharePath file
		// written in onCreate.
		sp.setTitle(workName);
		sp.setText(workName);
		sp.setImagePath(sharePath);
		sp.setShareType(2);
		Platform platform = ShareSDK.getPlatform(context, platformName);
		// This activity receives onComplete, onError or onCancel for the share.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	/** Results may arrive on another thread, so the toasts go through the UI thread. */
	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		// The failure toast appends the exception's message to its text.
		showToast("分享失败" + t.getMessage());
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showToast("分享取消");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session calls, paired with onPause as on the other screens.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
