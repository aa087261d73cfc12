/*
 * Settings screen with rows for help, feedback, personal info, the newcomer guide, about, and
 * re-login. On create it takes the MobileView held by the WorkManagerActivity instance, shows the
 * user name it returns, and wires every row to one shared click listener. Each row starts another
 * activity with a slide-right transition. Login and personal info also finish this screen, while
 * help, feedback, guide and about keep it on the back stack so the user can return.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;

public class SetHomeActivity extends Activity {
	private Activity activity;
	private Context context = this;
	private ImageView backBtn;
	private RelativeLayout useHelpBtn, feedBackBtn, personmess, aboutme;
	private RelativeLayout newerbtn;
	private Button exitBtn, login;
	private TextView userInfo_nick;
	private String nickText;

	private MobileView mMobileView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		String channel = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:" + channel);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);

		this.setContentView(R.layout.setting_home);
		// WorkManagerActivity.mWorkManagerinstance must already be set when this screen opens,
		// because its mMobileView is read here and used by initView.
		if (WorkManagerActivity.mWorkManagerinstance.mMobileView != null) {
			mMobileView = WorkManagerActivity.mWorkManagerinstance.mMobileView
					.getInstance();
		} else {
			mMobileView = WorkManagerActivity.mWorkManagerinstance.mMobileView;
		}

		initView();
		// The share SDK is set up after the views are wired, once per creation of this screen.
		ShareSDK.initSDK(this);

	}

	private void initView() {
		// The user name is fetched with argument 0; the nickname label is only overwritten when
		// the result is non-null, otherwise it keeps the layout's text.
		nickText = mMobileView.onGetUserName(0);

		/* 返回按钮 */
		backBtn = (ImageView) findViewById(R.id.back_image3);
		backBtn.setOnClickListener(onClickView);

		/* 使用帮助 */
		useHelpBtn = (RelativeLayout) findViewById(R.id.help_zhankai_btn);
		useHelpBtn.setOnClickListener(onClickView);

		feedBackBtn = (RelativeLayout) findViewById(R.id.feedback_zhankai_btn1);
		feedBackBtn.setOnClickListener(onClickView);

		personmess = (RelativeLayout) findViewById(R.id.setting_personmess);
		personmess.setOnClickListener(onClickView);
		userInfo_nick = (TextView) findViewById(R.id.set_usernick_text);
		if (nickText != null) {
			userInfo_nick.setText(nickText);
		}
		newerbtn = (RelativeLayout) findViewById(R.id.setting_newer);
		newerbtn.setOnClickListener(onClickView);

		aboutme = (RelativeLayout) findViewById(R.id.setting_aboutme);
		aboutme.setOnClickListener(onClickView);

		login = (Button) findViewById(R.id.exit_login_btn1);
		login.setOnClickListener(onClickView);
	}

	View.OnClickListener onClickView = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.back_image3:

				// onBackPressed below already closes the screen with a slide-left transition;
				// finish is also called afterwards.
				onBackPressed();

				finish();
				break;

			case R.id.help_zhankai_btn:

				SetHomeToUserHelpActivity();

				break;

			case R.id.setting_personmess:

				SetHomeToperson();

				break;

			case R.id.setting_newer:
				SetHometoNewer();

				break;

			case R.id.feedback_zhankai_btn1:

				SetHomeTofeedback();

				break;
			case R.id.setting_aboutme:
				SetHomeToAboutMe();
				break;
			case R.id.exit_login_btn1:
				SetHomeToLogin();
				break;
			default:
				break;
			}
		}
	};
	private ImageView changPwdBtn;
	private ImageView bindBtn;
	private ImageView clearMoryBtn;
	private ImageView verserBtn;
	private ImageView aboutOurBtn;

	/**
	 * Opens the login screen and finishes this one, so going back from login does not return to
	 * settings.
	 */
	private void SetHomeToLogin() {

		Intent changIntent = new Intent(context, QiuckLogin.class);
		startActivity(changIntent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);

	}

	protected void SetHomeToWorkActivity() {
		Intent changIntent = new Intent(context, WorkManagerActivity.class);
		startActivity(changIntent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * This screen is not finished, so pressing back in the help screen returns here.
	 */
	protected void SetHomeToUserHelpActivity() {

		Intent changIntent = new Intent(context, UserHelpActivity.class);
		startActivity(changIntent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);

	}

	public void SetHomeTofeedback() {

		final Intent intent = new Intent(context, Userfeed.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	/**
	 * Unlike help, feedback, guide and about, this finishes the settings screen, so the
	 * personal-info screen does not return here on back.
	 */
	public void SetHomeToperson() {
		final Intent intent = new Intent(context, UserPerson.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	public void SetHometoNewer() {
		final Intent intent = new Intent(context, NewerPager.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	public void SetHomeToAboutMe() {
		final Intent intent = new Intent(context, AboutMeAvtivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
