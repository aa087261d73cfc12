/*
 * Shows the account screen: the nickname and whether a phone number, QQ, WeChat and Weibo are
 * bound, all read from the shared MobileView and refreshed each time the screen resumes. Tapping
 * an unbound phone row opens PhoneStickActivity, and an unbound social row starts ShareSDK
 * authorization through authorize. Authorization finishes at once when the platform already has a
 * valid stored user id; otherwise it finishes in the PlatformActionListener callbacks. Both paths
 * reach login, which binds the account through MobileView.onBoundByAuth with the type code chosen
 * at the click. Status codes travel through UIHandler to handleMessage, which shows a toast on
 * cancel.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UserPerson extends Activity implements PlatformActionListener, Handler.Callback{

    private Context context=this;
    private ImageView backimg;
    private RelativeLayout nickname,phone_stick,qq_stick,wechat,weibo_stick;
    private MobileView mMobileView;

    private TextView nickText;
    private String nickStr;
    private Button two;
    private TextView phone_textview,qq_textview,wechat_textview,weibo_text;
    private Activity activity;
    String name;
    String userId;
    /**
     * Type code of the authorization in progress. authorize stores it before showUser and
     * onComplete reads it back, so only the most recent request's code is kept.
     */
    private int authType;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        activity=this;
        String channel = ChannelUtils.getChannel(context);
        Log.d("channel", "channel:" + channel);
        ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
        setContentView(R.layout.userperson_layout);
        // The static WorkManagerActivity instance must already be set, or this line throws before
        // any view is bound.
        mMobileView= WorkManagerActivity.mWorkManagerinstance.mMobileView.getInstance();
        iniView();
        iniData();
    }

    @Override
    protected void onResume() {
        // iniData runs on every resume, so the labels pick up bindings made in PhoneStickActivity
        // or by authorization; on first start it also runs after the call in onCreate.
        iniData();
        super.onResume();
        MobclickAgent.onResume(this);
    }
    private void iniData(){
        Log.d("pbone is BoundPhone---->", " is "+mMobileView.onBoundPhone());
        Log.d("pbone is QQ---->", " is "+mMobileView.onBoundQQ());
        Log.d("pbone is BoundWechat---->", " is "+mMobileView.onBoundWechat());
        Log.d("pbone is BoundWeibo---->", " is "+mMobileView.onBoundWeibo());
        Log.d("text---->", " Text:"+ mMobileView.getBoundPhoneNum());

        // When MobileView returns no name, the default label is shown instead.
        if(nickStr!=null){
            nickText.setText(nickStr);
        }else{
            nickText.setText("街头画家");
        }

        // A bound phone shows its number; the social platforms only show bound or not bound.
        if(mMobileView.onBoundPhone()){
            phone_textview.setText(mMobileView.getBoundPhoneNum());
        }else{
            phone_textview.setText("未绑定");
        }
        if(mMobileView.onBoundQQ()){
            qq_textview.setText("已绑定");
        }else{
            qq_textview.setText("未绑定");
        }
        if(mMobileView.onBoundWechat()){
            wechat_textview.setText("已绑定");
        }else{
            wechat_textview.setText("未绑定");
        }
        if(mMobileView.onBoundWeibo()){
            weibo_text.setText("已绑定");
        }else{
            weibo_text.setText("未绑定");
        }
    }
    private void iniView() {
        nickText=(TextView)findViewById(R.id.nick_text);
        nickStr=nickText.getText().toString();
        // nickStr ends as the MobileView name and is not read again on resume. A changed nickname
        // still shows, because the nickname row finishes this screen and UserNackActivity later
        // starts a new one.
        nickStr=mMobileView.onGetUserName(0);
        backimg=(ImageView)findViewById(R.id.back_image4);
        nickname=(RelativeLayout)findViewById(R.id.setting_nickname);
        backimg.setOnClickListener(onClickView);
        nickname.setOnClickListener(onClickView);
        phone_stick=(RelativeLayout)findViewById(R.id.phone_sticks);
        phone_stick.setOnClickListener(onClickView);
        qq_stick=(RelativeLayout)findViewById(R.id.qq_stick);
        qq_stick.setOnClickListener(onClickView);
        wechat=(RelativeLayout)findViewById(R.id.wechat_stick);
        wechat.setOnClickListener(onClickView);
        weibo_stick=(RelativeLayout)findViewById(R.id.weibo_stick);
        weibo_stick.setOnClickListener(onClickView);

        phone_textview=(TextView)findViewById(R.id.phone_text);
         qq_textview=(TextView)findViewById(R.id.qq_text);
        wechat_textview=(TextView)findViewById(R.id.wechat_text);
        weibo_text=(TextView)findViewById(R.id.weibo_text);
        two=(Button)findViewById(R.id.two_stick);
        two.setOnClickListener(onClickView);

    }
    View.OnClickListener onClickView=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.back_image4:
                    Intent homeIntent=new Intent(context,SetHomeActivity.class);
                    startActivity(homeIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                    break;
                case R.id.setting_nickname:
                    Intent nickIntent=new Intent(context,UserNackActivity.class);
                    startActivity(nickIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                    break;

                case R.id.phone_sticks:

                    // Tapping a bound phone row does nothing.
                    if(!mMobileView.onBoundPhone()){
                        Intent phoneIntent=new Intent(context,PhoneStickActivity.class);
                        startActivity(phoneIntent);
                        finish();
                        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                    }

                    break;
                case  R.id.qq_stick:
                    // A bound QQ only prints a line. Each unbound platform passes its own code
                    // (24, 22 or 1) through authorize to onBoundByAuth unchanged.
                    if (mMobileView.onBoundQQ()) {
                        System.out.println("qq");
                    }else {
                        System.out.println("1qq");
                        authorize(new QQ(v.getContext()),24);
                    }
                    break;
                case R.id.wechat_stick:
                    if(!mMobileView.onBoundWechat()){
                        authorize(new Wechat(v.getContext()), 22);
                    }
                    break;
                case R.id.weibo_stick:
                    if (!mMobileView.onBoundWeibo()) {
                        authorize(new SinaWeibo(v.getContext()), 1);
                    }
                    break;
                case R.id.two_stick:
                    // CaptureActivity is opened without finishing this screen, so back returns
                    // here.
                    Intent captureIntent=new Intent(context,CaptureActivity.class);
                    startActivity(captureIntent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    break;
            }
        }
    };

    /**
     * If the platform already holds a valid session with a non-empty user id, this posts
     * MSG_USERID_FOUND and binds at once with the stored name and id. Otherwise it records the
     * type, registers this activity as the listener and requests the user profile; the result
     * arrives in onComplete, onError or onCancel.
     */
    private void authorize(Platform plat, int type) {
        if (plat.isValid()) {
            System.out.println(" isValid:"+plat.isValid());
            String userId = plat.getDb().getUserId();
            System.out.println(userId+"userId");
            System.out.println(plat.getDb().getUserName()+"username");
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), plat.getDb().getUserName(), userId, null,type);
                return;
            }
        }
        // Must be set before showUser, because the callbacks receive only the platform and read
        // the type from this field.
        authType = type;
        plat.setPlatformActionListener(this);
        //true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        //获取用户资料
        plat.showUser(null);
    }

    /**
     * Codes posted through UIHandler to handleMessage; only cancel and error are acted on there.
     */
    private static final int MSG_LOGIN = 2;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_AUTH_CANCEL = 3;

    /**
     * 登陆授权取消时的回调
     * @param platform 登陆授权的平台对象
     * @param action 操作类型
     */
    public void onCancel(Platform platform, int action) {
        UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
    }

    /**
     * 登陆授权成功时的回调
     * @param platform 登陆授权的平台对象
     * @param action  操作类型
     * @param res  返回的信息
     */
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        System.out.println(res);
        // Only the user-info action is handled, which is the action that showUser in authorize
        // requests; the returned map is passed on to login.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserName(), platform.getDb().getUserId(), res, authType);
        }
    }
    /**
     * 登陆授权错误时的回调
     * @param platform 登陆授权的平台对象
     * @param action  操作类型
     */
    public void onError(Platform platform, int action, Throwable t) {
        // Only user-info errors are posted; the stack trace is printed for any action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Binds the account through MobileView on the UI thread, then posts MSG_LOGIN carrying the
     * platform name. runOnUiThread runs the binding at once when login is called from the UI
     * thread, as from authorize, and queues it when a ShareSDK callback calls from another thread.
     */
    private void login(String plat, final String name, final String userId, HashMap<String, Object> userInfo,final int type) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("UserPerson","绑定--login type:"+type);
            mMobileView.onBoundByAuth(userId,name,type);
            }

        });
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Shows a short toast on cancel and prints a line on error; other codes fall through. Every
     * message returns false.
     */
    public boolean handleMessage(Message msg) {
        switch(msg.what) {

            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, "绑定取消", Toast.LENGTH_SHORT).show();
                //取消登录
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }break;
            case MSG_AUTH_ERROR: {
                //登录失败
                System.out.println("-------MSG_AUTH_ERROR--------");

            }break;

        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and SetHomeActivity is then started, the same
        // target as the back arrow.
        super.onBackPressed();
        Intent homeIntent=new Intent(context,SetHomeActivity.class);
        startActivity(homeIntent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

}
