/*
 * Feeds a Gallery from an array of image file paths. getView sizes each newly inflated cell from
 * half the screen width and the gallery's height. When the gallery has not been laid out yet, a
 * fallback height chosen by screen width is used instead. It then shows the bitmap from the shared
 * LRU cache, or decodes it on an AsyncTask that samples it down and stores it in the cache. The
 * width and height fields are written by getView and read later by the background tasks.
 */
package com.dravora.yunji.MagicPen.Grallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;
import com.dravora.yunji.MagicPen.R;

public class GalleryAdapter extends BaseAdapter
{
	private int width;
	private int height;
    /**
     * Fallback cell height in pixels, used only when the gallery reports a height of 0.
     */
    private int gHeight;
	private Context mContext;
	public String[] imgs;
	private LruMemoryCache mMemoryCache = null;
	private LayoutInflater mInflater;
	private Gallery mGallery;

	public GalleryAdapter(Context context,LruMemoryCache memoryCacher, Gallery gallery,String[] images )
	{
		mContext = context;
		mMemoryCache = memoryCacher;
		mGallery = gallery;
		imgs = images;
	}

	@Override
	public int getCount()
	{
		return imgs.length;
	}

	@Override
	public Object getItem(int position)
	{

		return imgs[position];
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		ViewHolder mViewHolder = null;
		Log.d("position----->", "position:" + position);
		new ScreenUtils(mContext);
		Log.d("gallery----> 0"," Height:" + mGallery.getHeight() + " Width:" + mGallery.getWidth());

		// Before layout the gallery reports 0 here, which is why the gHeight fallback exists.
		height = mGallery.getHeight();
		width = ScreenUtils.getScreenWidth(mContext);

		// fallback gallery height per screen width
		if (width == 1080 || width == 1152)
		{
			gHeight = ScreenUtils.dp2px(326.0f, mContext);

		}
		else if (width == 1440)
		{
			gHeight = ScreenUtils.dp2px(414.0f, mContext);
		}
		else if (width == 1536)
		{
			gHeight = ScreenUtils.dp2px(438.0f, mContext);
		}
		else if (width == 720)
		{
			gHeight = ScreenUtils.dp2px(315.0f, mContext);

		}
		else
		{
			gHeight = ScreenUtils.dp2px(230.0f, mContext);

		}
		Log.d("gallery----> 1"," Height:" + height + " Width:" + width + " gHeight:" + gHeight);

		if (convertView == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.gallery_image_layout, null);

			ImageView imageView = (ImageView) view.findViewById(R.id.gallery_ime);

			if(height == 0)
			{
				height = gHeight;
			}
			Log.d("convertView == null", "convertView == null Height:" + height + " Width:" + width);

			// A cell is half the screen plus 5 px wide and the gallery height minus 55 px tall, so
			// a 1080 px screen with a 900 px gallery gives 545 x 845. Only fresh views are sized;
			// recycled ones keep their earlier size.
			ViewGroup.LayoutParams layoutParam = new Gallery.LayoutParams(width / 2 + 5, height - 55);
			imageView.setLayoutParams(layoutParam);

			mViewHolder = new ViewHolder(imageView);
			view.setTag(mViewHolder);
		}
		else
		{
			view = convertView;
			// A recycled view carries its ViewHolder as its tag, so findViewById is not repeated.
			mViewHolder = (ViewHolder) view.getTag();
		}

		long strtM = System.currentTimeMillis();
		// Only paths that pass checkImageRight are loaded.
		if(CommonUtils.checkImageRight(imgs[position]))
		{
			loadBitmap(imgs[position], mViewHolder.imageView);
			Log.d("gallery--->getView", "gallery--time:"+(System.currentTimeMillis() -strtM));
		}
		return view;
	}

	private void loadBitmap(String path, ImageView imageView)
	{

		Log.d("String---->", "string:" + path);
		// The cache is keyed by file path. A hit sets the image synchronously on the UI thread
		// without starting a task.
		final Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(path);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			task.execute(path);
		}
	}

	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap>
	{
		ImageView mImageView;

		public BitmapWorkerTask(ImageView imageView)
		{
			mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			// The decode targets half the screen width and whatever the height field holds when
			// the task runs, not when it was created.
			Bitmap bitmap = decodeSampledBitmapFromFile(params[0], width / 2, height);
			// The decoded bitmap is cached under its path, so the next getView for that path is a
			// cache hit.
			mMemoryCache.addBitmapToMemoryCache(params[0], bitmap);
			Log.i("TAG_SYL", "====memoryCache sum: " + mMemoryCache.size() / 1024);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			// Runs on the UI thread, which is why the bitmap is set here rather than in
			// doInBackground.
			mImageView.setImageBitmap(result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Returns 1 unless the image exceeds the request, otherwise the smaller of the two rounded
	 * ratios. For a 4000x3000 image and a 540x800 request, height gives round(3.75)=4 and width
	 * gives round(7.41)=7, so 4 is used and the image decodes to about 1000x750. The decoder may
	 * round this down to a power of two.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}

	private static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// 实现上述代码段的作用：通过options.outWidth 和 options.outHeight 获取到原始图片高宽尺寸，（因为inJustDecodeBounds设置为了true，所以decodeFile方法此时会阅读图片，但并不会加载图片，bitmap对象此时为null）

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inPurgeable = true;
		// This must be reset before the second decode, or that call would again return only bounds
		// and no bitmap.
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Stored as the row view's tag so recycled views reach their ImageView directly.
	 */
	public static class ViewHolder
	{
		public ImageView imageView;

		public ViewHolder(ImageView imageView)
		{
			this.imageView = imageView;
		}
	}

}
