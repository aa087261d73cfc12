/*
 * Lets the user pick a drawing background from a sideways gallery, take a camera photo, or jump to
 * the local photo picker, all over a blurred copy of a saved screenshot. onCreate runs in a fixed
 * order: cache, views and sizes, blur, entry animations, then the gallery, because each step uses
 * fields set by the one before. The recommend/all radio buttons flip isBackground and rebuild the
 * gallery. A gallery tap or a finished camera shot writes workID, backID and recomde into the
 * BWWORKIDFILE preferences, clears BWLOCALIMAGE, and moves on to either MobileMain or NewerPager
 * depending on the isFirstGuided flag.
 */
package com.dravora.yunji.MagicPen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.Grallery.FastBlur;
import com.dravora.yunji.MagicPen.Grallery.GalleryAdapter;
import com.dravora.yunji.MagicPen.Grallery.GalleryView;
import com.dravora.yunji.MagicPen.LocalPhoto.LocalPhotoActivity;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectorBackgroundActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private Context context = this;
	/**
	 * Usable screen size in pixels, filled by onSetupView; onBlur, InitGrallery and
	 * AddBtnAnimation all read it, so it must be set before they run.
	 */
	private int width, height, topWidth, bottomHeihgt;
	private LinearLayout mBenPhotoLayout, mPhotoLayout;

	private GalleryAdapter adapter;
	private GalleryView gallery;
	private String[] imgStr;

	private RadioGroup mBack_Radiogroup;
	private RadioButton mRecommendBtn, mAllBackBtn;
	private ImageView closeImgBtn, mBenImgBtn, mPhotoBtn;

	private ScreenUtils screenUtils;

	// RECOMBACKGROUND: the gallery shows the recommended backgrounds,
	// ALLBACKGROUND: the gallery shows all backgrounds
	private volatile int isBackground = CommunalUtils.RECOMBACKGROUND;
	private RelativeLayout layout;
	private LruMemoryCache mLruMemoryCache;

	private ImageView mGralley_img;

	private SharedPreferences shareWork;
	private SharedPreferences.Editor edit;

	// fetch photo from camera path
	private String mCurrentPhotoPath;

	private Activity activity;

	private RelativeLayout Layout;

	@SuppressLint("NewApi")
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		String channel = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:" + channel);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
		setContentView(R.layout.graller_home);
		// The cache must exist before InitGrallery, which passes it to the adapter.
		InitLruCache();
		onSetupView();
		onBlur(mGralley_img);
		AddBtnAnimation();
		InitGrallery();

	}

	// init view
	private void onSetupView() {
		screenUtils = new ScreenUtils(context);
		// Height leaves out the status bar, so the blurred overlay covers only the area below it.
		height = ScreenUtils.getScreenHeight(context)
				- ScreenUtils.getStatusHeight(context);
		width = ScreenUtils.getScreenWidth(context);

		layout = (RelativeLayout) findViewById(R.id.grallery_layout);
		mBenPhotoLayout = (LinearLayout) findViewById(R.id.imge_view_layout);
		mPhotoLayout = (LinearLayout) findViewById(R.id.photo_layout);

		gallery = (GalleryView) findViewById(R.id.mygallery);// 加载控件

		mBack_Radiogroup = (RadioGroup) findViewById(R.id.selector_back_radiogroup);// back
		mRecommendBtn = (RadioButton) findViewById(R.id.recommend_back_btn);// recommend
																			// back
		mAllBackBtn = (RadioButton) findViewById(R.id.all_back_btn);// all
																	// background
		mBack_Radiogroup.setOnCheckedChangeListener(this);
		closeImgBtn = (ImageView) findViewById(R.id.close_background_btn);// close
																			// bt
		closeImgBtn.setOnClickListener(this);

		mBenImgBtn = (ImageView) findViewById(R.id.imgview);
		mBenImgBtn.setOnClickListener(this);
		mPhotoBtn = (ImageView) findViewById(R.id.photo_btn);
		mPhotoBtn.setOnClickListener(this);

		mGralley_img = (ImageView) findViewById(R.id.grallery_img);

	}

	@SuppressLint("NewApi")
	private void onBlur(final View view) {

		final long startMes = System.currentTimeMillis();
		final float radius = 15;
		final float scaleFactor = 16;

		Bitmap overlay = Bitmap.createBitmap(
				(int) (width / scaleFactor),
				(int) (height / scaleFactor), Bitmap.Config.ARGB_8888);

		Canvas localCanvas = new Canvas(overlay);
		// The translate followed by the 1/16 scale maps full-size screenshot coordinates onto the
		// small overlay, offset so that the view's own position lines up with the overlay's
		// origin.
		localCanvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor);
		localCanvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		Bitmap bitmap = getLoacalBitmap(Environment.getExternalStorageDirectory() + "/byone/shot/FastBlur.jpg");
		// If the screenshot is missing or cannot be decoded, the transparent overlay is still
		// blurred and set, giving an empty background.
		if (bitmap != null) {
			localCanvas.drawBitmap(bitmap, 0, 0, paint);
		}
		overlay = FastBlur.doBlur(overlay, (int) radius, true);

		view.setBackground(new BitmapDrawable(getResources(), overlay));

		Log.d("fps:::", "fpS:" + (System.currentTimeMillis() - startMes) + "ms");

	}

	/**
	 * Builds a new adapter for whichever list isBackground selects and tags the gallery with 0
	 * (all backgrounds) or 1 (recommended). The click handler reads that tag back as the recomde
	 * value.
	 */
	private void InitGrallery() {
		final long start = System.currentTimeMillis();
		// all backgroud picture
		if (isBackground == CommunalUtils.ALLBACKGROUND) {
			imgStr = CommonUtils.getPictures("/sdcard/byone/res/");
			gallery.setTag(0);
			adapter = new GalleryAdapter(this, mLruMemoryCache, gallery, imgStr);
			gallery.setAdapter(adapter);

			// chose picture
		} else if (isBackground == CommunalUtils.RECOMBACKGROUND) {

			imgStr = CommonUtils.backCommandImage;
			gallery.setTag(1);

			adapter = new GalleryAdapter(this, mLruMemoryCache, gallery, imgStr);
			gallery.setAdapter(adapter);
		}

		// Negative spacing makes neighbouring items overlap, and the amount is chosen from a few
		// known screen widths; for example, width 720 gives -70. Any other width keeps the
		// gallery's default spacing.
		if (width == 720) {
			gallery.setSpacing(-70);
		} else if (width == 1080 || width == 1152) {
			gallery.setSpacing(-100);
		} else if (width == 1440) {
			gallery.setSpacing(-133);

		} else if (width == 1536) {
			gallery.setSpacing(-142);
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(final AdapterView<?> parent,
					final View view, final int position, final long id) {
			}

			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// shared has saved the record,must be clear

				
				SharedPreferences shareAim = getSharedPreferences(
						"BWLOCALIMAGE", Context.MODE_PRIVATE);
				shareAim.edit().clear().commit();

				// Turns the tag into 0 for the all-backgrounds list or 1 for the recommended list;
				// the result is stored as recomde next to the tapped position.
				Integer inte = (Integer) gallery.getTag();
				inte = inte == 0 ? 0 : 1;
				SharedPreferences shareA;
				shareA = getSharedPreferences("BWCONFILE", Context.MODE_PRIVATE);
				int workID = shareA.getInt("workID", 0);
				Log.d("selectBack", "inte:------>" + inte);
				shareCommit(workID, position, inte);

				// The tag is reset to 0 after the choice is saved.
				gallery.setTag(0);
				SharedPreferences shared = getSharedPreferences("BWGuidHome",
						Context.MODE_PRIVATE);
				// isFirstGuided defaults to true when the flag has never been written, so the
				// first run goes to NewerPager; once the flag is false, the flow goes straight to
				// MobileMain.
				boolean isFirstGuid = shared.getBoolean("isFirstGuided", true);
				System.out.println("isFirstGuid " + isFirstGuid);
				if (isFirstGuid != true) {
					Intent inten = new Intent(context, MobileMain.class);
					startActivity(inten);
					finish();
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);
				} else {
					Intent intent = new Intent(context, NewerPager.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);

				}

			}
		});
	}

	public void
	onCheckedChanged(RadioGroup group, int checkedId) {

	
		// Each switch reassigns isBackground and rebuilds the adapter from scratch, so the gallery
		// reloads its items instead of filtering the current ones.
		switch (checkedId) {
		case R.id.recommend_back_btn:
			isBackground = CommunalUtils.RECOMBACKGROUND;
			InitGrallery();
			
			break;

		case R.id.all_back_btn:
			isBackground = CommunalUtils.ALLBACKGROUND;
			InitGrallery();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_background_btn:

			Animation operatingAnim = AnimationUtils.loadAnimation(context,
					R.anim.gallery_close_image_anim);
			LinearInterpolator rotateInter = new LinearInterpolator();
			operatingAnim.setInterpolator(rotateInter);
			closeImgBtn.startAnimation(operatingAnim);
			finish();
			overridePendingTransition(R.anim.work_manager_anim_output,
					R.anim.work_manager_anim_input);

			break;

		case R.id.imgview:
			onGetLocalPhoto();
			break;

		case R.id.photo_btn:

			onOpenPhoto();
			break;

		}
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The repeat-count check ignores auto-repeat while the key is held, so only one
		// WorkManagerActivity start happens per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			final Intent intent = new Intent();
			intent.setClass(this, WorkManagerActivity.class);
			startActivity(intent);
			finish();

		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		// REQUEST_TAKE_PHOTO is the camera request started in onOpenPhoto; a cancelled camera leaves
		// the choice and this screen as they are.
		if (requestCode == CommunalUtils.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {

			Log.d("photopaht----->", "path:" + mCurrentPhotoPath);

			// workID 0, backID 0 and recomde -1 mark the choice as a camera photo rather than a
			// gallery item; gallery taps store 0 or 1 here.
			shareCommit(0, 0, -1);
			final SharedPreferences shareAim = getSharedPreferences(
					"BWLOCALIMAGE", Context.MODE_PRIVATE);
			shareAim.edit().clear().commit();

			final SharedPreferences shared = getSharedPreferences("BWGuidHome",
					Context.MODE_PRIVATE);
			boolean isFirstGuid = shared.getBoolean("isFirstGuided", true);
			System.out.println("isFirstGuid " + isFirstGuid);
			if (isFirstGuid != true) {
				final Intent inten = new Intent(context, MobileMain.class);
				inten.putExtra("local-image", 1);
				inten.putExtra("local-image", mCurrentPhotoPath);
				startActivity(inten);
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			} else {
				final Intent intent1 = new Intent(context, NewerPager.class);
				intent1.putExtra("local-image", 1);
				intent1.putExtra("local-image", mCurrentPhotoPath);
				startActivity(intent1);
				finish();

			}

		}

	}

	private void onOpenPhoto() {
		// The output file is created first so that mCurrentPhotoPath is set before the camera
		// returns; if creating it throws IOException, the camera is never launched.
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {

			File file = onCreateImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
			startActivityForResult(takePictureIntent, CommunalUtils.REQUEST_TAKE_PHOTO);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void onGetLocalPhoto() {
		final Intent photoIntent = new Intent(this,
				LocalPhotoActivity.class);
		startActivity(photoIntent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);

	}

	private File onCreateImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
		// Timestamps go down to milliseconds, so two photos taken within the same second still get
		// different file names.
		String imageFileName = "photo" + timeStamp + ".jpg";
		File storageDir = null;

		storageDir = CommonUtils.getAlbumDir();

		File image = new File(storageDir, imageFileName);

		// Save a file: path for use with ACTION_VIEW intents
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;

	}

	/**
	 * Writes all three keys in one commit, so readers of BWWORKIDFILE see the work id, the
	 * background position and the source flag together.
	 */
	private void shareCommit(int workID, int postion, int recommend) {

		// control the chose background and the WorkManagerActivity
		shareWork = getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE);
		edit = shareWork.edit();
		edit.putInt("workID", workID);
		edit.putInt("backID", postion);
		edit.putInt("recomde", recommend);
		edit.commit();
	}

	private void AddBtnAnimation() {

		final long starM = System.currentTimeMillis();
		final Animation galleyAnim = CommonUtils.setAnimation(context,
				R.anim.gallery_add_image_anim);
		closeImgBtn.startAnimation(galleyAnim);
		galleyAnim.setFillAfter(true);
		// Both photo buttons start 570 px below their final place and one third of the screen
		// width to the side, the local button from the right and the camera button from the left,
		// then slide in over 300 ms. At width 1080 each starts 360 px off horizontally.
		final TranslateAnimation bendiAnim = new TranslateAnimation(width / 3,
				0, 570, 0);
		bendiAnim.setDuration(300);
		mBenPhotoLayout.startAnimation(bendiAnim);
		final TranslateAnimation photoAnim = new TranslateAnimation(-width / 3,
				0, 570, 0);
		photoAnim.setDuration(300);
		mPhotoLayout.startAnimation(photoAnim);
		Log.d("time;;;;;", "time：" + (System.currentTimeMillis() - starM));

	}

	/**
	 * Decodes the bitmap stored at the given file path.
	 * 
	 * @param url
	 *            path of the image file
	 * @return the decoded bitmap, or null if the file does not exist
	 */
	private static Bitmap getLoacalBitmap(final String url) {
		Bitmap bitmap = null;
		try {
			final FileInputStream fis = new FileInputStream(url);
			// decodeStream returns null for data it cannot decode, and a missing file raises
			// FileNotFoundException, which is an IOException; so callers get null in both cases.
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (final IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	private void InitLruCache() {
		// The size comes from CommonUtils and is logged before being passed to
		// LruMemoryCache.getInstance.
		int mMemorySize = CommonUtils.onGetLruCacheSize();
		Log.d("cache---->", "size:" + mMemorySize);
		mLruMemoryCache = LruMemoryCache.getInstance(mMemorySize);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume is paired with a pause call below so the analytics agent can track time
		// spent on this screen.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
