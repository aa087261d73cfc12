/*
 * Reads the app label and the version name from the package manager into the layout's title and
 * text views, with a V before the version. onCreate does all the work, and the back image closes
 * the screen with a slide. onResume and onPause only open and close the Umeng session.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * About screen: the app's name and version as the package manager reports them; back returns to
 * the settings.
 */
public class AboutMeAvtivity extends Activity {
	private Context context = this;
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The channel lookup and registration run before setContentView, in the same order the
		// other screens here use.
		String channel = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:" + channel);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
		setContentView(R.layout.aboutmr);

		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.title)).setText(pm.getApplicationLabel(getApplicationInfo()));
		try {
			// This cannot normally fail for the app's own package. A failure only logs and leaves
			// the version view as the layout sets it. A null versionName would show as Vnull.
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.textview)).setText("V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		findViewById(R.id.back_image6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish, so the slide replaces the default closing animation.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng's onResume and onPause calls must stay paired for this screen's time to be
		// counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
