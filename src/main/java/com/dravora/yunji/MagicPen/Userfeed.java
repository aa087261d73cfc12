/*
 * Feedback screen where the user types feedback and a contact (QQ number, phone or email). The
 * submit button hands both to the MobileView shared through WorkManagerActivity's static instance,
 * which must already exist when onCreate runs. checkfor validates the lengths and the contact
 * format before any submit, showing a toast on failure. onGoSetHomeActivity reports the submit
 * outcome, and both it and the back image return to SetHomeActivity with a slide animation.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

//意见反馈

public class Userfeed extends Activity {
	
    /**
     * Set in onCreate so other code can reach the current screen; it is not cleared anywhere in
     * this class.
     */
    public static Userfeed mUserfeedInstance;	
    
	private EditText content_et,way_et;
	private Button button;
	
	private MobileView mMobileView;
	
	boolean isPhone,isQQ,isYouxiang;
	
	private ImageView imageView;
	
	private Context mContext;
	
	private Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		mContext = this;
		 
		 String channelName =  ChannelUtils.getChannel(mContext);
		 Log.d("channel", "channel:"+channelName);
		 ChannelUtils.onSetAndroidAllActivityChannel(mContext, activity, channelName);
		

		
		setContentView(R.layout.userfeed);
		mUserfeedInstance  = this;
		mMobileView = WorkManagerActivity.mWorkManagerinstance.mMobileView.getInstance();
		initView();
		initDate();
	}
	
	
	private void initDate() {
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				boolean isCommit = checkfor();
				
				if(isCommit)
				{
					String phoneStr = way_et.getText().toString();
					String feedBackStr = content_et.getText().toString();
					
					mMobileView.onCommitFeedBack(feedBackStr, phoneStr);

				}

			}
		});
		
		

		
		
		
	}

	private void initView() {
		content_et = (EditText) findViewById(R.id.userfeed_et);
		way_et = (EditText) findViewById(R.id.userfeed_des);
		button = (Button) findViewById(R.id.userfeed_btn);
		imageView =(ImageView) findViewById(R.id.back_image_2);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a new SetHomeActivity and finishes this one, instead of only finishing.
				Intent userIntent =new Intent(Userfeed.this, SetHomeActivity.class);
				startActivity(userIntent);
				Userfeed.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	
	}
	
	
//验证QQ号的方法  
public static boolean checkQQ(String str){  
	 // Five to fifteen digits with no leading zero; matches requires the whole string to fit, so
	 // "12345" passes and "01234" fails.
	 String reg="[1-9]\\d{4,14}";  
    return str.matches(reg);  
}  
  
//验证手机号得方法    
public static boolean checkPhone(String str){  
	// Eleven digits starting with 13 or 18: "13812345678" passes and "15012345678" fails.
	String reg="1[38]\\d{9}";  
    return str.matches(reg);  
}  
  
//验证邮箱得方法    
public static boolean checkYouxiang(String str){  
	String reg="\\w+@\\w{2,6}(\\.\\w{2,3})+";  
    return str.matches(reg);  
}  

public boolean checkfor()
{

	boolean  isBommit = false;
    
    // Lengths are measured after trimming: feedback over 500 characters or a contact over 30 stops
    // submission with a toast.
    if(content_et.getText().toString().trim().length() > 500)
    {
    	Toast.makeText(this, "输入的文字不能超过200字哦", Toast.LENGTH_SHORT).show();
    	//提示
    	return isBommit;
    }
    if(way_et.getText().toString().trim().length() > 30)
    {
    	Toast.makeText(this, "输入的文字不能超过50字哦", Toast.LENGTH_SHORT).show();
    	return isBommit;

    }
    
    // The format checks use the untrimmed contact, so surrounding spaces make all three fail; the
    // results are also kept in the isQQ, isPhone and isYouxiang fields.
    isQQ = checkQQ(way_et.getText().toString());
	isPhone = checkPhone(way_et.getText().toString());
	isYouxiang= checkYouxiang(way_et.getText().toString());
	if(isPhone || isYouxiang ||isQQ)
	{
		isBommit = true;
	}
	else
	{
		  Toast.makeText(this, "您输入正确的号码", Toast.LENGTH_SHORT).show();
	}
	
	return isBommit;
		
}

	
	
	/**
	 * Passing true shows a success toast and replaces this screen with SetHomeActivity; false only
	 * shows a failure toast and stays on this screen.
	 */
	public void  onGoSetHomeActivity(boolean bGO)
	{
		

		if(bGO)
		{
	    	 Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
			 
			 	 Intent userIntent = new Intent(Userfeed.this,SetHomeActivity.class);
			 	 startActivity(userIntent);
			 	 finish();
			 	 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

			
		}	
		else
		{
	    	 Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
		}
		
	
		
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
}
