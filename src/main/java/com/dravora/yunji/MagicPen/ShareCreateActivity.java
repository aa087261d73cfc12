/*
 * Builds a screen where the user names and describes a work before sending it to one of five share
 * targets. onCreate converts fixed dp sizes to pixels, then initView borrows the MobileView held
 * by MobileMain, detaches it from its old parent, saves a screen-sized bitmap to external storage
 * and plays the work in a small frame. Each share button runs checkfor, stores the name, calls
 * onReleaseWorks with a per-target code and restarts MobileMain with the share way, name and
 * description as extras. The preference files BWLOCALIMAGE, BWMAGICPEN, BWCONFILE and CreateAnim
 * carry flags between this screen and others.
 */
package com.dravora.yunji.MagicPen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ShareCreateActivity extends Activity {
	private RelativeLayout mTop_view;
	private LinearLayout imageView,imageView2;
	private LinearLayout qqShare;
	private LinearLayout qzoneShare;
	private LinearLayout sinaShare;
	private LinearLayout wechatShare;
	private LinearLayout wechatMomentsShare;

	private ImageView shareBack;
	private TextView textView;
	private RelativeLayout all_view;

	/**
	 * Pixel sizes derived in onCreate from the dp constants below; they must be set before
	 * initView, which uses them for the frame layout params and onSetSize.
	 */
	private int w;
	private int h;
	private int layoutW ;
	private EditText workname, workdes;
	private int position;
	private boolean isMobile;
	private int positions;
	private ScreenUtils screenUtils;
	private FrameLayout shareLayout;
	private MobileView shareImg;
	/**
	 * Preview size in dp: the view is sized 118 by 209, while the frame holding it is 116 wide and
	 * 209 tall.
	 */
	private int SHAREANIMWDP =118;
	private int SHAREANIMHDP =209;
	private int SHAREANIMLAW=116;
	private int mWorkid;
	private Context context = this;
	/**
	 * The shareAim value from BWLOCALIMAGE, default 1, read at the start of initView before the
	 * isMobile branch may write 9, so it holds what earlier screens stored; when it is 9, a share
	 * writes 10 through shareCommit.
	 */
	private int isAnimFlat;
	private boolean isModify = false;
	private String sharePath;
	private Activity activity;
	
	private PopupWindow popupwindow;
	/**
	 * Message 1, posted by onResume with an 80 ms delay, shows a popup under mTop_view; onPause
	 * removes pending messages and dismisses the popup.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				View contetnt = View.inflate(getApplicationContext(),
						R.layout.popup_view, null);
				new ScreenUtils(context);
				popupwindow = new PopupWindow(
						contetnt,
						ScreenUtils.dp2px(116.0F, context),
						ScreenUtils.dp2px(220.0F, context));
				popupwindow.setOutsideTouchable(false);
				// The x offset centres the 116 dp popup: if dp2px gives 348 for 116 on a 1080
				// pixel wide screen, the offset is (1080 - 348) / 2 = 366.
				popupwindow.showAsDropDown(mTop_view, (ScreenUtils
						.getScreenWidth(context) - ScreenUtils
						.dp2px(116.0F)) / 2, 0);
				System.out.println(popupwindow.getHeight()+"##"+popupwindow.getWidth());
				break;

			default:
				break;
			}
		}

	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity =this;
		String channelName = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:"+channelName);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channelName);
		setContentView(R.layout.share_dialog_anim);
		
		ShareSDK.initSDK(this);
		
		// Order matters: the pixel sizes must exist before initView, and initView must find
		// workname and workdes before iniData attaches listeners to them.
		screenUtils = new ScreenUtils(this);
		w = ScreenUtils.dp2px(SHAREANIMWDP,context);
		h = ScreenUtils.dp2px(SHAREANIMHDP,context);
		layoutW = ScreenUtils.dp2px(SHAREANIMLAW,context);
		
		initView();
		iniData();
	}
	/**
	 * Both listeners hide the keyboard only when the editor action carries an Enter key event; a
	 * null event does nothing, and returning false leaves the default action handling in place.
	 */
	private void iniData() {
		workname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager in = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
 			}
			
		});
		workdes.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager in = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
			
		});
	}
	/*
	 * 初始化控件
	 */
	private void initView() {
		isAnimFlat= getSharedPreferences("BWLOCALIMAGE", Context.MODE_PRIVATE).getInt("shareAim", 1);

		Log.d(" ShareCreate acitivity  isAnimFlat ---->"," isAnimFlat:"+isAnimFlat);
		shareBack = (ImageView)findViewById(R.id.back_image);
		shareBack.setOnClickListener(onViewClick);
		shareLayout = (FrameLayout) findViewById(R.id.share_anim_layout);
		shareLayout.setOnClickListener(onViewClick);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(layoutW, h);
		Intent intent = getIntent();
		position = intent.getIntExtra("magicAnim", 0);
		isMobile = intent.getBooleanExtra("ismobile", false);
		System.out.println("ismody"+isMobile);
		Log.d("   position ---->"," position:"+position);

		if (shareImg == null) {
			Log.d("shareImage ------>", "shareImage is null");
		}

		// A view can have only one parent, so the shared instance is taken off whatever layout
		// held it before addView below; removeAllViewsInLayout clears every child of that parent,
		// not just shareImg.
		shareImg = MobileMain.mMobileMainInstancs.mMobileView.getInstance();
		
		ViewGroup p = (ViewGroup) shareImg.getParent();
		if (p != null) {
			Log.d(" share Create--->", " removeAllViewsInlayout");
			p.removeAllViewsInLayout();
		}
		
		// Needs shareImg set, so it runs after the lines above; it also sets sharePath.
		CreateAnimInfo();
		mTop_view = (RelativeLayout) findViewById(R.id.share_dialog_ani);
		qqShare = (LinearLayout) findViewById(R.id.qqhy);
		qqShare.setOnClickListener(onViewClick);
		qzoneShare = (LinearLayout) findViewById(R.id.qqkj);
		qzoneShare.setOnClickListener(onViewClick);
		sinaShare = (LinearLayout) findViewById(R.id.xlwb);
		sinaShare.setOnClickListener(onViewClick);
		wechatShare = (LinearLayout) findViewById(R.id.share_wx);
		wechatShare.setOnClickListener(onViewClick);
		wechatMomentsShare = (LinearLayout) findViewById(R.id.pyq);
		wechatMomentsShare.setOnClickListener(onViewClick);
		workname = (EditText) findViewById(R.id.work_name);
		// Prefills the name field with the work's current name.
		String te = shareImg.onGetWorkName(-1);
		Log.d(" work name:","name;:::" + te);
		workname.setText(te);
		workdes = (EditText) findViewById(R.id.work_des2);
        imageView = (LinearLayout)findViewById(R.id.yuioop);
        imageView2 = (LinearLayout)findViewById(R.id.yuioop2);
		all_view = (RelativeLayout) findViewById(R.id.all_view);
		Log.d("create ANim", "w:" + w + " h:" + h);
		isModify = shareImg.isModifyData();
		Log.d("isModify ANim", "isModify:" + isModify);
		
        // Not mobile: the canvas index comes from the magicAnim extra, default 0. Mobile: the
        // index is forced to 0 and flags are written to BWMAGICPEN and BWLOCALIMAGE (shareAim 9)
        // for later screens.
        if(!isMobile)
        {
        	
	        	positions = position; 
	        
	       
        }
        else {
				positions =0;
				SharedPreferences workPrefrences =getSharedPreferences("BWMAGICPEN",Context.MODE_PRIVATE);
				// Each edit is committed on its own, so each value is written synchronously before
				// the next line.
				workPrefrences.edit().putBoolean("isback", true).commit();
				workPrefrences.edit().putInt("workmagic", 0).commit();
				SharedPreferences sharedAnimationFlatform1 = getSharedPreferences("BWLOCALIMAGE",Context.MODE_PRIVATE);
				sharedAnimationFlatform1.edit().putInt("shareAim", 9).commit();
				
		}
        System.out.println("positions"+positions+isMobile);
		// The returned id is kept so each share can copy it into MobileMain.mworkId before
		// starting that activity.
		mWorkid = shareImg.onCreateCavas(positions,-1);
		// The view is sized, moved to the frame's origin and its animation cleared before it is
		// added and played, so it starts at rest inside the frame.
		shareImg.onSetSize(w, h, true);
		shareImg.setX(0);
		shareImg.setY(0);
		shareImg.clearAnimation();
		Log.d("add View", " add ShareImag");
		shareLayout.addView(shareImg, lp1);
       
		shareImg.onPlayAnima(true);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Marks the share as done by changing shareAim from 9 to 10; called only when isAnimFlat is 9.
	 */
	private void shareCommit() {
		SharedPreferences shareAim = getSharedPreferences("BWLOCALIMAGE",Context.MODE_PRIVATE);
		SharedPreferences.Editor shareEditor = shareAim.edit();
		shareEditor.putInt("shareAim", 10);
		shareEditor.commit();		
	}
	
	/*
	 * 保存分享作品的缩略图
	 */
	private void CreateAnimInfo() {
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		int barHeight = getNavigationBarHeight();
		if (barHeight != 0){
			height += barHeight;
		}
		Bitmap ShareBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		shareImg.onDrawToImage(width, height);
		shareImg.setBmpData(ShareBmp);
		String filename = "share.jpg";
		sharePath = Environment.getExternalStorageDirectory() + "/byone/"
				+ filename;
		try {
			GenericFun.saveBitmap(ShareBmp, new File(sharePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing has been saved yet.
	 */
	public String getsaveword() {
		SharedPreferences getWord = getSharedPreferences("BWCONFILE",
				Context.MODE_PRIVATE);
		return getWord.getString("createimagecontent", null);

	}

	/**
	 * Clears every key in BWCONFILE before writing the one value, so only createimagecontent
	 * remains.
	 */
	public void saveword(String de) {
		SharedPreferences getWord = getSharedPreferences("BWCONFILE",
				Context.MODE_PRIVATE);
		getWord.edit().clear().commit();
		getWord.edit().putString("createimagecontent", de).commit();
	}

	/**
	 * Linear scan of installed packages for an exact package-name match; a null list gives false.
	 */
	public static boolean isClientAvailable(Context context,String str) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(str)) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * True only when there is an active network and it reports itself available; a missing service
	 * or network gives false.
	 */
	public boolean isNetWorkOk(Context context) {
		boolean flag = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 检查名称及描述
	 * 
	 * @return true检查通过
	 */
	public boolean checkfor() {
		boolean isOK = false;
		if (!(isNetWorkOk(ShareCreateActivity.this))) {
			Toast.makeText(ShareCreateActivity.this, "当前网络不给力", Toast.LENGTH_SHORT).show();
		} else if (workname.getText().toString().length() == 0) {
			Toast.makeText(ShareCreateActivity.this, "请输入作品名称", Toast.LENGTH_SHORT).show();
		} else if (workname.getText().toString().length() > 10) {
			Toast.makeText(ShareCreateActivity.this, "名称不能超过10个字", Toast.LENGTH_SHORT).show();
		} else if (workdes.getText().toString().length() > 30) {
			Toast.makeText(ShareCreateActivity.this, "描述不能超过30个字", Toast.LENGTH_SHORT).show();
		} else {
			shareImg.onSetWorkName(workname.getText().toString());
			shareImg.onSetAuthor(shareImg.onGetUserName(0));
			isOK = true;
		}
		return isOK;
	}
	View.OnClickListener onViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Any click first closes a showing popup and drops the reference.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				popupwindow = null;
			}
			switch (v.getId()) {
			// Back sets fromCANITO in CreateAnim, then returns to MobileMain with a slide
			// transition and finishes this screen.
			case R.id.back_image:
				SharedPreferences sp = getSharedPreferences("CreateAnim", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				//确定是否是绘图界面跳转的
				editor.putBoolean("fromCANITO", true);
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(ShareCreateActivity.this, MobileMain.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			// Each share case follows the same steps with its own onReleaseWorks code: 22 here, 23
			// for pyq, 1 for xlwb, 6 for qqkj, 24 for qqhy. share_wx and pyq also require the
			// com.tencent.mm package to be installed.
			case R.id.share_wx:
				wechatShare.measure(0, 0);
				if (checkfor()) {
					if (!isClientAvailable(ShareCreateActivity.this,"com.tencent.mm")) {
						Toast.makeText(ShareCreateActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
					}else {
					saveword(workname.getText().toString());
					
					shareImg.onReleaseWorks(22);// 分享工程
					if (isAnimFlat==9) 
					{
						shareCommit();
					}
					Intent intent2 = new Intent(ShareCreateActivity.this,
							MobileMain.class);
					intent2.putExtra("shareway", "share_wx");
					// An empty description is replaced by a fixed default text; here
					// whitespace-only text is kept, unlike the qqkj and qqhy cases, which trim
					// first.
					if (workdes.getText().toString().length() == 0) {
						intent2.putExtra("workdes", "我用#蜡笔小牛#创作了一个作品");
					} else {
						intent2.putExtra("workdes", workdes.getText().toString());
					}
					intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// Set as a static before startActivity so MobileMain can read it when it
					// starts.
					MobileMain.mworkId = mWorkid;
					intent2.putExtra("workname", workname.getText().toString());
					startActivity(intent2);
					finish();
					}
				}
				break;
			case R.id.pyq:

				if (checkfor()) {
					if (!isClientAvailable(ShareCreateActivity.this,"com.tencent.mm")) {
						Toast.makeText(ShareCreateActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
					}else {
					saveword(workname.getText().toString());
					shareImg.onReleaseWorks(23);// 分享工程
					if (isAnimFlat==9) 
					{
						shareCommit();
					}
					Intent intent2 = new Intent(ShareCreateActivity.this,
							MobileMain.class);
					intent2.putExtra("shareway", "pyq");
					if (workdes.getText().toString().length() == 0) {
						intent2.putExtra("workdes", "我用#蜡笔小牛#创作了一个作品");
					} else {
						intent2.putExtra("workdes", workdes.getText().toString());
					}
					intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					MobileMain.mworkId = mWorkid;
					intent2.putExtra("workname", workname.getText().toString());
					startActivity(intent2);
					finish();
					}

				}
				break;
			// This target skips the installed-package check.
			case R.id.xlwb:
				if (checkfor()) {
					saveword(workname.getText().toString());
					shareImg.onReleaseWorks(1);// 分享工程
					Intent intent2 = new Intent(ShareCreateActivity.this,
							MobileMain.class);
					if (isAnimFlat==9) 
					{
						shareCommit();
					}
					intent2.putExtra("shareway", "xlwb");
					if (workdes.getText().toString().length() == 0) {
						intent2.putExtra("workdes", "我用#蜡笔小牛#创作了一个作品");
					} else {
						intent2.putExtra("workdes", workdes.getText().toString());
					}
					intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					MobileMain.mworkId = mWorkid;
					intent2.putExtra("workname", workname.getText().toString());
					startActivity(intent2);
					finish();
				}
				break;
			case R.id.qqkj:

				if (checkfor()) {
					saveword(workname.getText().toString());
					shareImg.onReleaseWorks(6);// 分享工程
					if (isAnimFlat==9) 
					{
						shareCommit();
					}
					Intent intent2 = new Intent(ShareCreateActivity.this,
							MobileMain.class);
					intent2.putExtra("shareway", "qqkj");
					// trim() makes a whitespace-only description fall back to the default text.
					if (workdes.getText().toString().trim().length() == 0) {
						intent2.putExtra("workdes", "我用#蜡笔小牛#创作了一个作品");
					} else {
						intent2.putExtra("workdes", workdes.getText().toString());
					}
					
					intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					MobileMain.mworkId = mWorkid;
					intent2.putExtra("workname", workname.getText().toString());
					startActivity(intent2);
					finish();
				}
				break;
			case R.id.qqhy:
				qqShare.measure(0, 0);
				if (checkfor()) {
					saveword(workname.getText().toString());
					shareImg.onReleaseWorks(24);// 分享工程
					if (isAnimFlat==9) 
					{
						shareCommit();
					}
					Intent intent2 = new Intent(ShareCreateActivity.this,
							MobileMain.class);
					intent2.putExtra("shareway", "qqhy");
					if (workdes.getText().toString().trim().length() == 0) {
						intent2.putExtra("workdes", "我用#蜡笔小牛#创作了一个作品");
					} else {
						intent2.putExtra("workdes", workdes.getText().toString());
					}
					intent2.putExtra("workname", workname.getText().toString());
					intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					MobileMain.mworkId = mWorkid;
					startActivity(intent2);
					finish();
				}
				break;
			default:
			}
		}
	};

	/**
	 * Looks up framework resources by name; returns 0 unless config_showNavigationBar exists and
	 * is true and navigation_bar_height exists.
	 */
	private int getNavigationBarHeight() {
		int mBarHeight = 0;
		boolean mShowBar = false;	
		Resources resources = this.getResources();
		int rid = resources.getIdentifier("config_showNavigationBar",
				"bool", "android");
		if (rid > 0) 
		{
			mShowBar =  resources.getBoolean(rid);
			Log.d("shareCreateActivity  nativegaTionBar:",resources.getBoolean(rid)+"");
		}
		
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		if (resourceId > 0&&mShowBar) {
			mBarHeight = resources.getDimensionPixelSize(resourceId);
			Log.d("resourceId BottomBar",resources.getDimensionPixelSize(resourceId)+"");
		}		
		return mBarHeight;
	}
	/**
	 * A touch while a view has focus hides the keyboard and returns whether it was hidden; super
	 * runs only when nothing has focus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false; 
		if (this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			ret = mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}else {
			ret =super.onTouchEvent(event);
		}
		return ret;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clears every key in BWLOCALBACKIMAGE each time the screen resumes.
		SharedPreferences isShareAnimFlat = getSharedPreferences("BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
		isShareAnimFlat.edit().clear().commit();
		handle.sendEmptyMessageDelayed(1, 80);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// onResume posts and shows the popup again.
		handle.removeMessages(1);
		// The reference is kept after dismiss; the next message 1 replaces it with a new window.
		if (popupwindow != null) {
			popupwindow.dismiss();
		}
	}


}
