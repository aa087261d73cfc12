/*
 * Presents a sign-in screen with third-party login through ShareSDK (QQ, WeChat, Weibo), a QR-code
 * dialog, and a phone-number form with an SMS code, and passes every sign-in to the shared
 * MobileView. For a platform, authorize either reuses the platform's stored, valid account or
 * requests user info; onComplete then calls login, which signs in on the UI thread. Status codes
 * go through UIHandler to handleMessage. In the phone form, text watchers enable the buttons,
 * MyYZMTask runs the resend countdown, and checkfor gates onLogin. onCreate must run initView
 * before initData and onDisplay, because both use the views it finds.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dravora.yunji.MagicPen.Dialog.CountLoginDialog;
import com.dravora.yunji.MagicPen.Dialog.HistoryDialog;
import com.dravora.yunji.MagicPen.Dialog.QrCodeDialog;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QiuckLogin extends Activity implements PlatformActionListener,
		Handler.Callback {
	/**
	 * Codes posted through UIHandler and handled in handleMessage. Only cancel shows a toast; the
	 * others only log or do nothing.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	private ImageView login_back, login_qq, login_wx, login_wb, login_sm,
			login_count, moreLoginHistory;
	private ImageView otherLogin;
	private ImageView back;
	public EditText countname, count_password;
	private CountLoginDialog countLoginDialog;
	private MobileView mMobileView;
	private Dialog loginDialog;
	private String name;
	private QrCodeDialog smDialog;
	private Window saveWindow;
	Context context = this;
	private Activity activity;
	private LinearLayout loginPlatform;
	/**
	 * Set in onCreate to the most recently created instance of this activity.
	 */
	public static QiuckLogin mQiuckLoginInstance = null;
	private RelativeLayout go_login, sm_dialog, login_rela;
	private TextView getpassword;
	private TextView login;
	private RelativeLayout below_view;
	private TextView loginId, loginTime;
	private String userId;
	/**
	 * Seconds left on the resend countdown, shared by every MyYZMTask run. It is not reset when a
	 * new countdown starts.
	 */
	int count = 60;
	private Timer timer;
	private List<String> phone;
	private List<String> login_time;
	/** 登陆次数 **/
	private int siginCount;
	private View mWaiView;
	private TextView textView, forgettext;
	/**
	 * iseable is true while the phone field is non-empty and iseables while the password field is
	 * non-empty. Each watcher reads the other flag, so go_login is clickable only when both fields
	 * have text.
	 */
	boolean iseables, iseable;
	/**
	 * Platform type code saved by authorize so that onComplete, which arrives later, can pass the
	 * same code to login.
	 */
	private int threeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		String channelName = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:" + channelName);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity,
				channelName);
		setContentView(R.layout.qiucklogin);
		// Requires WorkManagerActivity's static instance to exist already; every sign-in call here
		// goes through this MobileView.
		mMobileView = WorkManagerActivity.mWorkManagerinstance.mMobileView;
		// ShareSDK must be initialised before authorize creates any Platform object.
		ShareSDK.initSDK(this);
		mQiuckLoginInstance = this;
		// Created before any click can reach the history_more case, which clears and refills these
		// lists.
		phone = new ArrayList<String>();
		login_time = new ArrayList<String>();
		initView();
		initData();
		onDisplay();
	}

	private void initData() {
		getpassword.setOnClickListener(onClickListener);
		// setOnClickListener makes a view clickable, so disabling it must come after. Until the
		// phone field has text, the code button and the login label stay inert.
		getpassword.setClickable(false);
		login.setOnClickListener(onClickListener);
		login.setClickable(false);
		countname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null) {
					// 隐藏软键盘
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager in = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 第二个参数为隐藏的方式
					}
				}
				// Returning false lets the editor action keep its default handling after the
				// keyboard is hidden.
				return false;
			}
		});

		count_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event != null) {
							// 隐藏软键盘
							if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								InputMethodManager in = (InputMethodManager) context
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								in.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 第二个参数为隐藏的方式
							}
						}
						return false;
					}

				});

		countname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's current text, not s. An empty field greys out and disables
				// both the code button and go_login.
				if (!TextUtils.isEmpty(countname.getText().toString())) {
					getpassword.setTextColor(context.getResources().getColor(
							R.color.loginselect));
					getpassword.setClickable(true);
					// Login turns active only if the password field already has text; either way
					// the phone field is now known to be non-empty.
					if (iseables) {
						login.setTextColor(context.getResources().getColor(
								R.color.loginselect));
						go_login.setClickable(true);
						iseable = true;
					} else {
						login.setTextColor(context.getResources().getColor(
								R.color.loginunselect));
						go_login.setClickable(false);
						iseable = true;
					}

				} else {
					getpassword.setTextColor(context.getResources().getColor(
							R.color.loginunselect));
					getpassword.setClickable(false);
					login.setTextColor(context.getResources().getColor(
							R.color.loginunselect));
					go_login.setClickable(false);
					iseable = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		count_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(count_password.getText().toString())) {
					// Mirror of the phone watcher: go_login is enabled only when iseable says the
					// phone field also has text.
					if (iseable) {
						login.setTextColor(context.getResources().getColor(
								R.color.loginselect));
						go_login.setClickable(true);
						iseables = true;
					} else {
						login.setTextColor(context.getResources().getColor(
								R.color.loginunselect));
						go_login.setClickable(false);
						iseables = true;
					}

				} else {
					login.setTextColor(context.getResources().getColor(
							R.color.loginunselect));
					go_login.setClickable(false);
					iseables = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void onDisplay() {
		// With one or zero stored sign-ins the full platform row stays visible. With two or more,
		// the buttons are hidden and the record at index 0 is shown instead.
		siginCount = mMobileView.onGetSignUserCount();
		Log.d("loginc------", "login Count::" + siginCount);
		if (siginCount > 1) {
			hideLogin();
			showInformation();
		}

	}

	/** 隐藏登陆平台按钮,大logo下显示一条记录 **/
	private void hideLogin() {
		loginPlatform.setVisibility(View.GONE);
		login_sm.setVisibility(View.GONE);
		login_count.setVisibility(View.GONE);
		otherLogin.setVisibility(View.VISIBLE);
		login_rela.setVisibility(View.VISIBLE);
	}

	/** 展示登陆信息 **/
	private void showInformation() {
		// Index 0 is the record shown under the logo; the full list is read only when history_more
		// is tapped.
		String useID = mMobileView.onGetUserID(0);
		loginId.setText(useID);
		String userTime = "登录时间：" + mMobileView.onGetUserLastTime(0);
		loginTime.setText(userTime);
	}

	private void initView() {
		login_back = (ImageView) findViewById(R.id.login_back);
		login_back.setOnClickListener(onClickListener);

		login_qq = (ImageView) findViewById(R.id.login_qq);
		login_qq.setOnClickListener(onClickListener);

		login_wx = (ImageView) findViewById(R.id.loginwx);
		login_wx.setOnClickListener(onClickListener);

		login_wb = (ImageView) findViewById(R.id.login_wb);
		login_wb.setOnClickListener(onClickListener);

		login_sm = (ImageView) findViewById(R.id.login_sm);
		login_sm.setOnClickListener(onClickListener);

		login_count = (ImageView) findViewById(R.id.login_count);
		login_count.setOnClickListener(onClickListener);

		loginPlatform = (LinearLayout) findViewById(R.id.login_linear_layout);

		otherLogin = (ImageView) findViewById(R.id.login_other_login);
		otherLogin.setOnClickListener(onClickListener);

		moreLoginHistory = (ImageView) findViewById(R.id.history_more);
		moreLoginHistory.setOnClickListener(onClickListener);

		loginId = (TextView) findViewById(R.id.user_id);
		loginTime = (TextView) findViewById(R.id.login_time);
		login_rela = (RelativeLayout) findViewById(R.id.history_layout);
		login_rela.setOnClickListener(onClickListener);

		go_login = (RelativeLayout) findViewById(R.id.go_login1);
		// go_login and back use onListener instead of onClickListener. Disabling after
		// setOnClickListener keeps login inert until both fields are filled.
		go_login.setOnClickListener(onListener);
		go_login.setClickable(false);
		back = (ImageView) findViewById(R.id.back_image8);
		back.setOnClickListener(onListener);
		countname = (EditText) findViewById(R.id.count_name);
		getpassword = (TextView) findViewById(R.id.getpassword);
		login = (TextView) findViewById(R.id.go_textview);
		count_password = (EditText) findViewById(R.id.count_password);
		sm_dialog = (RelativeLayout) findViewById(R.id.user_login_include);
		mWaiView = findViewById(R.id.smdialog_view);
		mWaiView.setOnClickListener(onClickListener);

	}

	/** 第三方平台登陆 **/
	private void authorize(Platform plat, final int ThreeType) {
		// An already valid platform with a non-empty stored user id signs in at once, with no
		// network round trip or callbacks.
		if (plat.isValid()) {
			userId = plat.getDb().getUserId();
			name = plat.getDb().getUserName();
			System.out.println(userId + "userId");
			System.out.println(plat.getDb().getUserName() + "username");
			System.out.println(plat.getDb().get("nickname") + " nickname");
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				System.out.println("userId  is " + userId);
				login(plat.getName(), plat.getDb().getUserName(), userId,
						ThreeType, null);
				return;
			}
		}
		// Must be stored before showUser, because onComplete reads threeType instead of receiving
		// the type.
		threeType = ThreeType;
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// Starts the asynchronous user-info request. The result comes back through onComplete,
		// onError or onCancel on this activity.
		plat.showUser(null);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		System.out.println(data);
		// 8: 获取用户资料
		if (action == Platform.ACTION_USER_INFOR) {
			// Only the user-info action leads to sign-in; completions of any other action are
			// ignored.
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserName(), platform.getDb().getUserId(), threeType, data);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// 8: 获取用户资料
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		throwable.printStackTrace();
	}

	/** type: 24 QQ, 22 微信, 1 微博 **/
	private void login(final String plat /* 哪个平台 */, final String name /* 昵称 */,
			final String userId /* 待认证的账号 */, final int type, HashMap<String, Object> userInfo) {
		// Sign-in runs on the UI thread because the platform callbacks that call login may not. A
		// type other than 24, 22 or 1 signs nothing in, but MSG_LOGIN is still sent.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == 24) {
					mMobileView.onSiginByAuth(userId, name, type);
					Log.d("QQ 第三方登录－－－－>", "昵称：" + name + ",用户id：" + userId);
				} else if (type == 22) {
					mMobileView.onSiginByAuth(userId, name, type);
					Log.d("微信 第三方登录－－－－>", "昵称：" + name + ",用户id：" + userId);
				} else if (type == 1) {
					mMobileView.onSiginByAuth(userId, name, type);
					Log.d("微博 第三方登录－－－－>", "昵称：" + name + ",用户id：" + userId);
				}
			}
		});
		// A fresh Message carries the platform name; handleMessage does nothing with MSG_LOGIN.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_USERID_FOUND: {

		}
			break;
		case MSG_LOGIN: {

		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Log.d("MSG_AUTH_COMPLETE", "授权成功，正在跳转登录操作…");
		}
			break;
		}
		// Returning false reports the message as not consumed to the caller of this Callback.
		return false;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/* 返回 */
			case R.id.login_back:
				// Leaves for SetHomeActivity and finishes this screen, so back does not return
				// here.
				Intent changIntent = new Intent(context, SetHomeActivity.class);
				startActivity(changIntent);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;

			case R.id.login_wb:
				authorize(new SinaWeibo(v.getContext()), 1);
				break;

			case R.id.loginwx:

				// WeChat login needs the WeChat client, checked by its package name. Without it
				// only a toast is shown.
				if (!isClientAvailable(QiuckLogin.this, "com.tencent.mm")) {
					Toast.makeText(QiuckLogin.this, "未安装微信", Toast.LENGTH_SHORT)
							.show();
				} else {
					authorize(new Wechat(v.getContext()), 22);
				}
				break;

			case R.id.login_qq:
				authorize(new QQ(v.getContext()), 24);
				break;

			case R.id.login_sm: {
				smDialog = new QrCodeDialog(QiuckLogin.this,
						R.style.like_toast_dialog, mMobileView);
				smDialog.show();
			}
				break;

			/*** 账号登陆 ***/
			case R.id.login_count:
				/* 动画 */
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.dialog_enter_anim);
				sm_dialog.startAnimation(animation);
				sm_dialog.setVisibility(View.VISIBLE);
				loginPlatform.setVisibility(View.GONE);
				login_sm.setVisibility(View.GONE);
				login_count.setVisibility(View.GONE);
				break;

			case R.id.history_layout:
				finish();
				break;

			case R.id.history_more:
				// Cleared first so that repeated taps rebuild the lists instead of appending
				// duplicates. phone[i] and login_time[i] describe the same stored record i.
				phone.clear();
				login_time.clear();
				if (siginCount > 0) {
					for (int i = 0; i < siginCount; i++) {
						String s = mMobileView.onGetUserID(i);
						String ss = mMobileView.onGetUserLastTime(i);
						phone.add(s);
						login_time.add(ss);
					}
				}

				// The dialog receives the MobileView, so any sign-in from history goes through the
				// same object as the rest of this screen.
				new HistoryDialog(context, phone, login_time, mMobileView);
				break;

			/* 其他方式登陆 */
			case R.id.login_other_login:
				// Restores the platform buttons that hideLogin removed, provided at least one
				// stored sign-in exists.
				if (siginCount > 0) {
					loginPlatform.setVisibility(View.VISIBLE);
					login_sm.setVisibility(View.VISIBLE);
					login_count.setVisibility(View.VISIBLE);
					otherLogin.setVisibility(View.GONE);
					login_rela.setVisibility(View.GONE);
				}

				break;

			/** 验证码 **/
			case R.id.getpassword:

				// The code is requested at once. The button stays disabled until MyYZMTask finishes
				// its countdown or the number is edited; a new tap replaces the running countdown.
				getpassword.setClickable(false);
				mMobileView.GetPhoneVerification(countname.getText().toString());
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new MyYZMTask(), 0, 1000);

				break;

			case R.id.smdialog_view:
				Animation animation1 = AnimationUtils.loadAnimation(context,
						R.anim.dialog_exit_anim);
				sm_dialog.startAnimation(animation1);
				sm_dialog.setVisibility(View.GONE);
				loginPlatform.setVisibility(View.VISIBLE);
				login_sm.setVisibility(View.VISIBLE);
				login_count.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	View.OnClickListener onListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_image8:
				Animation animation1 = AnimationUtils.loadAnimation(context,
						R.anim.dialog_exit_anim);
				sm_dialog.startAnimation(animation1);
				sm_dialog.setVisibility(View.GONE);
				loginPlatform.setVisibility(View.VISIBLE);
				login_sm.setVisibility(View.VISIBLE);
				login_count.setVisibility(View.VISIBLE);
				break;
			// Nothing is sent unless checkfor accepts the phone number; the password is not
			// checked here.
			case R.id.go_login1: {
				boolean bl = checkfor();
				if (bl) {
					sm_dialog.setVisibility(View.GONE);
					loginPlatform.setVisibility(View.VISIBLE);
					login_sm.setVisibility(View.VISIBLE);
					login_count.setVisibility(View.VISIBLE);
					// Phone and password are joined with a semicolon into one string, such as
					// number;code, for onLogin.
					String name = countname.getText().toString() + ";"
							+ count_password.getText().toString();
					Log.d(" password  -----", "name_______:"
							+ countname.getText().toString());
					mMobileView.onLogin(name, 1);
				}
			}
				break;
			}
		}

	};

	public boolean checkfor() {
		boolean bool = false;
		String phone = countname.getText().toString();
		// The length is tested on the trimmed text, but the pattern is matched on the raw text. A
		// number with surrounding spaces passes this test and then fails the pattern.
		if (phone.trim().length() != 11) {
			Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			// Eleven digits starting with 1, then one of 3, 4, 5, 7 or 8: a number starting 15
			// matches, one starting 16 does not.
			String regex = "1[34578]\\d{9}";
			boolean isPhone = phone.matches(regex);
			if (!isPhone) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				bool = true;
			}
		}
		return bool;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick posts UI updates after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	// 监测手机是否安装了某一程序
	public static boolean isClientAvailable(Context context, String str) {
		PackageManager packageManager = context.getPackageManager();
		// Linear scan of every installed package; a null list counts as not installed.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(str))
					return true;
			}
		}
		return false;
	}

	class MyYZMTask extends TimerTask {
		/**
		 * Label text built on the timer thread and read by the posted runnable.
		 */
		String ss = null;

		public MyYZMTask() {
		}

		@Override
		public void run() {
			// Starting from 60, the label shows 60s down to 1s. On the 61st tick count is reset to
			// 4, the button is re-enabled and the timer is cancelled. Later presses therefore
			// count from 4.
			if (count > 0) {

				ss = String.valueOf(count) + "s重新发送";
				count--;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						getpassword.setText(ss);
					}

				});
			} else {
				count = 4;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						getpassword.setText("获取验证码");
						getpassword.setClickable(true);
					}

				});
				// Cancels the timer field, which on the normal path is the timer that runs this
				// task, so no further ticks occur.
				timer.cancel();

			}
		}
	}

	/** 跳转工作台主界面 **/
	public void JumpWorkManager() {
		Log.d("JumpWorkManager", "QiuckLogin JumpWorkManager");
		// Opens the workbench screen and finishes this one, with a right-slide transition.
		Intent worIntent = new Intent(context, WorkManagerActivity.class);
		startActivity(worIntent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}
