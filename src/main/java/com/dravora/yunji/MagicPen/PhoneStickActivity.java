/*
 * Binds a phone number to the account. The user enters a number, requests a verification code
 * through MobileView, types the code and confirms. Two TextWatchers track whether the number and
 * the code fields are non-empty. The get-code button is clickable only while a number is present,
 * and confirm is clickable only while both fields are filled. Tapping get-code starts a one-second
 * Timer that drives the MyYZMTask countdown label. Confirm and back both open UserPerson.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneStickActivity extends Activity{
	private EditText countname,countpass;
	private TextView getyzm,login;
	private RelativeLayout gosure;
	private ImageView back_image;
	private MobileView mMobileView;
	/**
	 * iseable is set while the number field is non-empty, and iseables while the code field is
	 * non-empty.
	 */
	boolean iseable,iseables;
	private Timer timer;
	/**
	 * Shared by every countdown and decremented on the Timer thread.
	 */
	int count=60;
	Context context = this;
	private Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		String channel = ChannelUtils.getChannel(context);
        Log.d("channel", "channel:"+channel);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
		setContentView(R.layout.phone_stickes);
		// Relies on WorkManagerActivity.mWorkManagerinstance already being set; if it is null,
		// this line throws.
		mMobileView = WorkManagerActivity.mWorkManagerinstance.mMobileView.getInstance();
		initView();
		iniData();		
	}
	private void initView() {
		gosure = (RelativeLayout) findViewById(R.id.phone_sticksure);
		login = (TextView) findViewById(R.id.checkissure);
		back_image = (ImageView) findViewById(R.id.back_image9);
		getyzm = (TextView) findViewById(R.id.getyzm1);
		countname = (EditText) findViewById(R.id.phone_number);
		countpass = (EditText) findViewById(R.id.phone_password);
		
	}
	private void iniData() {
		countname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(countname.getText().toString())) {
					getyzm.setTextColor(getResources().getColor(R.color.loginselect));
					getyzm.setClickable(true);
					if (iseables) {
						login.setTextColor(getResources().getColor(R.color.loginselect));
						gosure.setClickable(true);
						// iseable is true in both branches, so only the code flag decides whether
						// confirm is enabled.
						iseable = true;
					}else {
						login.setTextColor(getResources().getColor(R.color.loginunselect));
						gosure.setClickable(false);
						iseable = true;
					}
				}else {
					getyzm.setTextColor(getResources().getColor(R.color.loginunselect));
					getyzm.setClickable(false);
					login.setTextColor(getResources().getColor(R.color.loginunselect));
					gosure.setClickable(false);
					iseable = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {	
			}
		});
		countpass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A code typed first is remembered in iseables; the number watcher then enables
				// confirm.
				if (!TextUtils.isEmpty(countpass.getText().toString())) {
					if (iseable) {
						login.setTextColor(getResources().getColor(R.color.loginselect));
						gosure.setClickable(true);
						iseables = true;
					}else {
						login.setTextColor(getResources().getColor(R.color.loginunselect));
						gosure.setClickable(false);
						iseables = true;
					}
				}else {
					login.setTextColor(getResources().getColor(R.color.loginunselect));
					gosure.setClickable(false);
					iseables = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {	
			}
		});
		getyzm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("viewid");
				// The code is requested at once. The button is disabled while the countdown runs;
				// editing the number enables it again, and a new tap replaces the running countdown.
				getyzm.setClickable(false);
				mMobileView.GetPhoneVerification(countname.getText().toString());
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				// A delay of 0 shows the first tick immediately, and later ticks follow every 1000
				// ms.
				timer.schedule(new MyYZMTask(), 0, 1*1000);
			}
		});
		// Both buttons start disabled until the watchers see text.
		getyzm.setClickable(false);
		//后退按钮
		back_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent changIntent = new Intent(context, UserPerson.class);
				startActivity(changIntent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		//确定按钮
		gosure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("code -----> ", "NUM length:"+countpass.getText().toString().length());
				// Arguments are the number, an empty string, and the typed code.
				mMobileView.BoundSetPhone(countname.getText().toString(), "", countpass.getText().toString());
				//显示手机账号
				mMobileView.SetPhoneNum(countname.getText().toString());
				Intent intent = new Intent(context, UserPerson.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		gosure.setClickable(false);
	}
	/**
	 * Runs on the Timer's own thread once per second, so every view change is posted through
	 * runOnUiThread. It counts down from count, and at zero it restores the label, re-enables the
	 * button and cancels the timer.
	 */
	class MyYZMTask extends TimerTask{
		String ss =null;
		@Override
		public void run() {
			if (count>0) {
			  // For example, with count at 60 the label reads "60s重新发送" and count drops to 59.
			  // Ticks show 60 down to 1, and the 61st tick takes the else branch.
			  ss = count+"s"+"重新发送";
				count--;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						getyzm.setText(ss);
					}
				});
			}else {
				// After a full countdown count becomes 4, so a later tap counts 4 down to 1. A tap
				// during a running countdown cancels the old timer but keeps the current count.
				count=4;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						getyzm.setText("获取验证码");
						getyzm.setClickable(true);
					}
				});
				// Cancelling from inside the task stops this Timer, which is the one most recently
				// stored in timer, after the current run.
				timer.cancel();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so no further label updates are posted to views of a destroyed
		// activity.
		if (timer != null) {
			timer.cancel();
		}
	}
	
}
