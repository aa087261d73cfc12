/*
 * Shows the saved works as a grid of thumbnails and serves as the screen from which works are
 * opened, created, deleted and synced. The grid rows live in images, which setData and setData1
 * rebuild from the MobileView engine through onGetWorkCount, onGetWorkName and onGetWorkNameID;
 * GridAdapter then draws them. Thumbnails for rows after the first come from a memory
 * LruMemoryCache, then JPEG files under CACHE_PATH, then a background render. The refresh spinner
 * is shared state: a refresh tap, a delete or a com.magicpen broadcast starts it and sets islaods,
 * IsStopRefresh and lastTime, and a later message 1 to mLoadUseMsg stops it. Selection mode
 * (isTou) begins at the delete button, records picks in count and in the rows' selected flags, and
 * ends through cancel or the confirm dialog.
 */
package com.dravora.yunji.MagicPen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;
import com.dravora.yunji.MagicPen.TimelineDisplay.LoadTimeLineImage;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WorkManagerActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final int SCROLLLIMIT = 60;
	public MobileView mMobileView;
	/**
	 * Screen size from ScreenUtils; onCreate adds the navigation bar height to ScreenHeight when
	 * mShowBar is true. Thumbnail and dialog sizes derive from these, while width and height below
	 * come from the display.
	 */
	public int ScreenWidth, ScreenHeight;

	/**
	 * Set to the newest instance in onCreate; being static, it keeps that reference until another
	 * onCreate replaces it.
	 */
	public static WorkManagerActivity mWorkManagerinstance = null;

	int downY = 0;
	/**
	 * islaods is true while a refresh runs and blocks a second refresh tap; only message 1 in
	 * mLoadUseMsg clears it.
	 */
	boolean islaods = false, isdelete = false, iscance = false;
	private ImageView empty, workImage, changeWaterView, waterfallBtn,
			deleteWorkBtn, addWorkBtn, setBtn, yindaoView;
	private RelativeLayout lineWorkDisplayerWall;
	private Context context = this;
	private String Path;

	LinearLayout deleteWorkDisplayerTime;
	/**
	 * isTou is true in selection mode; getView and onItemClick read it to show overlays and toggle
	 * picks instead of opening a work.
	 */
	private boolean workDisplayFlag = false, isTou = false;
	private RelativeLayout mAdd_work, mBottom_content, mRefresh_rel;
	private int mListViewHeight;
	/* 时间显示 */
	private GridView listView;
	private WatchDogReceiver mReceiver;
	private List<LoadTimeLineImage> dataList;
	private TextView work_sort;
	public boolean issort = false;
	/**
	 * Time a refresh began; onSyncCheck subtracts it from the current time to keep the spinner
	 * turning for a minimum span.
	 */
	private long lastTime;
	/**
	 * Set when a sync is started here; onSyncCheck schedules the spinner stop only when it is true
	 * and then clears it, so each sync result is acted on once.
	 */
	private boolean IsStopRefresh = false;
	public GridAdapter adapter;
	private ImageView work_image, work_imageView, loadimage;
	private Animation mRotateAnimation;

	/**
	 * Reveal counter for setData's partial mode; it is reset to 1 before each partial build.
	 */
	private int count1 = 1;
	/**
	 * Rows of the grid, one LoadTimeLineImage per engine work. getCount, getView and the click
	 * handlers all index into it, so it has to be rebuilt after any change in the engine.
	 */
	private List<LoadTimeLineImage> images;

	private ImageView deleteLineImg, cancelLineImg;

	private LayoutInflater inflater;
	private boolean scrollFlag;
	private int lastVisibleItemPosition;// 标记上次滑动位置
	/**
	 * Scratch list of engine positions that onNotLongPressDeleteWork fills and then clears.
	 */
	public List<Integer> counts;
	public List<Integer> countes;
	private Timer timer;
	private boolean isshowYindao = false;
	private int height, width;
	private List<String> data;
	private List<String> textList = new ArrayList<String>();
	private int mMMemorySize;
	private LruMemoryCache mMLruMemoryCache;
	public Bitmap bitmap;
	private Bitmap mBitmap;
	private int workcount;
	/**
	 * Number of rows picked in selection mode; onItemClick enables the confirm-delete button only
	 * while this is above zero.
	 */
	int count = 0;
	// 图片设置
	String path = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Evaluated when the activity object is constructed, before onCreate runs.
	 */
	String[] imageUrls = CommonUtils.getPictures("/sdcard/byone/MagicPen/");
	private boolean isRreflush = false;
	/**
	 * When false, setData builds only a partial list and leaves the full rebuild to
	 * onUpdateFiniish through CommunalUtils.ISSHOWLOGIN.
	 */
	public boolean isFirst = false;
	/**
	 * True while the delete bar is showing; the scroll and fling handlers then keep the add button
	 * hidden.
	 */
	private boolean isShowadd = false;
	private boolean isVisiable = true;
	private boolean isdeletebtn = false;
	private boolean isData = false;

	private Activity activity;
	private SharedPreferences.Editor edit;
	private ProgressBar progressBar;

	/**
	 * Whether the bottom toolbars are shown; the scroll and fling handlers test it so that a slide
	 * animation starts only on a real change.
	 */
	public boolean isDownVisible = true;
	/**
	 * Folder of thumbnail JPEGs named by work ID; onCreate deletes it at launch, so each thumbnail
	 * is rendered again once per run.
	 */
	public static final String CACHE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/byone/cache";

	public int mBarHeight;
	public boolean mShowBar = false;
	private boolean isSync = true;
	public MobileView.Onlistner onlistner;

	private SharedPreferences shareWork;
	private int position;
	/**
	 * Incremented by each partial build in setData; onUpdateFiniish rebuilds the full list only
	 * while it is non-zero, then sets it back to zero.
	 */
	public int positioned;
	List<SoftReference<Bitmap>> mBitmaps = null;

	/**
	 * Finds the screen's views and wires most of them to the shared onClickView listener;
	 * work_imageView and work_image both refer to the view with id work_sort_btn.
	 */
	private void InitView() {

		mRotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.recorder_anim);
		LinearInterpolator rotateInter = new LinearInterpolator();
		mRotateAnimation.setInterpolator(rotateInter);

		deleteWorkBtn = (ImageView) findViewById(R.id.delete_btn);
		deleteWorkBtn.setOnClickListener(onClickView);

		empty = (ImageView) findViewById(R.id.timeline_View);
		empty.setOnClickListener(onClickView);
		
		
		yindaoView = (ImageView) findViewById(R.id.yindao);
		mBottom_content = (RelativeLayout) findViewById(R.id.bottom_content);
		mAdd_work = (RelativeLayout) findViewById(R.id.add_work1);

		listView = (GridView) findViewById(R.id.timeline_gridView);
		listView.setOnItemClickListener(this);
		// Grid touches go to mGestureDetector first; its callbacks return false, so the GridView
		// still scrolls and handles clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

		work_sort = (TextView) findViewById(R.id.work_sort);
		work_sort.setOnClickListener(onClickView);
		loadimage = (ImageView) findViewById(R.id.refresh_btn);
		loadimage.setOnClickListener(this.onClickView);

		work_imageView = (ImageView) findViewById(R.id.work_sort_btn);

		work_image = (ImageView) findViewById(R.id.work_sort_btn);

		addWorkBtn = (ImageView) findViewById(R.id.add_work);
		addWorkBtn.setOnClickListener(onClickView);
		deleteWorkDisplayerTime = (LinearLayout) findViewById(R.id.delete_timework_layout);
		lineWorkDisplayerWall = (RelativeLayout) findViewById(R.id.linear_waterfall_opation_layout);
		deleteLineImg = (ImageView) findViewById(R.id.delete_tiemwork_btn);
		deleteLineImg.setOnClickListener(onClickView);
		cancelLineImg = (ImageView) findViewById(R.id.cancel_tiemwork_btn);
		cancelLineImg.setOnClickListener(onClickView);
		mRefresh_rel = (RelativeLayout) findViewById(R.id.refresh_rel);
		work_imageView.setOnClickListener(onClickView);

		setBtn = (ImageView) findViewById(R.id.work_setting_btn);
		setBtn.setOnClickListener(onClickView);
	}

	private void InitData() {
		// Needs width and height from getWindowheight and the empty view from InitView. On a 1080
		// by 1920 display the placeholder becomes 360 by 640.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) empty
				.getLayoutParams();
		params.width = width / 3;
		params.height = height / 3;
		empty.setLayoutParams(params);

		dataList = new ArrayList<LoadTimeLineImage>();
		images = new ArrayList<LoadTimeLineImage>();

		// Registered here and unregistered in onDestroy; the filter holds only the com.magicpen
		// action.
		mReceiver = new WatchDogReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.magicpen");
		registerReceiver(mReceiver, filter);

	}

	public void smLogin(int errcode) {

	}

	/**
	 * Completes the two-step build that setData starts. When setData left ISSHOWLOGIN set and
	 * positioned non-zero, every engine work is loaded into images and the grid gets a new
	 * adapter. For example, after one partial build positioned is 1, so this call fills the full
	 * list and sets positioned to 0. ISSHOWLOGIN is cleared first, so a second call changes
	 * nothing until setData sets it again.
	 */
	public void onUpdateFiniish() {
		count1 = 1;

		System.out.println(221133);
		if (CommunalUtils.ISSHOWLOGIN) {
			CommunalUtils.ISSHOWLOGIN = false;
			if (positioned != 0) {
				images.clear();
				for (int i = 0; i < mMobileView.onGetWorkCount(); i++) {
					LoadTimeLineImage image = new LoadTimeLineImage(false, i,
							mMobileView.onGetWorkName(i),
							mMobileView.onGetWorkNameID(i));
					images.add(image);
				}
				adapter = new GridAdapter();
				listView.setAdapter(adapter);
			}
			positioned = 0;
		}
		if (isFirst) {
			if (isdeletebtn) {
				isdeletebtn = false;
			}
		}

	}

	/**
	 * Rebuilds the rows through setData, then matches the delete button, guide image and empty
	 * placeholder to the new count. The guide is left alone while the delete button has
	 * isshowYindao set.
	 */
	public void onUpdateWorkList() {
		setData();

		if (images.size() == 0) {
			deleteWorkBtn.setVisibility(View.GONE);
		} else {
			deleteWorkBtn.setVisibility(View.VISIBLE);
		}
		if (!isshowYindao) {
			setYinVisible();
		}
		setEmptyVisible();
	}

	/**
	 * Handles a sync result. If this screen started the sync (IsStopRefresh), message 1 goes to
	 * mLoadUseMsg to stop the spinner, either at once or after the rest of a minimum spin measured
	 * from lastTime. In the default case, a sync started at 10000 ms that reports at 10400 ms
	 * posts the stop with a 600 ms delay, so the spinner turns for one second. A result is skipped
	 * while CommunalUtils.ISLOAD is set, and every call clears ISLOAD.
	 */
	public void onSyncCheck(int code) {
		if (!CommunalUtils.ISLOAD) {
			long time;
			switch (code) {
			case CommunalUtils.SUCCESS:
				if (IsStopRefresh) {
					long time1 = System.currentTimeMillis();
					if (time1 - lastTime >= 1500) {
						Message message1 = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessage(message1);
					} else {
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessageDelayed(message, 1000 - time1
								+ lastTime);
					}
					IsStopRefresh = false;
				}
				break;
			case CommunalUtils.SYNC_LOCKED_ERROR:
				// 同步中
				Log.d("workmanager --- >", "同步中");
				if (IsStopRefresh) {
					long time1 = System.currentTimeMillis();
					Message message = mLoadUseMsg.obtainMessage(1);
					// A locked sync keeps the spinner up to five minutes from lastTime; a report
					// two seconds in gives 300000 - 2000 = 298000 ms.
					mLoadUseMsg.sendMessageDelayed(message, 5 * 60 * 1000
							- time1 + lastTime);
					IsStopRefresh = false;
				}
				break;
			case CommunalUtils.UNSIGNIN_ERROR:
				// 未登录
				if (IsStopRefresh) {
					// isShowrotate is set false before each sync started here, so the
					// not-signed-in toast shows for those syncs.
					if (!isShowrotate) {
						Toast.makeText(context, "还没登陆哦", Toast.LENGTH_SHORT)
								.show();
					}
					time = System.currentTimeMillis();
					if (time - lastTime >= 1000) {
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessage(message);
					} else {
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessageDelayed(message,
								1000 - time + lastTime);
					}
					IsStopRefresh = false;
				}
				break;
			case CommunalUtils.SYNC_FAIL:
				if (IsStopRefresh) {
					long time1 = System.currentTimeMillis();
					if (time1 - lastTime >= 1000) {
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessage(message);
					} else {
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessageDelayed(message, 1000 - time1
								+ lastTime);
					}
					IsStopRefresh = false;
				}
				break;
			default:
				if (IsStopRefresh) {
					time = System.currentTimeMillis();
					if (time - lastTime >= 1000) {
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessage(message);
					} else {
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessageDelayed(message,
								1000 - time + lastTime);
					}
					IsStopRefresh = false;
				}
				break;
			}
		}
		CommunalUtils.ISLOAD = false;
	}

	@SuppressLint("NewApi")
	public static boolean checkPermission(Context context, String permStr) {
		/*
		 * static int checkPermission (String permName, String pkgName)
		 * 检查该包是否拥有该权限 参数 String permName 权限名称 -- 例如: "android.permission.READ_PHONE_STATE"
		 * String pkgName 包名 返回 PackageManager.PERMISSION_GRANTED
		 * (0)--有该权限 PackageManager.PERMISSION_DENIED (-1) -- 无该权限
		 */
		boolean result = false;
		// From API 23 (M) the check goes through checkCallingOrSelfPermission; on older systems
		// PackageManager is asked about this app's own package. Either way only PERMISSION_GRANTED
		// gives true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.checkCallingOrSelfPermission(permStr) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		} else {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permStr, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * @param context
	 * @return 返回设备信息Json
	 */
	public static String getDeviceInfo(Context context) {
		// Builds a JSON string with the Wi-Fi MAC address under mac and an identifier under
		// device_id. The identifier falls back in order: the telephony device ID, read only when
		// READ_PHONE_STATE is granted, then the MAC, then Settings.Secure.ANDROID_ID. Any
		// exception makes the method return null instead of JSON.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Activity.TELEPHONY_SERVICE);
			String device_id = null;
			if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				device_id = tm.getDeviceId();
			}

			// tm.getDeviceId() --- > IMEI ,
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// TextUtils.isEmpty counts both null and an empty string as missing, so a denied
			// permission also reaches the MAC fallback.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Deletes a file or a whole directory tree depth-first. Children go before their directory
	 * because File.delete fails on a directory that still has entries. A null from listFiles is
	 * handled like an empty listing, so only the directory itself is tried. A path that is neither
	 * a file nor a directory is left alone.
	 */
	public static void RecursionDeleteFile(File file){ 
		if(file.isFile()){         
		file.delete();        
		return; 
		} 
		if(file.isDirectory()){        
		File[] childFile = file.listFiles(); 
		if(childFile == null || childFile.length == 0){           
		file.delete();            
		return;        
		} 
		for(File f : childFile){         
		RecursionDeleteFile(f);      
		}                
		file.delete();    
		} 
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout is set before any findViewById, the cache folder is wiped
		// before thumbnails are written, the engine is sized and created before anything asks it
		// for works, and InitView runs before InitData.
		super.onCreate(savedInstanceState);
		this.activity = this;
		String channelName = ChannelUtils.getChannel(this.context);
		Log.d("channel", "channel:" + channelName);
		ChannelUtils.onSetAndroidAllActivityChannel(this.context, activity,
				channelName);
		setContentView(R.layout.workmanager_home);
		
		// Stale thumbnails from an earlier run are removed so each work is rendered afresh.
		File file = new File(CACHE_PATH);
		if(file.exists()){
			RecursionDeleteFile(file);
		}
		mBitmaps = new ArrayList<SoftReference<Bitmap>>();
		this.mMMemorySize = CommonUtils.onGetLruCacheSize();
		Log.d("LruCacheSize----", "MemorySize:" + this.mMMemorySize);
		// Sized from CommonUtils.onGetLruCacheSize; GridAdapter and BitmapWorkerTask fill it under
		// the work ID string.
		this.mMLruMemoryCache = new LruMemoryCache(this.mMMemorySize);

		counts = new ArrayList<Integer>();
		String dest = getDeviceInfo(this);
		Log.d("device", "device::" + dest);
		// Fills width and height, which InitData and GridAdapter use.
		getWindowheight();

		this.position = GenericFun.getPosition();
		Log.d("  postion   ", "position---->;" + this.position);
		// 获取设备的DeviceID
		String uuid = CommonUtils.onGetDeviceID(this);
		// 判断是否是平板设备 平板：true
		boolean IsTablet = CommonUtils.onIsTablet(this.context);
		// 获取设备的型号
		String device_model = android.os.Build.MODEL;
		// 获取设备的SDK版本
		String version_sdk = android.os.Build.VERSION.SDK;
		// 获取设备的系统版本
		String version_release = android.os.Build.VERSION.RELEASE;
		Log.d(" Device   ID", "ID:" + uuid + " 设备型号:" + device_model + " 设备SDK版本:"
				+ version_sdk + " 设备的系统版本:" + version_release);

		mWorkManagerinstance = this;

		Resources resources = this.getResources();
		// getIdentifier returns 0 when the platform has no such resource; in that case mShowBar
		// stays false and mBarHeight stays 0.
		int rid = resources.getIdentifier("config_showNavigationBar", "bool",
				"android"); // 获取是否存在NavigationBar

		if (rid > 0) // 如果存在底部按钮
		{
			this.mShowBar = resources.getBoolean(rid);
			Log.d("navbar test", new StringBuilder().append(
					resources.getBoolean(rid)).toString());
		}

		// 获取Navigationbar_高
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			this.mBarHeight = resources.getDimensionPixelSize(resourceId);
			Log.d("resourceId BottomBar", new StringBuilder().append(
					resources.getDimensionPixelSize(resourceId)).toString());
		}
		ScreenUtils.px2dp(362.0F, this);
		ScreenUtils.px2sp(28.0F, this);
		this.ScreenWidth = ScreenUtils.getScreenWidth(this.context);
		this.ScreenHeight = ScreenUtils.getScreenHeight(this.context);
		// When a navigation bar is reported, its height is added so the engine canvas spans the
		// full height; for example 1794 plus a 126 px bar gives 1920.
		if (this.mShowBar) {
			ScreenHeight += mBarHeight;
		}
		mMobileView = new MobileView(this);
		mMobileView.setInstance(mMobileView);
		mMobileView.setViewWH(this.ScreenWidth, this.ScreenHeight);
		// Thumbnails are a third of the screen in each direction, matching the bitmaps that
		// GridAdapter and BitmapWorkerTask create.
		mMobileView.onSetSmallViewSize(ScreenWidth / 3, ScreenHeight / 3);
		mMobileView.onNewMobileView(0, 0, this.ScreenWidth, this.ScreenHeight,
				uuid, version_release, IsTablet, true);

		SharedPreferences shareApp = getSharedPreferences("BWAPPString", Context.MODE_PRIVATE);
		// firstApp defaults to true, so the assets are copied on a fresh install and the flag is
		// then stored as false; later launches call onSetUpdateEvent instead.
		boolean isFirstGuid = shareApp.getBoolean("firstApp", true);
		Log.d("加载应用", "加载应用:" + isFirstGuid + " ScreenWidth:" + this.ScreenWidth
				+ " ScreenHeight:" + this.ScreenHeight);
		if (isFirstGuid) {

			Log.d("第一次加载应用", "加载应用:" + isFirstGuid);
			for (int i = 0; i < CommonUtils.backAllImage.length; i++) {
				String to = "/sdcard/byone/res/" + CommonUtils.backAllImage[i] + ".jpg";
				CommonUtils.getAssetsToSd(this, CommonUtils.backAllImage[i] + ".jpg", to);
				// 背景列表按修改时间排序，其位置即 ybg 编号：依次递增
				new File(to).setLastModified(1000L * (i + 1));
			}
			mMobileView.onCopyDisWorks();
			shareApp.edit().putBoolean("firstApp", false).commit();
		} else {
			mMobileView.onSetUpdateEvent();
		}

		mMobileView.onCreateCavas(0, -1);
		InitView();
		InitData();

		Log.d("MagicPen --->name", "name:" + mMobileView.onGetWorkName(0)
				+ " mNUm:" + mMobileView.onGetWorkCount());
		setEmptyVisible();
		// The delete button shows only when the engine has at least one work.
		if (mMobileView.onGetWorkCount() == 0) {
			deleteWorkBtn.setVisibility(View.GONE);
		} else {
			deleteWorkBtn.setVisibility(View.VISIBLE);
		}

		if (!isshowYindao) {
			setYinVisible();
		}

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Each resume installs a new GridAdapter, so every cell is drawn again from images and the
		// first row's thumbnail is rendered anew.
		adapter = new GridAdapter();
		listView.setAdapter(adapter);
		// Reads the grid's height after its first layout, then removes itself so it runs once per
		// resume.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						mListViewHeight = listView.getHeight();
						listView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollFlag is true while a finger drags the list and false once a fling starts.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = false;
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// When the last row is on screen and the toolbars are hidden, they slide back in
				// over 150 ms, from their own height down to their resting place. The add button
				// stays hidden while the delete bar is showing.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isVisiable = true;

					int addheight = mAdd_work.getHeight();
					int lineheight = lineWorkDisplayerWall.getHeight();
					if (!isDownVisible) {
						if (!isShowadd) {
							isDownVisible = true;
							mAdd_work.clearAnimation();
							mAdd_work.setVisibility(View.VISIBLE);
							mAdd_work.startAnimation(onToolBarAnimation(150, 0,
									0, addheight, 0));
						}
						isDownVisible = true;

						lineWorkDisplayerWall.clearAnimation();
						lineWorkDisplayerWall.setVisibility(View.VISIBLE);
						lineWorkDisplayerWall.startAnimation(onToolBarAnimation(
								150, 0, 0, lineheight, 0));

					}

				}

			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is anchored near the pressed cell. x adds one sixth of (width less 2
				// dp) to the cell's left edge, and y adds height / 5.5 to its top, so on a 1920 px
				// display y is the top plus 349.
				int[] location = new int[2];
				// 获取控件在全局的位置坐标
				view.getLocationOnScreen(location); // 获取control的位置

				new ScreenUtils(WorkManagerActivity.this.context);

				float x = location[0]
						+ (width - ScreenUtils.dp2px(2.0F,
								WorkManagerActivity.this.context)) / 6;

				float y = (float) (location[1] + (height / 5.5));
				lineWorkDisplayerWall.measure(0, 0);
				mRefresh_rel.measure(0, 0);
				int topnagetive = mRefresh_rel.getMeasuredHeight();
				int bottomnagetive = height
						- lineWorkDisplayerWall.getMeasuredHeight();

				// The popup opens only when y is at least 42 dp plus the refresh bar's measured
				// height and at most 45 dp plus the screen height less the bottom toolbar's
				// height. Presses on cells tucked under either bar are ignored.
				if (y >= ScreenUtils.dp2px(42.0F) + topnagetive
						&& y <= (ScreenUtils.dp2px(45.0F) + bottomnagetive)) {
					MobileView.onWorkPopupWindow(WorkManagerActivity.this.context,
							mMobileView, x, y, position);
				}

				return true;
			}
		});

		super.onResume();
	}
	
	// 主页分享
		public void shareToWay(int postion) {
			
			// Opens the work at row postion for editing after clearing BWLOCALIMAGE. If BWGuidHome
			// says the guide is done (isFirstGuided false), the work's engine position goes to
			// BWMAGICPEN and MobileMain starts. Otherwise the position and ID go to BWMAGICPENGUID
			// and NewerPager starts. isFirstGuided defaults to true, so the guide path is taken
			// when no value is stored.
			Intent intent = new Intent(this, MobileMain.class);
			intent.putExtra("activity", "workmanager");
			SharedPreferences shareAim = getSharedPreferences("BWLOCALIMAGE", Context.MODE_PRIVATE);
			// 清空里面的数据
			shareAim.edit().clear().commit();
			SharedPreferences share = getSharedPreferences("BWGuidHome", Context.MODE_PRIVATE);
			boolean isFirstGuid = share.getBoolean("isFirstGuided", true);
			if (!isFirstGuid) {
				SharedPreferences bWorkMagic = getSharedPreferences("BWMAGICPEN",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = bWorkMagic.edit();
				editor.putInt("workmagic", images.get(postion).getPosition());
				editor.putString("isWork", "IsWork");
				editor.commit();
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			} else {
				SharedPreferences bWorkMagic = getSharedPreferences("BWMAGICPENGUID",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = bWorkMagic.edit();
				// 修改键值
				editor.putInt("guidworkmagic", images.get(postion).getPosition());
				editor.putInt("workimagicId", images.get(postion).getId());
				editor.putString("isGuidWork", "IsGuidWork");
				editor.commit();
				 Intent guidIntent = new Intent(this.context, NewerPager.class);
				 guidIntent.putExtra("activity", "workmanager");
				 startActivity(guidIntent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		}
		
		/**
		 * Asks for confirmation; with bLongPress true, OK deletes just row delect through
		 * onLongPressDeleteWork.
		 */
		public void delectToWay(int delect) {
			onShowAlertDialog("提示", "亲，确定删除这些作品么？", delect, true);
		}
		
		
	/**
	 * Rebuilds images with one unselected row per engine work, in engine order, passing the loop
	 * index as the row's position. The adapter is not touched, so callers install or notify one
	 * afterwards.
	 */
	public void setData1() {

		images.clear();
		for (int i = 0; i < mMobileView.onGetWorkCount(); i++) {
			LoadTimeLineImage image = new LoadTimeLineImage(false, i,
					mMobileView.onGetWorkName(i), mMobileView.onGetWorkNameID(i));

			images.add(image);

		}
	}

	/**
	 * Refreshes the rows in one of two modes chosen by isFirst. CommunalUtils.FIRSTTIME 1 clears
	 * it, 2 sets it, and a pending ISLOGIN clears it and is consumed.
	 */
	public void setData() {

		images.clear();
		if (CommunalUtils.FIRSTTIME == 1) {
			isFirst = false;
		}
		if (CommunalUtils.FIRSTTIME == 2) {
			isFirst = true;
		}
		if (CommunalUtils.ISLOGIN) {
			isFirst = false;
			CommunalUtils.ISLOGIN = false;
		}

		System.out.println(CommunalUtils.FIRSTTIME);

		System.out.println("第一次" + mMobileView.onGetWorkCount());
		// Partial mode: count1 is set to 1 just above the loop, so at most the first work is
		// added. ISSHOWLOGIN and positioned are set so that onUpdateFiniish later loads the rest.
		// With exactly one work, count1 equals the count, so isFirst becomes true and the next
		// call takes the full path.
		if (!isFirst) {
			count1 = 1;
			CommunalUtils.ISSHOWLOGIN = true;

			for (int i = 0; i < count1 && i < mMobileView.onGetWorkCount(); i++) {
				LoadTimeLineImage image = new LoadTimeLineImage(false, i,
						mMobileView.onGetWorkName(i),
						mMobileView.onGetWorkNameID(i));
				images.add(image);

			}

			if (count1 <= mMobileView.onGetWorkCount()) {
				if (count1 == mMobileView.onGetWorkCount()) {
					isFirst = true;
					count1 = 1;
				}
				count1++;

			}
			positioned++;
			System.out.println("刷新");
			// This branch only notifies the current adapter, so adapter must already be set, as
			// onResume does.
			adapter.notifyDataSetChanged();
		} else {
			// Full mode loads every work and installs a new adapter.
			for (int i = 0; i < mMobileView.onGetWorkCount(); i++) {

				LoadTimeLineImage image = new LoadTimeLineImage(false, i,
						mMobileView.onGetWorkName(i),
						mMobileView.onGetWorkNameID(i));

				images.add(image);

			}
			adapter = new GridAdapter();
			listView.setAdapter(adapter);
		}
		if (isFirst) {
			if (isdeletebtn) {
				isdeletebtn = false;
			}
		}

		workcount = mMobileView.onGetWorkCount();
		setEmptyVisible();
	}

	/**
	 * Compares two names made of six dash-separated integers, field by field from the left, and
	 * returns 1, -1 or 0. For 4-5-3-10-2-9 against 4-5-12-1-0-0 the first two fields tie and 3 <
	 * 12 decides, giving -1. Either name empty gives 0. A field is read only while all earlier
	 * fields tie, so a non-number or a missing field throws only once the comparison reaches it.
	 */
	public int compareto(String localfileName, String fileName) {

		if (TextUtils.isEmpty(localfileName) || TextUtils.isEmpty(fileName)) {

			return 0;
		} else {
			String[] temp1 = localfileName.split("-");
			String[] temp2 = fileName.split("-");

			if (Integer.parseInt(temp1[0]) > Integer.parseInt(temp2[0])) {
				return 1;
			} else if (Integer.parseInt(temp1[0]) < Integer
					.parseInt(temp2[0]))
				return -1;
			else {

				if (Integer.parseInt(temp1[1]) > Integer
						.parseInt(temp2[1]))
					return 1;
				else if (Integer.parseInt(temp1[1]) < Integer
						.parseInt(temp2[1]))
					return -1;
				else {

					if (Integer.parseInt(temp1[2]) > Integer
							.parseInt(temp2[2]))
						return 1;
					else if (Integer.parseInt(temp1[2]) < Integer
							.parseInt(temp2[2]))
						return -1;
					else {
						if (Integer.parseInt(temp1[3]) > Integer
								.parseInt(temp2[3]))
							return 1;
						else if (Integer.parseInt(temp1[3]) < Integer
								.parseInt(temp2[3]))
							return -1;
						else {

							if (Integer.parseInt(temp1[4]) > Integer
									.parseInt(temp2[4]))
								return 1;
							else if (Integer.parseInt(temp1[4]) < Integer
									.parseInt(temp2[4]))
								return -1;
							else {
								if (Integer.parseInt(temp1[5]) > Integer
										.parseInt(temp2[5]))
									return 1;
								else if (Integer.parseInt(temp1[5]) < Integer
										.parseInt(temp2[5]))
									return -1;
								else
									return 0;

							}
						}
					}

				}
			}

		}

	}

	// 时间排序
	public void sortTime() {
		// Reverses images in place rather than sorting by a key, so each call flips the current
		// order and two calls restore it; the sort button's toggle depends on this.
		Collections.reverse(images);
	}

	protected void onDestroy() {
		// Unregisters the receiver that InitData registered; onCreate registers a new one each
		// time, so the pair stays balanced.
		unregisterReceiver(mReceiver);
		// The view's timer ends with the view: when this screen is recreated or the app is left,
		// or when the view is no longer the shared instance that other screens borrow.
		if (isChangingConfigurations() || (isFinishing() && isTaskRoot())
				|| mMobileView != MobileView.getInstance()) {
			mMobileView.handler.removeCallbacks(mMobileView.runnable);
		}
		super.onDestroy();
	}

	/**
	 * Holds one cell's views so getView looks them up once per inflated cell; tou, gx and
	 * image_back are the selection overlays.
	 */
	public static class ViewHolder {
		public ImageView image_time, image_back, gx, tou;
		public TextView textcontext;
	}

	/**
	 * Draws images. getItem returns null and getItemId returns 0, so click handlers read rows from
	 * images by position rather than through the adapter.
	 */
	class GridAdapter extends BaseAdapter {
		private List<LoadTimeLineImage> copydata;

		@Override
		public int getCount() {

			return images.size();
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
			ViewHolder viewHolder = null;

			if (convertView == null) {
				inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.listview_item, null);

				viewHolder = new ViewHolder();

				viewHolder.image_time = (ImageView) convertView
						.findViewById(R.id.image_time_view);
				viewHolder.image_back = (ImageView) convertView
						.findViewById(R.id.image_time);
				viewHolder.gx = (ImageView) convertView
						.findViewById(R.id.gx_view);
				viewHolder.tou = (ImageView) convertView
						.findViewById(R.id.tou_view);
				viewHolder.textcontext = (TextView) convertView
						.findViewById(R.id.text_view);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each view gets a Double tag of position plus a fixed fraction (tou .1, image_time
			// .2, image_back .3, gx .5), so findViewWithTag can reach a row's view by position;
			// for row 4 the tou tag is 4.1. Lookups must compute the same double in the same way.
			viewHolder.image_time.setTag(position + 0.2);
			viewHolder.image_back.setTag(position + 0.3);
			viewHolder.gx.setTag(position + 0.5);
			viewHolder.tou.setTag(position + 0.1);

			// The work's title is shown unless textList holds more than position + 1 entries; an
			// empty title shows the default label.
			if (textList.size() <= position + 1) {

				if (!TextUtils.isEmpty(images.get(position).getTitle())) {
					if (isData) {
						viewHolder.textcontext.setText(images.get(position)
								.getTitle());
					} else {
						viewHolder.textcontext.setText(images.get(position)
								.getTitle());
					}
				} else {
					viewHolder.textcontext.setText("我的作品");
				}
			} else {
				viewHolder.textcontext.setText("我的作品");
			}

			ViewGroup.LayoutParams layoutParam = viewHolder.image_time
					.getLayoutParams();
			// Both image views are sized to height / 3.3, which is 581 px on a 1920 px display.
			if (layoutParam != null) {
				layoutParam.height = (int) (WorkManagerActivity.this.height / 3.3);
				viewHolder.image_time.setLayoutParams(layoutParam);
			}
			
			ViewGroup.LayoutParams mBackImgLayoutParams = viewHolder.image_back
					.getLayoutParams();
			if (mBackImgLayoutParams != null) {
				mBackImgLayoutParams.height = (int) (WorkManagerActivity.this.height / 3.3);
				viewHolder.image_back.setLayoutParams(mBackImgLayoutParams);
			}
			// 第一项每次都重新生成缩略图并刷新缓存
			if (position == 0) {

				// The first cell is rendered synchronously on every getView call. The engine draws
				// the work into a ScreenWidth/3 by ScreenHeight/3 ARGB_8888 bitmap, 360 by 640 on
				// a 1080 by 1920 screen and about 900 KB. Old memory and file entries for this
				// work are dropped and the new bitmap written to both, so the first cell shows a
				// fresh render.
				Bitmap bitmap1 = Bitmap.createBitmap(
						WorkManagerActivity.this.ScreenWidth / 3,
						WorkManagerActivity.this.ScreenHeight / 3,
						Bitmap.Config.ARGB_8888);
				WorkManagerActivity.this.mMobileView.onSetLibBmpData(
						WorkManagerActivity.this.ScreenWidth / 3,
						WorkManagerActivity.this.ScreenHeight / 3, 1, 1,
						images.get(0).getId(), bitmap1, true);
				viewHolder.image_time.setImageBitmap(bitmap1);
				WorkManagerActivity.this.mMLruMemoryCache
						.removeBitmap(images.get(0).getId() + "");
				File file = new File(CACHE_PATH, String.valueOf(images.get(0).getId()));
				// 释放到File文件存储
				if (file.exists()) {
					file.delete();
				}
				// 将加载好的bitmap存入mMLruMemoryCache
				WorkManagerActivity.this.mMLruMemoryCache.addBitmapToMemoryCache(
						String.valueOf(images.get(position).getId()), bitmap1);
				try {
					File cacheFile = new File(CACHE_PATH, String.valueOf(images.get(position).getId()));
					File dir = cacheFile.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// loadBitmap reads this quality-100 JPEG back on a memory miss; a write
					// failure is only logged and the memory entry stays.
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(cacheFile));
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Other cells take the cached or background path in loadBitmap.
				loadBitmap(images.get(position).getId(), viewHolder.image_time);
			}

			if (WorkManagerActivity.this.isdelete) {
				viewHolder.tou.setVisibility(View.VISIBLE);
			}

			if (WorkManagerActivity.this.iscance) {
				viewHolder.tou.setVisibility(View.GONE);
				viewHolder.gx.setVisibility(View.GONE);
				viewHolder.image_back.setVisibility(View.GONE);
			}

			// isTou is checked last and sets the overlays in both branches, so it decides what the
			// cell shows; picked rows show gx and image_back.
			if (WorkManagerActivity.this.isTou) {
				viewHolder.tou.setVisibility(View.VISIBLE);
				if (WorkManagerActivity.this.images != null) {
					if (images.get(position).isSelected()) {
						viewHolder.gx.setVisibility(View.VISIBLE);
						viewHolder.image_back.setVisibility(View.VISIBLE);
					} else {
						viewHolder.gx.setVisibility(View.GONE);
						viewHolder.image_back.setVisibility(View.GONE);
					}
				}
			} else {
				viewHolder.tou.setVisibility(View.GONE);
				viewHolder.gx.setVisibility(View.GONE);
				viewHolder.image_back.setVisibility(View.GONE);
			}
			return convertView;

		}

	}

	/**
	 * Only flings act, and only when there are more than six rows; every callback returns false,
	 * so the grid keeps its own scrolling.
	 */
	GestureDetector mGestureDetector = new GestureDetector(
			new GestureDetector.OnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return false;

				}

				@Override
				public void onShowPress(MotionEvent e) {

				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {

					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {

					if (images.size() > 6) {
						// An upward fling of over 20 px while isVisiable is false slides both
						// toolbars out of view over 100 ms, unless the delete bar is showing.
						if (e1.getY() - e2.getY() > 20 && !isVisiable) {
							
							isVisiable = true;

							int addheight = mAdd_work.getHeight();
							int lineheight = lineWorkDisplayerWall.getHeight();
							if (isDownVisible && !isShowadd) {
								onToolBarAnimation(100, 0, 0, 0, addheight);
								mAdd_work.clearAnimation();
								mAdd_work.setVisibility(View.GONE);
								isDownVisible = false;
								Animation animation = onToolBarAnimation(100, 0,
										0, 0, lineheight);
								lineWorkDisplayerWall.clearAnimation();
								lineWorkDisplayerWall.startAnimation(animation);
								lineWorkDisplayerWall.setVisibility(View.GONE);

							}

						}
						// A downward fling of over 20 px clears isVisiable and slides hidden
						// toolbars back in; the add button stays hidden while isShowadd is set.
						if (e2.getY() - e1.getY() > 20) {
							isVisiable = false;

							int addheight = mAdd_work.getHeight();
							int lineheight = lineWorkDisplayerWall.getHeight();
							if (!isDownVisible) {
								if (!isShowadd) {
									mAdd_work.clearAnimation();
									mAdd_work.startAnimation(onToolBarAnimation(
											100, 0, 0, addheight, 0));
									isDownVisible = true;
									mAdd_work.setVisibility(View.VISIBLE);
								}

								lineWorkDisplayerWall.clearAnimation();
								lineWorkDisplayerWall.startAnimation(onToolBarAnimation(100,
										0, 0, lineheight, 0));
								isDownVisible = true;
								lineWorkDisplayerWall.setVisibility(View.VISIBLE);
							}

						}
					}
					return false;
				}

				@Override
				public boolean onDown(MotionEvent e) {

					return false;
				}
			});

	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {

		// In selection mode a click flips the row's selected flag, adjusts count and shows or
		// hides the row's gx and image_back overlays through their tags. Otherwise the work opens
		// with the same branching as shareToWay.
		if (isTou) {
			if (images.get(position).isSelected()) {
				images.get(position).SetSelected(false);
				count--;

				listView.findViewWithTag(position + 0.5)
						.setVisibility(View.GONE);
				listView.findViewWithTag(position + 0.3)
						.setVisibility(View.GONE);
			} else {
				images.get(position).SetSelected(true);

				listView.findViewWithTag(position + 0.5)
						.setVisibility(View.VISIBLE);
				listView.findViewWithTag(position + 0.3)
						.setVisibility(View.VISIBLE);
				count++;

			}
			adapter.notifyDataSetChanged();

		} else {
			System.out.println("workposition" + images.get(position).getPosition());
			SharedPreferences shareAim = getSharedPreferences("BWLOCALIMAGE", Context.MODE_PRIVATE);
			// 清空里面的数据
			shareAim.edit().clear().commit();

			SharedPreferences share = getSharedPreferences("BWGuidHome", Context.MODE_PRIVATE);
			boolean isFirstGuid = share.getBoolean("isFirstGuided", true);
			if (!isFirstGuid) {
				SharedPreferences bWorkMagic = getSharedPreferences("BWMAGICPEN",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = bWorkMagic.edit();
				editor.putInt("workmagic", images.get(position).getPosition());
				editor.putString("isWork", "IsWork");
				editor.commit();

				Log.d("work's position is ",
						new StringBuilder().append(":").append(
								images.get(position).getPosition()).toString());

				Intent intent = new Intent(WorkManagerActivity.this,
						MobileMain.class);
				WorkManagerActivity.this.startActivity(intent);
				WorkManagerActivity.this.overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_right_out);
			} else {
				SharedPreferences bWorkMagic = getSharedPreferences("BWMAGICPENGUID",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = bWorkMagic.edit();
				// 修改键值
				editor.putInt("guidworkmagic", images.get(position).getPosition());
				editor.putInt("workimagicId", images.get(position).getId());
				editor.putString("isGuidWork", "IsGuidWork");
				editor.commit();

				Log.d("guidworkmagic's position is ",
						new StringBuilder().append(":").append(
								images.get(position).getPosition()).toString());

				Intent intent = new Intent(WorkManagerActivity.this.context,
						NewerPager.class);
				WorkManagerActivity.this.startActivity(intent);
				WorkManagerActivity.this.overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_right_out);
			}
		}
		// Runs after both branches. The confirm-delete button is enabled only while at least one
		// row is picked, so picking two rows and unpicking one still leaves it enabled.
		if (count > 0) {
			deleteLineImg.setSelected(false);
			deleteLineImg.setClickable(true);

		} else {
			deleteLineImg.setSelected(true);
			deleteLineImg.setClickable(false);

		}
	}

	/**
	 * Reads the display size through the older Display getters into width and height. These can
	 * differ from ScreenWidth and ScreenHeight, which gain the navigation bar height.
	 */
	private void getWindowheight() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

	}

	/**
	 * A single listener for all the buttons, switching on the view ID.
	 */
	View.OnClickListener onClickView = new View.OnClickListener() {

		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			String filePath;
			Intent selectorIntent;
			Log.d("Path", "Path:" + Path);
			switch (v.getId()) {
			case R.id.image_time_view:
				workDisplayerToMainPaint(v);
				break;
			case R.id.refresh_btn:
				// islaods blocks a second sync while one runs. lastTime and IsStopRefresh are set
				// before onSync so that onSyncCheck can time the spinner stop.
				if (!islaods) {
					// The new thread only posts the animation start back to the UI thread, where
					// view animations must start.
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadimage.startAnimation(mRotateAnimation);
								}
							});
						}
					}).start();

					islaods = true;
					IsStopRefresh = true;

					lastTime = System.currentTimeMillis();
					isShowrotate = false;
					mMobileView.onSync();

				}
				break;
			case R.id.work_setting_btn:
				workDisplayToSetHome(v);
				break;
			case R.id.work_sort:
				// Both branches reverse the list and install a new adapter; issort and the sort
				// icon's selected state record which way the list currently runs.
				if (!issort) {
					work_imageView.setSelected(true);

					issort = true;

					sortTime();

					adapter = new GridAdapter();
					listView.setAdapter(adapter);

				} else {
					work_imageView.setSelected(false);
					issort = false;
					sortTime();
					adapter = new GridAdapter();
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}

				break;
			case R.id.timeline_View:
				// The current screen is captured to FastBlur.jpg before the background picker
				// opens, and the time this takes is logged.
				filePath = Environment.getExternalStorageDirectory() + "/byone/shot/FastBlur.jpg";
				long startM = System.currentTimeMillis();
				ScreenShot.shoot(WorkManagerActivity.this, new File(filePath));
				Log.d("use time---->", "Time:" + (System.currentTimeMillis() - startM));
				selectorIntent = new Intent(WorkManagerActivity.this, SelectorBackgroundActivity.class);
				startActivity(selectorIntent);
				overridePendingTransition(R.anim.work_manager_anim_input, R.anim.work_manager_anim_output);
				break;
			case R.id.delete_btn:
				// Enters selection mode: the normal toolbar, add button and guide image go away
				// and the delete bar appears.
				lineWorkDisplayerWall.setVisibility(View.GONE);
				deleteWorkDisplayerTime.setVisibility(View.VISIBLE);
				addWorkBtn.clearAnimation();
				addWorkBtn.setVisibility(View.GONE);
				yindaoView.setVisibility(View.INVISIBLE);
				isshowYindao = true;
				isShowadd = true;

				if (!workDisplayFlag) {
					runOnUiThread(new Runnable() {
						private int mRowCount;

						@Override
						public void run() {
							// Only the first nine tagged rows are reached directly;
							// notifyDataSetChanged makes every other cell pick up isTou in
							// getView.
							if (images.size() >= 9) {
								mRowCount = 9;
							} else {
								mRowCount = images.size();
							}
							for (int i = 0; i < mRowCount; i++) {
								ImageView image = (ImageView) listView
										.findViewWithTag(i + 0.1);
								if (image != null) {
									image.setVisibility(View.VISIBLE);
								}

							}

							isTou = true;
							adapter.notifyDataSetChanged();
						}
					});
					// The confirm button starts disabled because nothing is picked yet.
					deleteLineImg.setSelected(true);

					deleteLineImg.setClickable(false);

				}

				break;
			case R.id.delete_tiemwork_btn:
				Environment.getExternalStorageDirectory().getAbsolutePath();

				onShowAlertDialog("提示", "亲，确定删除这些作品么？", 0, false);

				break;
			case R.id.cancel_tiemwork_btn:
				// Leaves selection mode: overlays are hidden, every row is unpicked, count returns
				// to 0 and the guide image is checked again.
				isShowadd = false;
				if (!workDisplayFlag) {
					runOnUiThread(new Runnable() {
						int mRowCount;

						@Override
						public void run() {
							if (images.size() >= 9) {
								mRowCount = 9;
							} else {
								mRowCount = images.size();
							}
							for (int i = 0; i < mRowCount; i++) {
								final ImageView tou_view = (ImageView) listView
										.findViewWithTag(i + 0.1);
								if (tou_view != null) {
									tou_view.setVisibility(View.GONE);
								}
								final ImageView gx_view = (ImageView) listView
										.findViewWithTag(i + 0.5);
								if (gx_view != null) {
									gx_view.setVisibility(View.GONE);
								}

								final ImageView image_back = (ImageView) listView
										.findViewWithTag(i + 0.3);
								if (image_back != null) {
									image_back.setVisibility(View.GONE);
								}

							}
							isTou = false;
							adapter.notifyDataSetChanged();
						}
					});
				}

				lineWorkDisplayerWall.setVisibility(View.VISIBLE);
				deleteWorkDisplayerTime.setVisibility(View.GONE);
				addWorkBtn.setVisibility(View.VISIBLE);
				for (int i = 0; i < dataList.size(); i++) {
					dataList.get(i).SetSelected(false);
				}
				for (int i = 0; i < images.size(); i++) {

					images.get(i).SetSelected(false);

				}
				count = 0;
				isshowYindao = false;
				setYinVisible();

				break;
			case R.id.add_work:
				filePath = Environment.getExternalStorageDirectory() + "/byone/shot/FastBlur.jpg";
				long startMf = System.currentTimeMillis();
				ScreenShot.shoot(WorkManagerActivity.this, new File(filePath));
				Log.d("use time---->", "Time:" + (System.currentTimeMillis() - startMf));

				Animation operatingAnim = AnimationUtils.loadAnimation(context,
						R.anim.work_add_image_anim);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				addWorkBtn.startAnimation(operatingAnim);
				Intent intent = new Intent(WorkManagerActivity.this,
						SelectorBackgroundActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.work_manager_anim_input,
						R.anim.work_manager_anim_output);

				break;
			default:
				break;
			}
		}
	};

	@SuppressWarnings({ "deprecation", "resource" })
	protected void workDisplayerToMainPaint(View v) {

	}

	/**
	 * Decodes the file at url; a missing file gives null, and decodeStream also returns null for
	 * data it cannot decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("resource")
	private void workDisplayToSetHome(View viewSet) {
		Intent workIntent = new Intent(this, SetHomeActivity.class);
		startActivity(workIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	// 顶部和底部显示隐藏动画控制
	public TranslateAnimation onToolBarAnimation(long time, int fromXDelta,
			int toXDelta, int fromYDelta, int toYDelta) {
		// Builds a TranslateAnimation from absolute pixel offsets that plays once for time ms. A Y
		// move from a view's height to 0 slides it up into place; a move from 0 to its height
		// slides it out of view.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				fromXDelta, toXDelta, fromYDelta, toYDelta);
		mHiddenAction.setRepeatCount(0);
		mHiddenAction.setDuration(time);
		return mHiddenAction;
	}

	/**
	 * The work ID is also the cache key. Lookup order is the
	 * memory cache, then the JPEG under CACHE_PATH, then a background render. Each hit from a
	 * lower tier is copied into the tier above.
	 */
	private void loadBitmap(int workId, ImageView imageView) {

		final Bitmap bitmapFromMemCache = this.mMLruMemoryCache
				.getBitmapFromMemCache(String.valueOf(workId));
		if (bitmapFromMemCache != null) {
			imageView.setImageBitmap(bitmapFromMemCache);
		} else {
			try {
				File cacheFile = new File(CACHE_PATH, String.valueOf(workId));
				if (cacheFile.exists()) {
					BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(cacheFile));
					// A decoded file is promoted into the memory cache so the next request for
					// this work skips the disk.
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					imageView.setImageBitmap(bmp);
					this.mMLruMemoryCache.addBitmapToMemoryCache(
							String.valueOf(workId), bmp);
				} else {
					// The tag holds the work ID string so that BitmapWorkerTask, when it finishes,
					// can tell whether the reused cell now shows another work.
					imageView.setTag(String.valueOf(workId));
					final BitmapWorkerTask task = new BitmapWorkerTask(
							imageView);
					task.execute(String.valueOf(workId));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 计算出所需要压缩的大小
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Returns the BitmapFactory divisor: 1 when the image fits, otherwise the smaller of the
		// rounded height and width ratios. A 2000 by 1000 image for 500 by 500 gives a height
		// ratio of 2 and a width ratio of 4, so 2. The locals height and width hide the fields of
		// the same name.
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}

	/**
	 * Renders a thumbnail off the UI thread and stores it in both cache tiers before handing it
	 * back. execute takes the work ID as a string; AsyncTask makes mWorkId, set in doInBackground,
	 * visible to onPostExecute on the UI thread.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		ImageView mImageView;
		private int mWorkId;

		public BitmapWorkerTask(ImageView img) {
			mImageView = img;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			mWorkId = Integer.parseInt(params[0]);
			Bitmap newBitMap = Bitmap.createBitmap(
					WorkManagerActivity.this.ScreenWidth / 3,
					WorkManagerActivity.this.ScreenHeight / 3,
					Bitmap.Config.ARGB_8888);
			WorkManagerActivity.this.mMobileView.onSetLibBmpData(
					WorkManagerActivity.this.ScreenWidth / 3,
					WorkManagerActivity.this.ScreenHeight / 3, 1, 1,
					mWorkId, newBitMap, true);
			// 将加载好的bitmap存入mMLruMemoryCache
			WorkManagerActivity.this.mMLruMemoryCache.addBitmapToMemoryCache(
					String.valueOf(mWorkId), newBitMap);
			try {
				File newFileImg = new File(CACHE_PATH, String.valueOf(mWorkId));
				File dir = newFileImg.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newFileImg));
				newBitMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return newBitMap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The view is updated only if its tag still names this work; a reused cell that shows
			// another work keeps its own image, and the render stays in the caches.
			if (mImageView.getTag().equals(String.valueOf(mWorkId))) {
				mImageView.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}
	};

	/**
	 * Removes the entry for url from the memory cache and recycles its bitmap, so no view may
	 * still be drawing it; a null url or an absent entry does nothing. The method is synchronized
	 * on the activity.
	 */
	public synchronized void removeImageCache(String url) {
		if (url != null) {
			if (this.mMLruMemoryCache != null) {
				Bitmap bm = this.mMLruMemoryCache.remove(url);
				if (bm != null) {
					bm.recycle();
				}
			}
		}
	}

	/**
	 * Shows either the placeholder or the grid, based on the engine's work count rather than on
	 * images.
	 */
	public void setEmptyVisible() {
		Environment.getExternalStorageDirectory().getAbsolutePath();

		if (mMobileView.onGetWorkCount() == 0) {

			empty.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			empty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	/****
	 * 
	 * 设置引导图的显示
	 ****/
	public void setYinVisible() {
		// Later checks override earlier ones. The guided flag sets the starting state, more than
		// six works hides the image, the first call while CommunalUtils.ISFIRST is 0 hides it
		// once, a pending isshowYindao hides it and is consumed, and zero works always shows it.
		// With eight works and the guide done, it ends GONE.
		String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File file1 = new File(sdcard + "/byone/MagicPen");

		file1.listFiles();
		SharedPreferences share = context.getSharedPreferences("BWGuidHome",Context.MODE_PRIVATE);
		share.edit();
		 boolean isFirstGuid = share.getBoolean("isFirstGuided", true);
		 if(isFirstGuid){
			 yindaoView.setVisibility(View.VISIBLE);
		 }else{
			 yindaoView.setVisibility(View.INVISIBLE);
		 }
		
		if (mMobileView.onGetWorkCount() > 6) {
			yindaoView.setVisibility(View.GONE);
		}
		if (CommunalUtils.ISFIRST == 0) {
			yindaoView.setVisibility(View.INVISIBLE);
			CommunalUtils.ISFIRST = 1;

		}
		if (isshowYindao) {
			isshowYindao = false;
			yindaoView.setVisibility(View.INVISIBLE);
		}
		if (mMobileView.onGetWorkCount() == 0) {
			yindaoView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the entry counts of byone/workImg and byone/MagicPen on external storage, in that
	 * order. Both directories must exist, because listFiles returns null for a missing one.
	 */
	public int[] getImageSize() {

		String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File file = new File(sdcard + "/byone/workImg");
		File[] file1 = file.listFiles();
		File file2 = new File(sdcard + "/byone/MagicPen");

		File[] file3 = file2.listFiles();
		int[] data = new int[2];
		data[0] = file1.length;
		data[1] = file3.length;
		return data;

	}

	/**
	 * On com.magicpen it shows the same busy state as a refresh tap and posts message 1 after 1000
	 * ms, so the spinner turns for one second; com.magic stops the spinner at once.
	 */
	private class WatchDogReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.magicpen")) {

				loadimage.startAnimation(mRotateAnimation);
				islaods = true;
				IsStopRefresh = true;

				lastTime = System.currentTimeMillis();
				mLoadUseMsg.sendEmptyMessageDelayed(1, 1000);
			}

			if (intent.getAction().equals("com.magic")) {
				loadimage.clearAnimation();
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there.
	 * Message 1 ends a refresh: the spinner stops, and clearing islaods and CommunalUtils.ISLOAD
	 * lets the next refresh run.
	 */
	private Handler mLoadUseMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				loadimage.clearAnimation();

				islaods = false;
				CommunalUtils.ISLOAD = false;
			}
		}
	};
	/**
	 * Static, so every instance shares it; cleared before each sync started here.
	 */
	public static boolean isShowrotate = false;

	public void onShowAlertDialog(String pTitle, String pMsg,
			final int delect, final boolean bLongPress) {
		// The height fraction is picked by exact ScreenWidth: on 1080 by 1920 it is 1920 × 0.22 -
		// 3 = 419 px, and unlisted widths use 0.255. The width is 72% of ScreenWidth, 777 px at
		// 1080.
		int aHeight;
		if (ScreenWidth == 1080) {
			aHeight = (int) (ScreenHeight * 0.22 - 3);
		} else if (ScreenWidth == 1440) {
			aHeight = (int) (ScreenHeight * 0.20);
		} else if (ScreenWidth == 1152) {
			aHeight = (int) (ScreenHeight * 0.2035);

		} else if (ScreenWidth == 1536) {
			aHeight = (int) (ScreenHeight * 0.205);
		} else if (ScreenWidth == 720) {
			aHeight = (int) (ScreenHeight * 0.22);

		} else {
			aHeight = (int) (ScreenHeight * 0.255);

		}
		final Dialog alertDialog = new Dialog(context, R.style.like_progress);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (ScreenWidth * 0.72);
		lp.height = aHeight;

		window.setAttributes(lp); // 设置生效
		// The window size is set before the content; the layout's root, divider and both buttons
		// are then resized to match.
		window.setContentView(R.layout.alertdialog_ios);
		LinearLayout alertLayout = (LinearLayout) window
				.findViewById(R.id.show_alert_dialog_layout);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) alertLayout
				.getLayoutParams();
		param.height = aHeight;
		param.width = (int) (ScreenWidth * 0.72);
		alertLayout.setLayoutParams(param);

		View v1 = window.findViewById(R.id.alert_v);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v1
				.getLayoutParams();
		// Button rows are height × 0.07 + 3, which is 137 px on a 1920 px display.
		params.height = (int) (height * 0.07 + 3);
		v1.setLayoutParams(params);

		FrameLayout ok = (FrameLayout) window.findViewById(R.id.frame_alert_ok);
		LinearLayout.LayoutParams oparam = (LinearLayout.LayoutParams) ok
				.getLayoutParams();
		oparam.height = (int) (height * 0.07 + 3);
		ok.setLayoutParams(oparam);

		FrameLayout cancel = (FrameLayout) window
				.findViewById(R.id.frame_alert_cancel);
		LinearLayout.LayoutParams cparam = (LinearLayout.LayoutParams) cancel
				.getLayoutParams();
		cparam.height = (int) (height * 0.07 + 3);
		cancel.setLayoutParams(cparam);

		TextView tile = (TextView) alertDialog.findViewById(R.id.dialog_title);
		tile.setText(pTitle);

		TextView msg = (TextView) alertDialog.findViewById(R.id.dialog_message);
		msg.setText(pMsg);

		FrameLayout btnOK = (FrameLayout) alertDialog
				.findViewById(R.id.frame_alert_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK dispatches on bLongPress, one row or all picked rows, and then closes; Cancel
				// only closes.
				if (bLongPress) {
					onLongPressDeleteWork(delect);
				} else {
					onNotLongPressDeleteWork();
				}
				
				alertDialog.dismiss();
			}

		});

		FrameLayout btnCancel = (FrameLayout) alertDialog
				.findViewById(R.id.frame_alert_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();

			}
		});

		alertDialog.show();
	}

	private void onLongPressDeleteWork(int delect) {

		// Deletes one work by its engine position, then setData1 reloads images from the engine.
		// Selection mode ends, the visible state is refreshed and a sync starts with the spinner;
		// IsStopRefresh lets onSyncCheck stop it.
		IsStopRefresh = true;
		mMobileView.onDeleteMagicPen(images.get(delect).getPosition());
		images.remove(delect);
		setData1();
		isTou = false;
		count = 0;
		adapter = new GridAdapter();
		listView.setAdapter(adapter);

		if (images.size() == 0) {
			deleteWorkBtn.setVisibility(View.GONE);
		} else {
			deleteWorkBtn.setVisibility(View.VISIBLE);
		}

		setEmptyVisible();
		setYinVisible();
		loadimage.startAnimation(mRotateAnimation);
		isShowrotate = false;
		mMobileView.onSync();
	}
	
	private void onNotLongPressDeleteWork() {
		// Deletes every picked row after OK. The engine positions of picked rows are collected
		// first and their flags cleared.
		count = 0;
		isdeletebtn = true;
		isShowadd = false;
		if (!workDisplayFlag) {
			for (int i = 0; i < images.size(); i++) {
				LoadTimeLineImage data = images.get(i);
				if (data.isSelected()) {
					System.out.println("删除了么" + i);

					counts.add(data.getPosition());
					images.get(i).SetSelected(false);

				}
			}

			// counts holds the engine indices of the selected works. The reverse that follows
			// turns them into descending order.
			Collections.sort(counts);
			Collections.reverse(counts);

			System.out.println(counts);
			// Works are deleted from the highest engine index down, so each deletion leaves the
			// smaller indices still to be deleted where they were, whichever order the list
			// shows. For example, with works 1 and 3 selected, work 3 goes first, then work 1.
			// setData1 below rebuilds the rows from what remains.
			for (Integer i : counts) {
				mMobileView.onDeleteMagicPen(i);

			}
			counts.clear();

			// Called from a click on the UI thread, so runOnUiThread runs this at once, before the
			// sync below. It hides overlays, rebuilds rows from the engine and restores the normal
			// toolbar.
			runOnUiThread(new Runnable() {

				int mRowCount;

				@Override
				public void run() {
					if (images.size() >= 9) {
						mRowCount = 9;
					} else {
						mRowCount = images.size();
					}
					for (int i = 0; i < mRowCount; i++) {
						final ImageView tou_view = (ImageView) listView
								.findViewWithTag(i + 0.1);
						if (tou_view != null) {
							tou_view.setVisibility(View.GONE);
						}
						final ImageView gx_view = (ImageView) listView
								.findViewWithTag(i + 0.5);
						if (gx_view != null) {
							gx_view.setVisibility(View.GONE);
						}

						final ImageView image_back = (ImageView) listView
								.findViewWithTag(i + 0.3);
						if (image_back != null) {
							image_back.setVisibility(View.GONE);
						}

					}
					isTou = false;
					setData1();

					adapter = new GridAdapter();
					listView.setAdapter(adapter);

					addWorkBtn.setVisibility(View.VISIBLE);
					lineWorkDisplayerWall.setVisibility(View.VISIBLE);
					if (images.size() == 0) {
						deleteWorkBtn.setVisibility(View.GONE);
					} else {
						deleteWorkBtn.setVisibility(View.VISIBLE);
					}

					deleteWorkDisplayerTime.setVisibility(View.GONE);

				}
			});
		}
		Log.d("delete work Sync", " sync");
		setEmptyVisible();
		setYinVisible();
		loadimage.startAnimation(mRotateAnimation);

		// Same busy state as a refresh tap, so that onSyncCheck can time the spinner stop from
		// lastTime.
		islaods = true;
		IsStopRefresh = true;

		lastTime = System.currentTimeMillis();
		isShowrotate = false;
		mMobileView.onSync();

		lineWorkDisplayerWall.clearAnimation();
		lineWorkDisplayerWall.setVisibility(View.VISIBLE);
	}

	public void onPause() {
		// Pairs MobclickAgent.onPause with the MobclickAgent.onResume call in onResume.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 定时器
	class MyTask extends TimerTask {

		public MyTask() {

		}

		@Override
		public void run() {
			// Runs on the Timer thread. It marks a refresh as running and installs a MobileView
			// listener; when that listener reports position 0, the timer is cancelled and message
			// 1 stops the spinner, so timer must be set before that callback fires.
			islaods = true;

			mMobileView.setListner(new MobileView.Onlistner() {

				@Override
				public void longClick(int position) {

					if (position == 0) {
						timer.cancel();
						Message message = mLoadUseMsg.obtainMessage(1);
						mLoadUseMsg.sendMessage(message);
					}
				}
			});

		}

	}
}
