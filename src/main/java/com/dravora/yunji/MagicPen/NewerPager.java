/*
 * Shows a four-page guide in a NoScrollViewPager whose pages are inflated from the setup1 to
 * setup4 layouts. onCreate reads the optional extras "workmagic", "local-image" and "activity".
 * initView then finds the pager and creates the page list, and initData fills the list and picks
 * which MyPagerAdapter constructor to use. Back press adds a slide transition, and resume and
 * pause are reported to MobclickAgent.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.dravora.yunji.MagicPen.ViewPage.MyPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewerPager extends Activity {

    private NoScrollViewPager noScrollViewPager;
    private ArrayList<View> views;
    private MyPagerAdapter myPagerAdapter;
    private Context mContext;
    private Activity mActivity;
    /**
     * -1 means no "workmagic" extra was given; it is also the default passed to getInt.
     */
    private int workmagic = -1;
    public String mLocal_image = null;
    boolean isAdd;
    public  String activity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at this activity, one used as a Context and one as an Activity for the
        // channel setup.
        mContext = this; mActivity=this;
        String channel = ChannelUtils.getChannel(mContext);
        Log.d("channel", "channel:" + channel);
        ChannelUtils.onSetAndroidAllActivityChannel(this, mActivity, channel);
        setContentView(R.layout.newerpager);
        //getIntentData
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bulde = intent.getExtras();
            if (bulde != null) {
                // The null check on the Bundle is needed because getExtras returns null when the
                // intent carries no extras.
                workmagic = bulde.getInt("workmagic", -1);
            }
            // getStringExtra yields null when the key is absent, and null sends initData to the
            // workmagic-based adapter.
            mLocal_image = intent.getStringExtra("local-image");
            if((intent.getStringExtra("activity"))!=null) {
            	activity = intent.getStringExtra("activity");
            }
        }
        // initView must run first: initData adds to views and sets the adapter on
        // noScrollViewPager, and both would be null otherwise.
        initView();
        initData();
    }


    private void initData() {
        LayoutInflater mLi = LayoutInflater.from(getApplicationContext());
        View view1 = mLi.inflate(R.layout.setup1, null);
        View view2 = mLi.inflate(R.layout.setup2, null);
        View view3 = mLi.inflate(R.layout.setup3, null);
        View view4 = mLi.inflate(R.layout.setup4, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        // A local image takes precedence, and in that case neither workmagic nor the activity name
        // reaches the adapter.
        if (mLocal_image == null) {
        	if(activity==null){
        		myPagerAdapter = new MyPagerAdapter(views, this, noScrollViewPager, workmagic);
                noScrollViewPager.setAdapter(myPagerAdapter);
        	}else{
        		myPagerAdapter = new MyPagerAdapter(views, this, noScrollViewPager, workmagic);
        		myPagerAdapter.setActivityName(activity);
                noScrollViewPager.setAdapter(myPagerAdapter);
        	}
            
        } else {
            myPagerAdapter = new MyPagerAdapter(views, this, noScrollViewPager, mLocal_image);
            noScrollViewPager.setAdapter(myPagerAdapter);
        }
    }

    private void initView() {
        noScrollViewPager = (NoScrollViewPager) this.findViewById(R.id.noscrollviewpager);
        views = new ArrayList<View>();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide animation applies to this activity as it
        // finishes.
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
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


}
