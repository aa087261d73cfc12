/*
 * Pager adapter for a guide in which tapping the image on each of the first three pages moves the
 * pager one page on. Tapping the image on page 3 checks the isFirstGuided flag in the BWGuidHome
 * preferences. On the first run it clears the flag and opens MobileMain, with extras chosen from
 * local_image, workmagic and activityName. Otherwise it opens SetHomeActivity. Either way the
 * hosting activity is finished. setActivityName has to be called before that tap for it to affect
 * the choice.
 */
package com.dravora.yunji.MagicPen.ViewPage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dravora.yunji.MagicPen.MobileMain;
import com.dravora.yunji.MagicPen.NoScrollViewPager;
import com.dravora.yunji.MagicPen.R;
import com.dravora.yunji.MagicPen.SetHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动指导页
 *
 * 
 */
public class MyPagerAdapter extends PagerAdapter {
	NoScrollViewPager noScrollViewPager;
	List<View> viewList;
	Activity activity;
	/**
	 * A value of -1 means none was given. The second constructor leaves it at 0.
	 */
	int workmagic;
	boolean isAdd;
	/**
	 * Stays null unless setActivityName is called. Only whether it is null matters, not its text.
	 */
	String activityName = null;
	String local_image;

	/**
	 * local_image stays null here, so workmagic and activityName decide the destination.
	 */
	public MyPagerAdapter(ArrayList<View> vList, Activity activity,
			NoScrollViewPager noScrollViewPager,int workmagic) {
		this.workmagic = workmagic;
		this.viewList = vList;
		this.activity = activity;
		this.noScrollViewPager = noScrollViewPager;
		this.isAdd = isAdd;
	}

	/**
	 * If this constructor gets a null image, workmagic stays 0, which is not -1, so the workmagic
	 * branch runs with 0.
	 */
	public MyPagerAdapter(ArrayList<View> vList, Activity activity,
			NoScrollViewPager noScrollViewPager,String loacl_image) {
		this.local_image = loacl_image;
		this.viewList = vList;
		this.activity = activity;
		this.noScrollViewPager = noScrollViewPager;
		this.isAdd = isAdd;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty pager.
		return viewList != null ? viewList.size() : 0;
	}

	public void setActivityName(String name) {
		this.activityName = name;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity comparison identifies the
		// page.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		((ViewPager) container).addView(viewList.get(position));
		// Each position looks up its own image id in the container and advances to position + 1;
		// for example, a tap on page 0 shows page 1. Positions beyond 3 get no listener.
		if (position == 0) {
			ImageView imageView = (ImageView) container
					.findViewById(R.id.setup1_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noScrollViewPager.setCurrentItem(position + 1);
				}
			});
		}
		if (position == 1) {
			ImageView imageView = (ImageView) container
					.findViewById(R.id.setup2_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noScrollViewPager.setCurrentItem(position + 1);
				}
			});
		}
		if (position == 2) {
			ImageView imageView = (ImageView) container
					.findViewById(R.id.setup3_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					noScrollViewPager.setCurrentItem(position + 1);
				}
			});
		}
		if (position == 3) {
			ImageView imageView = (ImageView) container
					.findViewById(R.id.setup4_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The flag defaults to true when it is absent, so the first tap after install
					// takes the MobileMain path.
					SharedPreferences sp = activity.getSharedPreferences(
							"BWGuidHome", Activity.MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					boolean isFirstGuid = sp.getBoolean(
							"isFirstGuided", true);
					if (isFirstGuid) {
						e.putBoolean("isFirstGuided", false);
						// commit writes synchronously before the next activity starts, so a later
						// run of the guide sees false and goes to SetHomeActivity.
						e.commit();
						// Order of precedence: local_image, then workmagic other than -1, then
						// whether setActivityName gave a name.
						if(local_image==null){
							// For example, with workmagic 5, MobileMain receives the extra
							// workmagic=5.
							if (workmagic != -1) {
								Intent intent = new Intent(activity, MobileMain.class);
								intent.putExtra("workmagic", workmagic);
								activity.startActivity(intent);
								activity.overridePendingTransition(
										R.anim.slide_left_in, R.anim.slide_left_out);
								activity.finish();
								System.out.println("1workmagic:"+workmagic);
							} else if (activityName == null) {
								
								// Reached only when workmagic is -1 and no name was set, so
								// MobileMain starts without extras.
								Intent intent = new Intent(activity, MobileMain.class);
								activity.startActivity(intent);
								activity.overridePendingTransition(
										R.anim.slide_left_in, R.anim.slide_left_out);
								System.out.println(2);
								activity.finish();
							} else {
								
								
								// Any non-null activityName, whatever its text, sends the fixed
								// extra activity=workmanager.
								Intent intent = new Intent(activity, MobileMain.class);
								intent.putExtra("activity", "workmanager");
								activity.startActivity(intent);
								activity.overridePendingTransition(
										R.anim.slide_left_in, R.anim.slide_left_out);
								activity.finish();
								System.out.println(3);
							} 
						}else{
							// A non-null local_image overrides both workmagic and activityName and
							// is passed as the extra local-image.
							Intent intent = new Intent(activity, MobileMain.class);
							intent.putExtra("local-image", local_image);
							activity.startActivity(intent);
							activity.overridePendingTransition(
									R.anim.slide_left_in, R.anim.slide_left_out);
							activity.finish();
							System.out.println(4);
						}
					} else {
						// The flag is already false, meaning the guide was completed before, so
						// SetHomeActivity opens instead of MobileMain.
						Intent changIntent = new Intent(activity,
								SetHomeActivity.class);
						activity.startActivity(changIntent);
						activity.overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
						activity.finish();
						System.out.println(5);
					}
				}
			});

		}
		return viewList.get(position);
	}

	/**
	 * Removes the same list view that instantiateItem added for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewList.get(position));
	}
}
