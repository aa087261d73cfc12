/*
 * Builds item views for a horizontal strip of layer previews, one per bitmap in mDatas, using
 * ListView-style methods without extending an adapter class. Each item holds a preview image and
 * two overlays. imgForce follows the isShow flag at the same index, and in the four-argument
 * getView imgFor appears only on the item whose index equals delectCount. Views are reused through
 * convertView, with a ViewHolder kept in the view's tag. Each bind measures the preview and stores
 * its size, so getHeight and getWidth report the last item bound.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 横向滚动列表的适配器，用集合 isShow 控制各项 force 图层的显示和隐藏
 */
public class HorizontalScrollAdapter {

	private List<Bitmap> mDatas;
	private LayoutInflater mFlater;
	/**
	 * Points to the holder of whichever view was bound last, not to a fixed item.
	 */
	private ViewHolder mViewHolder;
	/**
	 * Needs an entry for every index of mDatas, or isShow.get throws during binding.
	 */
	private List<Boolean> isShow;// 控制ForceView显示和隐藏
	private Context context;
	int height;
	int width;
	private MobileView mMobileView;
	MyHorizontalScrollView horizontalScrollView;

	public HorizontalScrollAdapter(Context context, List<Bitmap> mDatas,
			List<Boolean> isShow, int delectcount) {

		horizontalScrollView = horizontalScrollView;
		this.context = context;
		this.mDatas = mDatas;
		mFlater = LayoutInflater.from(context);
		this.isShow = isShow;
		mMobileView = new MobileView(context);
	}

	public void setBoolean(List<Boolean> isShow) {

		this.isShow = isShow;
	}

	/**
	 *
	 * @return size in this list
	 */
	public int getCount() {

		return mDatas.size();
	}

	public Object getItem(int position) {

		return mDatas.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return 获取listView item view
	 */
	public View getView(int position, View convertView, ViewGroup parent,
			int delectCount) {

		if (convertView == null) {

			convertView = mFlater.inflate(R.layout.activity_index_gallery_item,
					parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.imgScroll = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);// 预览图层
			mViewHolder.imgForce = (ImageView) convertView
					.findViewById(R.id.id_force_gallery);// force图层
            mViewHolder.imgFor = (ImageView) convertView.findViewById(R.id.id_force_gallery1);
			convertView.setTag(mViewHolder);

		} else {

			mViewHolder = (ViewHolder) convertView.getTag();

		}
        mViewHolder.imgScroll.setPadding(0, 0, 0, -20);//设置预览图片的padding值，使两个图片对齐显示
		Log.d("convertView---->", "mDatas:" + mDatas.size());
		// With no bitmaps, the view is returned with nothing set.
		if (mDatas.size() != 0) {
			mViewHolder.imgScroll.setImageBitmap(mDatas.get(position));

			// Both specs of 0 are UNSPECIFIED, so the measured size is the bitmap's natural size
			// plus padding, including the -20 bottom.
			mViewHolder.imgScroll.measure(0, 0);

			height = mViewHolder.imgScroll.getMeasuredHeight();
			width = mViewHolder.imgScroll.getMeasuredWidth();

			if (isShow.get(position)) {
				mViewHolder.imgForce.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.imgForce.setVisibility(View.GONE);
			}
            // A negative delectCount leaves imgFor as it was, so a reused view keeps its earlier
            // overlay state; for example -1 changes nothing.
            if(delectCount >= 0){
			if (delectCount==position) {
                mViewHolder.imgFor.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.imgFor.setVisibility(View.GONE);
            }
            }
		}

		return convertView;
	}

	/**
	 * Same steps as the four-argument version, except imgFor is never touched, so it keeps its
	 * state from the inflated layout or from an earlier bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = mFlater.inflate(R.layout.activity_index_gallery_item,
					parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.imgScroll = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);// 预览图层
			mViewHolder.imgForce = (ImageView) convertView
					.findViewById(R.id.id_force_gallery);// force图层
            mViewHolder.imgFor = (ImageView) convertView.findViewById(R.id.id_force_gallery1);
			convertView.setTag(mViewHolder);

		} else {

			mViewHolder = (ViewHolder) convertView.getTag();

		}
        mViewHolder.imgScroll.setPadding(0, 0, 0, -20);
		Log.d("convertView---->", "mDatas:" + mDatas.size());
		if (mDatas.size() != 0) {
			mViewHolder.imgScroll.setImageBitmap(mDatas.get(position));

			mViewHolder.imgScroll.measure(0, 0);

			height = mViewHolder.imgScroll.getMeasuredHeight();
			width = mViewHolder.imgScroll.getMeasuredWidth();

			if (isShow.get(position)) {
				mViewHolder.imgForce.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.imgForce.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Long-click callback set through setOnListner and held for callers.
	 */
	public Onlistner onlistner;

	public interface Onlistner {
		public void onViewLongClick(int position, View item);
	}

	// 设置接口
	public void setOnListner(Onlistner onlistner) {
		this.onlistner = onlistner;
	}

	public class ViewHolder {

		public ImageView imgScroll;
		public ImageView imgForce;
        public ImageView imgFor;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
