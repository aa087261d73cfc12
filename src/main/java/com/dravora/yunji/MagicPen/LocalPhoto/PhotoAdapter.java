/*
 * getView recycles cells, keeps each cell's ImageView in its tag, and passes every path to
 * loadBitmap. A thumbnail comes either from the shared LruMemoryCache or from a BitmapWorkerTask.
 * The task decodes a subsampled bitmap, stores it under its path, and shows it only if the cell
 * still wants that path. The cache is filled from the worker thread and read on the UI thread, and
 * LruCache's own locking covers that.
 */
package com.dravora.yunji.MagicPen.LocalPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;
import com.dravora.yunji.MagicPen.R;

import java.util.List;

/**
 * Grid adapter of the local photo thumbnails. Thumbnails are decoded off the UI thread to about a
 * third of the screen width and cached by file path.
 */
public class PhotoAdapter extends BaseAdapter {
	private Context mContext;
	private LruMemoryCache mMemoryCache;
	private List<String> mPaths;
	/**
	 * This is a third of the screen width. decodeThumb halves pictures only while both sides stay
	 * at least this long.
	 */
	private int mThumbSize;

	public PhotoAdapter(Context context, LruMemoryCache memoryCache, List<String> paths,
			RelativeLayout topLayout) {
		mContext = context;
		mMemoryCache = memoryCache;
		mPaths = paths;
		mThumbSize = ScreenUtils.getScreenWidth(context) / 3;
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_image_layout, null);
			imageView = (ImageView) convertView.findViewById(R.id.photo_img_re);
			// The cell's plain tag holds its ImageView, while the path lives in the ImageView's
			// keyed tag.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		loadBitmap(mPaths.get(position), imageView);
		return convertView;
	}

	/**
	 * A cache hit shows at once. On a miss the view is cleared until the decode finishes; the
	 * path kept in the view's tag stops a late decode from landing on a reused cell.
	 */
	private void loadBitmap(String path, ImageView imageView) {
		// Set before the lookup, so an older task still running for this view sees the new path
		// and drops its result.
		imageView.setTag(R.id.photo_img_re, path);
		Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Cleared so a reused cell does not show the previous photo while the new one decodes.
			imageView.setImageBitmap(null);
			new BitmapWorkerTask(imageView).execute(path);
		}
	}

	private static Bitmap decodeThumb(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Halves while both halved sides still reach size. A 4000x3000 photo with size 360 stops
		// at 8, giving 500x375, because 16 would give 250. An undecodable file leaves outWidth at
		// -1, so the factor stays 1 and decodeFile returns null.
		while (options.outWidth / (inSampleSize * 2) >= size
				&& options.outHeight / (inSampleSize * 2) >= size) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		ImageView mImageView;
		String mPath;

		public BitmapWorkerTask(ImageView imageView) {
			mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			mPath = params[0];
			Bitmap bitmap = decodeThumb(mPath, mThumbSize);
			// The cache skips a null bitmap, so a file that cannot be decoded is tried again
			// whenever its cell shows.
			mMemoryCache.addBitmapToMemoryCache(mPath, bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A different path means the cell has been reused. The bitmap stays cached but is not
			// shown.
			if (mPath.equals(mImageView.getTag(R.id.photo_img_re))) {
				mImageView.setImageBitmap(result);
			}
		}
	}
}
