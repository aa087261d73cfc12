/*
 * Collects a new password twice and moves on to the home setup screen once both entries match and
 * are at least six characters long. onCreate applies the channel settings before inflating the
 * layout, then iniView binds the views and iniData attaches the listeners. A text watcher on the
 * first field toggles the confirm row's colour and clickability, and one shared click listener
 * handles both the back and confirm taps.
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class SetPassWordActivity extends Activity {
	
	private Activity activity;
	private Context context,mContext;
	private MobileView mobileView;
	private ImageView back;
	private EditText setpassword,surepassword;
	private TextView loadpassword;
	private RelativeLayout loadpass;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		context = this;
		activity = this;
		String channel_name = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:"+channel_name);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel_name);
		// The layout must be inflated before iniView, and iniView must run before iniData, because
		// iniData uses the view fields that iniView assigns.
		setContentView(R.layout.setpassword);
		iniView();
		iniData();
	}
	
	private void iniView(){
		mobileView = new MobileView(context);
		setpassword = (EditText) findViewById(R.id.setpassworded);		
		surepassword = (EditText) findViewById(R.id.surepassword);
		back = (ImageView) findViewById(R.id.back_image10);
		loadpass = (RelativeLayout) findViewById(R.id.loadpass);
		// The confirm row starts unclickable and stays that way until the watcher sees text in the
		// first field.
		loadpass.setClickable(false);
		loadpassword = (TextView) findViewById(R.id.loadpassword);
		
	}

	private void iniData() {
		back.setOnClickListener(clickListener);
		loadpass.setOnClickListener(clickListener);
		// Enable the confirm button only once a password has been typed
		setpassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the first field drives this state: typing "a" gives length 1 and enables
				// the row, and deleting back to empty disables it again.
				if(setpassword.getText().toString().length() > 0){
					loadpassword.setTextColor(getResources().getColor(R.color.loginselect));
					loadpass.setClickable(true);
				}else{
					loadpassword.setTextColor(getResources().getColor(R.color.loginunselect));
					loadpass.setClickable(false);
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
	
	/**
	 * One listener serves both the back image and the confirm row, choosing the action by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.back_image10:
				Intent changIntent = new Intent(context,PhoneStickActivity.class);
				startActivity(changIntent);
				// Finishing here keeps this screen off the back stack, and the slide transition is
				// set right after finish.
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			case R.id.loadpass:
				if(checkFor()){
					intent = new Intent(context,SetHomeActivity.class);
					password = setpassword.getText().toString();
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Equality is checked before length, so "abcdef" against "abcdeg" shows the mismatch message,
	 * while "abc" against "abc" passes equality but fails the six-character minimum.
	 */
	private boolean checkFor(){
		if(!TextUtils.equals(setpassword.getText().toString(), surepassword.getText().toString())){
			Toast.makeText(context, "您输入密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(setpassword.getText().toString().length()<6){
			Toast.makeText(context, "长度不能少于6位", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(surepassword.getText().toString().length()<6){
			Toast.makeText(context, "长度不能少于6位", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
    
    /**
     * Resume and pause are forwarded to MobclickAgent in matching pairs for session tracking.
     */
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

}
