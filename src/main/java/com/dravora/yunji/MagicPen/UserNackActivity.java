/*
 * Lets the user edit their nickname. The stored name from MobileView is placed in the text field,
 * and every edit is copied into changNickText. Saving checks that the text is non-empty and at
 * most 10 characters, then hands it to MobileView.SetNickName and returns to UserPerson. A small
 * image beside the field is shown only while the field holds text. The MobileView comes from the
 * static WorkManagerActivity instance, which must already be set when this screen opens.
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class UserNackActivity extends Activity{
    private Context context=this;
    private ImageView backimage;
    private EditText nickText;
    private MobileView mMobileView;
    private TextView nicksave;
    private TextView save;
    private String changNickText;
    private ImageView nick_img;
    private Activity activity;

    /**
     * Handles the back and save ids with the same steps as the listeners that onCreate sets on
     * those views.
     */
    View.OnClickListener onClickView=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.back_image5:
                    Intent changIntent=new Intent(context,UserPerson.class);
                    startActivity(changIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                    break;
                case R.id.nackname_save:
                    if(checkfor()){
                        mMobileView.SetNickName(changNickText);
                        Intent personIntent=new Intent(context,UserPerson.class);
                        startActivity(personIntent);
                        finish();
                        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        activity=this;
        String channel = ChannelUtils.getChannel(context);
        Log.d("channel", "channel:" + channel);
        ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
        setContentView(R.layout.user_nackname);
        mMobileView=WorkManagerActivity.mWorkManagerinstance.mMobileView;
        backimage = (ImageView)findViewById(R.id.back_image5);
        backimage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent changIntent=new Intent(context,UserPerson.class);
                startActivity(changIntent);
                finish();
                overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
            }
        });
        nickText=(EditText)findViewById(R.id.nickname_name);
        // changNickText starts as the stored name, so saving without editing writes that name back
        // unchanged. When it is null the field stays empty, and saving shows the empty-name toast.
        changNickText=mMobileView.onGetUserName(0);
        if(changNickText!=null){
            nickText.setText(changNickText);
        }
        nick_img=(ImageView)findViewById(R.id.nack_image);
        nicksave=(TextView)findViewById(R.id.nackname_save);
        nicksave.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                boolean isSuccess = checkfor();
                if(isSuccess){
                    mMobileView.SetNickName(changNickText);
                    Intent personIntent=new Intent(context,UserPerson.class);
                    startActivity(personIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                }
            }
        });
        // The watcher is added after the initial setText, so the preset name does not trigger it,
        // and the image keeps its layout visibility until the first edit.
        nickText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change replaces changNickText with the full field text, so save and
                // checkfor always see what the field currently shows.
                changNickText = nickText.getText().toString();
                if(TextUtils.isEmpty(changNickText)){
                    nick_img.setVisibility(View.INVISIBLE);
                }else{
                    nick_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; SetHomeActivity is then opened, while the back
        // arrow opens UserPerson instead.
        super.onBackPressed();
        Intent changIntent=new Intent(context, SetHomeActivity.class);
        startActivity(changIntent);
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
    }

    /**
     * Returns true only when changNickText is non-empty and at most 10 characters; otherwise it
     * shows a toast naming the broken rule and returns false. Length counts UTF-16 units: a name
     * of 10 Chinese characters passes, and an 11-letter name such as abcdefghijk fails.
     */
    public boolean checkfor(){
        boolean ischeck=false;
        if(TextUtils.isEmpty(changNickText)){
            Toast.makeText(context,"昵称不能为空",Toast.LENGTH_SHORT).show();
        }else if(changNickText.length()>10){
            Toast.makeText(context,"昵称不能超过10个字",Toast.LENGTH_SHORT).show();
        }else{
            ischeck=true;    }
        return ischeck;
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
