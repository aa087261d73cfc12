/*
 * Shows a centred dialog holding a grid of background choices: two fixed tiles first, then one
 * tile per picture path that CommonUtils.getPictures returns for a directory on external storage.
 * The constructor shows the dialog, sets its layout and looks up the grid. Positions seen by the
 * listener passed to setOnItemClickListener count the two fixed tiles. Picture tiles come from a
 * shared LruMemoryCache keyed by file path. On a miss, a placeholder is shown and a
 * BitmapWorkerTask decodes a downsampled copy, caches it and sets it only if the cell still shows
 * that path.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.SimpleAdapter;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;
import com.dravora.yunji.MagicPen.R;

public class SelectorBackground {

	private Context context2;

	private String[] imgStrs;

	private SimpleAdapter saImageItems;

	private LruMemoryCache mMemoryCache = null;

	public GridView gridView;

	private Dialog selectorDialog;

	public ViewHolder viewHolder = null;

	public SelectorBackground(Context i_context) {

		// 创建视图

		context2 = i_context;

		selectorDialog = new Dialog(i_context, R.style.like_contast_dialog);
		selectorDialog.setCanceledOnTouchOutside(true);

		selectorDialog.show();

		Window selectorWindow = selectorDialog.getWindow();

		selectorWindow.setGravity(Gravity.CENTER);

		selectorWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		selectorWindow.setContentView(R.layout.renew_selector_background);

		selectorWindow.setWindowAnimations(R.style.colorDialogWindowAnim);

		gridView = (GridView) selectorWindow
				.findViewById(R.id.selector_background_gridview);

		int iMemory = CommonUtils.onGetLruCacheSize();
		Log.d("cache---->", "size:" + iMemory);

		mMemoryCache = LruMemoryCache.getInstance(iMemory);

		// The adapter reads this array directly: getCount adds two to its length and getView maps
		// position p to imgStrs[p - 2], so it must be non-null before the adapter is attached.
		imgStrs = CommonUtils.getPictures("/sdcard/byone/res/");

		gridView.setAdapter(saImageItems);

		System.currentTimeMillis();

		gridView.setAdapter(new MybaseAdapter());

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

		gridView.setOnItemClickListener(listener);

	}

	public void dismiss() {
		selectorDialog.dismiss();
	}

	class MybaseAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			// Two extra cells come before the pictures: with three paths the grid has five cells,
			// positions 0 and 1 are the fixed tiles and positions 2 to 4 show paths 0 to 2.
			return imgStrs.length + 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled cell reuses the holder stored as its root view's tag, so findViewById
			// runs once per inflated cell; viewHolder is an outer field overwritten on each call.
			if (convertView == null) {
				inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.mygrid_layout, null);
				viewHolder = new ViewHolder();

				viewHolder.myimageView = (ImageView) convertView
						.findViewById(R.id.mygrid_imageview);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The path this cell shows now (none for the fixed tiles); a late decode for another
			// path leaves the cell alone.
			viewHolder.myimageView.setTag(position >= 2 ? imgStrs[position - 2] : null);
			if (position == 0) {
				viewHolder.myimageView
						.setScaleType(ScaleType.CENTER_INSIDE);
				viewHolder.myimageView.setBackgroundColor(context2
						.getResources().getColor(R.color.xiangce_color));
				viewHolder.myimageView.setImageResource(R.drawable.xc);

			}
			if (position == 1) {
				viewHolder.myimageView
						.setScaleType(ScaleType.CENTER_INSIDE);

				viewHolder.myimageView.setBackgroundColor(context2
						.getResources().getColor(R.color.xiangce_color));
				viewHolder.myimageView.setImageResource(R.drawable.xj);
			}
			if (position >= 2) {
				viewHolder.myimageView
						.setScaleType(ScaleType.CENTER_CROP);
				loadBitmap(imgStrs[position - 2], viewHolder.myimageView);
			}
			return convertView;
		}
	}

	static class ViewHolder {

		ImageView myimageView;

	}

	/**
	 * A cache hit is set synchronously. A miss first shows empty_photo so a recycled cell does not
	 * keep its previous picture, then starts a new decode task, so scrolling back to an uncached
	 * path before its task ends starts another.
	 */
	private void loadBitmap(String string, ImageView imageView) {
		 Log.d("String---->", "string:" + string);
		final Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(string);
		if (bitmap != null) {

			imageView.setImageBitmap(bitmap);
		} else {

			imageView.setImageResource(R.drawable.empty_photo);
			BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			task.execute(string);
		}
	}

	/**
	 * Uses the bounds that a bounds-only decode stored in options. If either side exceeds its
	 * target, it rounds each side's ratio and takes the smaller. For a 4000×3000 file and a
	 * 400×400 target, heightRatio is round(7.5) = 8 and widthRatio is 10, giving 8; an image
	 * within the target on both sides keeps 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;

	}

	/**
	 * Decodes twice: the first pass with inJustDecodeBounds only fills outWidth and outHeight
	 * without allocating pixels, and the second decodes pixels at the chosen factor, so the flag
	 * must be reset in between or no bitmap is returned.
	 */
	private static Bitmap decodeSampledBitmapFromFile(String string,
			int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(string, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(string, options);

	}

	/**
	 * Decodes off the UI thread, caches the result under its path, and then sets it on the view
	 * passed in if that view still shows the path.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		ImageView mImageView;
		String mPath;

		public BitmapWorkerTask(ImageView imageView) {

			mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Written on the worker thread and read in onPostExecute on the UI thread, where
			// comparing it with the view's tag keeps a recycled cell from showing a stale picture.
			mPath = params[0];
			Bitmap bmp = decodeSampledBitmapFromFile(params[0],
					ScreenUtils.dp2px(133), ScreenUtils.dp2px(133));
			mMemoryCache.addBitmapToMemoryCache(params[0], bmp);
			Log.i("TAG_SYL", "====memoryCache sum: "
					+ mMemoryCache.size() / 1024);
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (mPath.equals(mImageView.getTag())) {
				mImageView.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}
	}
}
