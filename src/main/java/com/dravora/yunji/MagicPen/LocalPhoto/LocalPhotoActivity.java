/*
 * Shows a grid of the images returned by CommonUtils.onGetImages, keeping only files that still
 * exist, and passes the tapped path on. The "activity" intent extra selects the flow. With the
 * value "activity", the path goes back to the caller as result code 10. Otherwise the path goes to
 * MobileMain, or to NewerPager while the BWGuidHome isFirstGuided flag is still true. A PNG is
 * first re-encoded to a fixed JPEG file under external storage, and that path is passed instead.
 * Before leaving, the BWLOCALIMAGE preferences are cleared and BWWORKIDFILE is set to workID 0,
 * backID 0, recomde -1.
 */
package com.dravora.yunji.MagicPen.LocalPhoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravora.yunji.MagicPen.ChannelUtils;
import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;
import com.dravora.yunji.MagicPen.MobileMain;
import com.dravora.yunji.MagicPen.NewerPager;
import com.dravora.yunji.MagicPen.R;
import com.dravora.yunji.MagicPen.WorkManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoActivity extends Activity implements View.OnClickListener
{

	private Context context = this;
	private GridView photoImgs;
	private LruMemoryCache mLruMemoryCache;
	private PhotoAdapter mPhotoAdapter;
	private String[] filePath ;
	private List<String> filePath1;
	private ImageView backWorkBtn;
	
	private RelativeLayout topLayout;
	private Activity activity;
	
	private String activty;
	/**
	 * True only when the "activity" extra equals "activity", meaning the path is returned as a
	 * result instead of opening another screen.
	 */
	boolean isMain = false;
	private SharedPreferences shareWork;
	private SharedPreferences.Editor edit;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity =this;
		String channel = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:" + channel);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
		
		setContentView(R.layout.photo_img_main);
		InitLruCache();
		InitView();
		
		
	}

	private void InitView()
	{
		Intent intent = getIntent();
		if(intent !=null)
		{
			// The back button and onBackPressed also branch on this value: null, "MobileMain", or
			// "activity".
			activty = intent.getStringExtra("activity");
			if(activty != null && activty.equals("activity"))
			{
				isMain = true;
			}
		}
		topLayout =(RelativeLayout) findViewById(R.id.photo_top_layout);;
		
		backWorkBtn= (ImageView) findViewById(R.id.photo_back);
		backWorkBtn.setOnClickListener(this);
		
		filePath = CommonUtils.onGetImages(context);
		filePath1 = new ArrayList<String>();
	
		// keep only images that still exist on disk
		for(String path: filePath)
		{
			File file = new File(path);
			if(file.exists())
			{
				filePath1.add(path);
			}
		}
		// clicked positions refer to the filtered list shown in the grid
		filePath = filePath1.toArray(new String[0]);
		
		System.out.println(filePath1);
		
		photoImgs = (GridView) findViewById(R.id.photo_img_gridview);
		// The adapter receives the same filtered list that filePath now mirrors, so grid positions
		// index both alike.
		mPhotoAdapter = new PhotoAdapter(this, mLruMemoryCache, filePath1,topLayout);
		photoImgs.setAdapter(mPhotoAdapter);
		photoImgs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
		
		photoImgs.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				String file = Environment.getExternalStorageDirectory()+"/byone/shot/translatjpeg.jpg";
				String pngStr = ".png";
				// The match is case-sensitive and can fall anywhere in the path: "x.png" matches,
				// "x.PNG" does not.
				int index = filePath[position].indexOf(pngStr);
				options.inJustDecodeBounds = true;
				// Only the bounds are read here, and they are used just for the log line below.
				BitmapFactory.decodeFile(filePath[position],options);
				// PNG images are converted to a JPEG copy first
				if(index != -1)
				{
					PngToJpeg(filePath[position],new File(file));
					// The array entry is overwritten, so a second tap on the same cell skips
					// conversion. Every PNG is written to the same JPEG file, replacing the
					// previous one.
					filePath[position] = file;
				}
				Log.e("LocalPhoto-------","Bitmap Height == "+options.outHeight +" Width:"+options.outWidth + " scale:"+(float)options.outWidth / options.outHeight);
				SharedPreferences shareAim = getSharedPreferences("BWLOCALIMAGE",Context.MODE_PRIVATE);
				shareAim.edit().clear().commit();
				
				if(isMain)
				{
					Intent intent = new Intent();
					intent.putExtra("position", filePath[position]);
					intent.putExtra("local-image",1);
					// A second put under the same key replaces the int 1, so receivers find only
					// the path String under "local-image".
					intent.putExtra("local-image", filePath[position]);
					setResult(10,intent);
					shareCommit(0,0,-1);
					finish();
				}
				else
				{
					shareCommit(0,0,-1);
					SharedPreferences shareWork = getSharedPreferences("BWGuidHome",Context.MODE_PRIVATE);
					// The flag defaults to true when it has never been stored, so NewerPager is
					// chosen on first use. Nothing in this class sets the flag.
					boolean isFirstGuid = shareWork.getBoolean("isFirstGuided", true);
					System.out.println("isFirstGuid "+isFirstGuid);
					if(!isFirstGuid)
					{
						Intent inten = new Intent(context,MobileMain.class);
						inten.putExtra("local-image",1);
						inten.putExtra("local-image", filePath[position]);
						startActivity(inten);
						LocalPhotoActivity.this.finish();
						LocalPhotoActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					}
					else
					{
						Intent intent = new Intent(context, NewerPager.class);
						intent.putExtra("local-image",1);
						intent.putExtra("local-image", filePath[position]);
						startActivity(intent);
						finish();

					}
				}
			
			}
		});

	}
	/**
	 * Writes the three values synchronously with commit before the next activity starts.
	 */
	private void shareCommit(int workID,int backID,int recomde)
	{
		shareWork = getSharedPreferences("BWWORKIDFILE",Context.MODE_PRIVATE);
		edit =shareWork.edit();
		edit.putInt("workID", workID);
		edit.putInt("backID",backID);
		edit.putInt("recomde",recomde);
		edit.commit();
		
	}

	private void InitLruCache()
	{
		int mMemorySize = CommonUtils.onGetLruCacheSize();
		Log.d("cache---->", "size:" + mMemorySize);
		// The cache size comes from CommonUtils and is shared with the adapter through this
		// instance.
		mLruMemoryCache = LruMemoryCache.getInstance(mMemorySize);
	}

	@Override
	public void onClick(View v)
	{
			if(v.getId() == R.id.photo_back)
			{
				// With no "activity" extra, the back button opens WorkManagerActivity. Any
				// unmatched value leaves the button without effect.
				if(activty ==null)
				{
					Intent photoIntent =new Intent(this,WorkManagerActivity.class);
					startActivity(photoIntent);
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				else if(activty.equals("MobileMain"))
				{
					Intent photoIntent =new Intent(this,MobileMain.class);
					startActivity(photoIntent);
					finish();
				}
				else if(isMain)
				{
					finish();
				}
			}
	}
	
	@Override
	public void onBackPressed()
	{
		// Null and "activity" (the result flow) take the default back; any value other than those
		// or "MobileMain" makes back do nothing.
		if(activty ==null || isMain)
		{
			super.onBackPressed();
		}
		else if(activty.equals("MobileMain"))
		{
			Intent photoIntent =new Intent(this,MobileMain.class);
			startActivity(photoIntent);
			finish();
		}
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The Umeng session calls are paired in onResume and onPause so time on this screen is
		// counted.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	
	/**
	 * Decodes the whole file at full resolution. It returns null when the file cannot be opened or
	 * decoded.
	 */
	public static Bitmap getLoacalPngImage(String url)
	{
		Bitmap bitmap = null;
		try
		{
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Re-encodes the image at path as a quality-100 JPEG into filePath, creating missing parent
	 * folders first.
	 */
	private void PngToJpeg(String path,File filePath) 
	{
		// 确保文件夹路径存在
		if (filePath == null)
		{
			return;
		}
		if (!filePath.getParentFile().exists())
		{
			filePath.getParentFile().mkdirs();
		}
		long startM = System.currentTimeMillis();
		FileOutputStream out = null;
		try
		{
			// The target is opened, and so truncated, before the source is decoded, so a failed
			// decode leaves an empty file.
			out = new FileOutputStream(filePath);
			Bitmap bitmap = getLoacalPngImage(path);
			if (out != null && bitmap != null)
			{
			
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			Log.d("File time---->", "Time:" + (System.currentTimeMillis() - startM));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					// Runs on both success and failure so the stream is always flushed and closed
					// once it has been opened.
					out.flush();
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
		}
	}
}
