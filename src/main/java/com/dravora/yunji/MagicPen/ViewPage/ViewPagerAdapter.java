/*
 * Pager adapter for a guide whose last page carries a start button placed in proportion to the
 * screen size. Tapping the button stores isFirstGuid=false in the BWGuidHome preferences, then
 * opens WorkManagerActivity and finishes the current activity. Pages are inserted at child index 0
 * of the ViewPager and removed again in destroyItem.
 */
package com.dravora.yunji.MagicPen.ViewPage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.R;
import com.dravora.yunji.MagicPen.WorkManagerActivity;

import java.util.ArrayList;

/**
 * ViewPagerAdapter
 *
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> viewList;
	private Activity activity;

	public ViewPagerAdapter(ArrayList<View> vList, Activity activity) {
		this.viewList = vList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// viewList must be non-null, because isEmpty is called on it.
		return !viewList.isEmpty() ? viewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view == arg1;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(viewList.get(position), 0);
		// Only the last page is set up; for example, with 3 pages this is position 2.
		if (position == viewList.size() - 1) {
			final ImageView startButton = (ImageView) viewList
					.get(position).findViewById(R.id.yd_btn);

			// The instance is discarded; only the static ScreenUtils methods are used after this
			// line.
			new ScreenUtils(activity);

			// The margins are 31.4% of the screen width and 78.59% of the height, truncated; on a
			// 1080x1920 screen that gives 339 and 1508 px.
			int width = (int) (ScreenUtils.getScreenWidth(activity) * 0.314);
			int height = (int) (ScreenUtils.getScreenHeight(activity) * 0.7859);
			Log.d(" ViewPageApdapte---", " ViewPageAdapter--" + "width:"
					+ width + " height:" + height);
			Log.d(" yd_btn",
					"yd_btn---" + "width:" + ScreenUtils.dp2px(150.0F, activity)
							+ " height:" + ScreenUtils.dp2px(40.0F, activity));
			// The button is sized at 150x40 dp, converted to pixels by dp2px.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ScreenUtils.dp2px(150.0F, activity),
					ScreenUtils.dp2px(40.0F, activity));
			lp.setMargins(width, height, 0, 0);
			startButton.setLayoutParams(lp);
			ViewTreeObserver vto = startButton.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				// Only the first layout pass is logged, but the listener itself stays registered.
				boolean isFirst = true;

				@Override
				public void onGlobalLayout() {
					if (isFirst) {
						isFirst = false;

						Log.d("ViewPageApdapte", "mStartWeiboImageButton Height:"
								+ startButton.getMeasuredHeight());
					}

				}
			});

			startButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is written before leaving, so the guide's completion is recorded
					// first.
					setGuidPager();
					DropHome();
				}
			});
		}
		return viewList.get(position);
	}

	/**
	 * Finishing this activity keeps the guide out of the back stack.
	 */
	private void DropHome() {
		Intent intent = new Intent(activity, WorkManagerActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

	private void setGuidPager() {
		// 将Sharedpreference 中的引导标志设定为false
		SharedPreferences mPerferences = activity.getSharedPreferences(
				"BWGuidHome", Activity.MODE_PRIVATE);
		SharedPreferences.Editor e = mPerferences.edit();
		e.putBoolean("isFirstGuid", false);
		e.commit();
	}

	@Override
	public void destroyItem(View view, int position, Object object) {

		((ViewPager) view).removeView(viewList.get(position));
	}
}
