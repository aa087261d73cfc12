/*
 * Shows a four-page swipeable guide with dot indicators on first launch, then hands over to
 * WorkManagerActivity. onCreate reads the "isFirstGuid" flag from the "BWGuidHome" preferences,
 * and once it is false the activity starts WorkManagerActivity and finishes at once. Otherwise the
 * following steps must run in order: set up the system bars, set the layout, then initView,
 * initData and initPoint. The adapter is built around the empty page list, the list is then filled
 * and bound to the pager, and only then are the dots sized from it. Page swipes and dot taps both
 * go through setCurrentPoint, which keeps the current page's dot disabled. Analytics sessions open
 * in onResume and close in onPause.
 */
package com.dravora.yunji.MagicPen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravora.yunji.MagicPen.ViewPage.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuidePageActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;// 需要切换的View
	private ArrayList<View> mViewList;// 采取view遍历的方式
	private ViewPagerAdapter mVPagerAdapter;
	private String channelName;
	private Activity activity;
	/**
	 * Only its length is used, as the bound in setCurView; its four entries match the four pages
	 * inflated in initData.
	 */
	private static final int[] pageImg = { R.drawable.yd1, R.drawable.yd2,
			R.drawable.yd3, R.drawable.yd4 };// 引导页图片数组
	private ImageView[] pointImg;
	private int currentIndex;// 当前切换页面的索引
	private Context mContext;
	/**
	 * A per-instance counter that starts at 0, so the logged value is 1 for each new activity.
	 */
	private int count = 0;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 引导页已看过（ViewPagerAdapter.setGuidPager 写入），直接进入作品管理
		if (!getSharedPreferences("BWGuidHome", MODE_PRIVATE).getBoolean("isFirstGuid", true)) {
			startActivity(new Intent(this, WorkManagerActivity.class));
			finish();
			return;
		}

		activity = GuidePageActivity.this;
		mContext = GuidePageActivity.this;
		// Must come before setContentView, because requestWindowFeature throws once content has
		// been set.
		InitSysterBar();
		count++;
		Log.d("guidPageActivity", "GuidPageActivity Count:" + count);
		setContentView(R.layout.guidpage_main);

		initView();// 界面的初始化
		initData();// 设置view的属性
		initPoint();// 初始化开始引导页
	}

    @SuppressLint("NewApi")
    private void InitSysterBar() {

        Window window = getWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 低于4.4的版本设置为全屏显示
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 大于4.4的版本设置为透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // On 5.0 and above the translucent flag set just above is cleared again, replaced by
        // layout flags and a transparent status bar colour so content draws under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//透明的沉浸式状态栏 只在5.0及以上的版本才生效
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** 初始化引导页底部的小点 */
	private void initPoint() {

		LinearLayout pintLayout = (LinearLayout) findViewById(R.id.point_layout);

		// point_layout must have at least as many ImageView children as there are pages (four);
		// otherwise getChildAt returns null.
		pointImg = new ImageView[mViewList.size()];
		for (int i = 0; i < mViewList.size(); i++) {

			pointImg[i] = (ImageView) pintLayout.getChildAt(i);
			pointImg[i].setEnabled(true);
			pointImg[i].setOnClickListener(this);
			// The tag stores the page index that onClick reads back.
			pointImg[i].setTag(i);
		}
		currentIndex = 0;
		// A disabled dot marks the current page, so the first page's dot starts disabled.
		pointImg[currentIndex].setEnabled(false);
	}

	/** 设置当前页面的小点 */
	private void setCurrentPoint(int position) {

		// Ignores out-of-range indexes and re-selection of the current page; moving from 0 to 2
		// re-enables dot 0 and disables dot 2.
		if (position < 0 || position > mViewList.size() - 1
				|| currentIndex == position) {
			return;
		}
		pointImg[position].setEnabled(false);
		pointImg[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	private void initView() {

		mViewList = new ArrayList<View>();
		mViewPager = (ViewPager) findViewById(R.id.guid_pageview);
		// The adapter gets the list while it is still empty; initData fills it before setAdapter
		// is called.
		mVPagerAdapter = new ViewPagerAdapter(mViewList, this);
	}

	private void initData() {

		LayoutInflater mLayoutInflater = LayoutInflater.from(getApplicationContext());
		mViewList.add(mLayoutInflater.inflate(R.layout.guidpager_01, null));
		mViewList.add(mLayoutInflater.inflate(R.layout.guidpager_02, null));
		mViewList.add(mLayoutInflater.inflate(R.layout.guidpager_03, null));
		mViewList.add(mLayoutInflater.inflate(R.layout.guidpager_04, null));

		mViewPager.setAdapter(mVPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {// 状态发生变化时触发的方法

		setCurrentPoint(position);
	}

	@Override
	public void onClick(View v) {

		int position = (Integer) v.getTag();
		// setCurrentItem also fires onPageSelected, so setCurrentPoint runs twice; whichever call
		// comes second finds currentIndex already equal to position and returns.
		setCurView(position);
		setCurrentPoint(position);
	}

	private void setCurView(int position) {

		if (position < 0 || position >= pageImg.length) {
			return;
		}
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the Umeng analytics session; onPause closes it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
