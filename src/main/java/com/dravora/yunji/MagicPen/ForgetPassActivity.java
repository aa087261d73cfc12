/*
 * Password-recovery screen. On create, it copies the stored channel into this activity's
 * meta-data, inflates the layout and wires up the views. Two TextWatchers enable and colour the
 * verification-code button when the account field is non-empty, and enable the confirm button
 * through the shared iseable/iseables flags. Tapping the code button starts a Timer; its task
 * counts down on the timer thread and posts each label change to the UI thread, then re-enables
 * the button at zero. The back arrow returns to QiuckLogin.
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPassActivity extends Activity{
	
	private Context context;
	
	private EditText countname;
	
	private EditText countpass;
	
	private TextView login;
	
	private ImageView back_image;
	
	private TextView getyzm;
	
	/**
	 * Seconds left in the countdown, shared by the timer thread and the UI thread. Starting from
	 * 4, the labels are "4s", "3s", "2s" and "1s", then the value resets to 4 and the button is
	 * restored.
	 */
	int count = 4;
	
	/**
	 * iseable becomes true once the account field is non-empty, and iseables once the password
	 * field is. Each watcher reads the other's flag, so login is enabled only by whichever field
	 * is filled second.
	 */
	boolean iseable,iseables;
	
	private Timer timer;
	
	private Activity activity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = ForgetPassActivity.this;
		activity = this;
	      String channel = ChannelUtils.getChannel(context);
	      Log.d("channel","channel:"+channel);
	      ChannelUtils.onSetAndroidAllActivityChannel(context,activity,channel);
		setContentView(R.layout.forgetpassword);
		// setContentView must run first so findViewById works, and initView must precede iniData
		// because the listeners use these views.
		initView();
		iniData();
	}
	
	private void initView(){
		login = (TextView) findViewById(R.id.login1);
		back_image = (ImageView) findViewById(R.id.back_image7);
		getyzm = (TextView) findViewById(R.id.getyzm);
		countname = (EditText) findViewById(R.id.count_name1);
		countpass = (EditText) findViewById(R.id.count_password1);
		
	}
	
	private void iniData(){
		
		countname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty account disables both buttons, whatever the password field holds.
				if(!TextUtils.isEmpty(countname.getText().toString())){
					getyzm.setTextColor(getResources().getColor(R.color.loginselect));
					getyzm.setClickable(true);
					if(iseables){
						login.setTextColor(getResources().getColor(R.color.loginselect));
						login.setClickable(true);
						iseable = true;
					}else{
						login.setTextColor(getResources().getColor(R.color.loginunselect));
						login.setClickable(false);
						iseable =true;
					}
				}else{
					getyzm.setTextColor(getResources().getColor(R.color.loginunselect));
					getyzm.setClickable(false);
					login.setTextColor(getResources().getColor(R.color.loginunselect));
					login.setClickable(false);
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
		
		countpass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filling the password sets iseables even while login stays disabled, so a later
				// account edit can enable login.
				if(!TextUtils.isEmpty(countpass.getText().toString())){
					if(iseable){
						login.setTextColor(getResources().getColor(R.color.loginselect));
						login.setClickable(true);
						iseables = true;
					}else{
						login.setTextColor(getResources().getColor(R.color.loginunselect));
						login.setClickable(false);
						iseables =true;
					}
				}else{
					login.setTextColor(getResources().getColor(R.color.loginunselect));
					login.setClickable(false);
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
		
		getyzm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Disabled for the length of the countdown. count is not reset here, so a
				// restarted countdown continues from the value left.
				getyzm.setClickable(false);
				
				// Each tap creates a new Timer, because a cancelled Timer cannot schedule again. A
				// countdown still running (the account was edited meanwhile) is cancelled first.
				if(timer != null){
					timer.cancel();
				}
				timer = new Timer();				
				// 每秒刷新一次倒计时
				 timer.schedule(new MyYZMTask(), 0,1000);			    
			}
		});
		
		// The code button starts disabled until the account field has text.
		getyzm.setClickable(false);
		
		back_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  // Opens QiuckLogin and finishes this screen; the slide animation is set afterwards
			  // so it applies to this transition.
			  Intent changIntent = new Intent(context,QiuckLogin.class);		
		      startActivity(changIntent);
		      finish();	
		      overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);	      
			}
		});
	}
	
	class MyYZMTask extends TimerTask{
    	String ss = null;
		@Override
		public void run() {
			if(count>0){
				// The label is built on the timer thread and kept in a field so the UI runnable
				// can read it.
				ss = count+"s重新发送";
				count--;
				// Views may only be changed on the UI thread, so each update is posted there.
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {						
						getyzm.setText(ss);						
					}
				});
			}else{
				// Reset before stopping, so the next tap starts again from 4.
				count = 4;
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {						
						getyzm.setText("获取验证码");
						getyzm.setClickable(true);
					}
				});			
				// Stops this Timer for good; the next tap creates a new one.
				timer.cancel();
				
			}
			
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
