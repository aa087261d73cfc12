/*
 * Runs the drawing screen around a shared MobileView canvas. Touches on the canvas become strokes,
 * a long-press popup, or two-finger zoom and pan, and the top, bottom, sub-tool and control bars
 * call pen-type, undo/redo, colour, save, share and playback methods on that view. initPaintView
 * reads several SharedPreferences files to decide whether to reopen a stored work or start a new
 * canvas. Toolbar swaps hand a code through mAnimaGoneToolBar to TimeCount, which completes them
 * 150 ms later. Upload progress and share results reach the views through the mProcessUseMsg and
 * handler Handlers.
 */
package com.dravora.yunji.MagicPen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.SaveUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.Dialog.ColorDialog;
import com.dravora.yunji.MagicPen.Dialog.LabelDialog;
import com.dravora.yunji.MagicPen.Dialog.SaveDialog;
import com.dravora.yunji.MagicPen.Dialog.SelectorBackground;
import com.dravora.yunji.MagicPen.Dialog.ShareFinishDialog;
import com.dravora.yunji.MagicPen.Dialog.ShareModeDialog;
import com.dravora.yunji.MagicPen.LocalPhoto.LocalPhotoActivity;
import com.dravora.yunji.MagicPen.PopWindow.PopupList;
import com.dravora.yunji.MagicPen.PopWindow.PopupListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * The activity is its own click, touch and ShareSDK result listener, so every button wired with
 * setOnClickListener(this) lands in onClick below. Canvas touches land in onTouch only while this
 * activity is attached as the canvas's touch listener, and playback detaches it.
 */
public class MobileMain extends Activity implements View.OnClickListener,
		View.OnTouchListener,PlatformActionListener {

	/**
	 * Assigned at the end of onCreate, after the views and the canvas exist, and not cleared in
	 * onDestroy. Before onCreate finishes it is null.
	 */
	public static MobileMain mMobileMainInstancs = null;

	/**
	 * Bit flags combined by MoveOrientation: the horizontal part is left or right, the vertical
	 * part is bottom or top. top equals MO_ZERO (0), so an upward move adds no bit. A result of
	 * MO_ZERO therefore comes from the under-one-pixel test there or from a move straight up with
	 * x rising by less than nothing, which cannot happen because any x not rising counts as left.
	 */
	private static final int MO_ZERO = 0x0000, // 正中
			top = MO_ZERO, // 上
			left = 0x0002, // 左
			bottom = 0x0004, // 下
			right = 0x0008;// 右

	/**
	 * Set by onShowLineLayout and onBackCloseWordLayout. While it is true, a tool-change report of
	 * id 9 in onDownHideBottomToolBar only clears it, leaving the line icon and selection
	 * unchanged.
	 */
	private boolean isSHowdote;

	private volatile int mSavePhoto;

	public void updateIcon() {
		if (mLabelDialog != null) mLabelDialog.updateIcon();
	}

	private boolean isShow;
	private boolean isLock;
	/**
	 * Work id compared with pWorksID right after the canvas is created in each initPaintView
	 * branch. A match writes isDelect false to BWLOCALBACKIMAGE and a different id writes true,
	 * then the field goes back to -1, so each value set elsewhere is checked once. The isDelect
	 * flag is later passed to the save calls.
	 */
	public static int mworkId = -1;
	/**
	 * False until the first release notice of this activity's life. onNoticeReleaseFinish then
	 * shows the progress panel and locks the controls once, and sets it true so later progress
	 * notices skip that step.
	 */
	private boolean isfrist;
	private ArrayList popupList;

	private PopupList popupListWindow;
	public PopupListAdapter.OnItemClickListener onItemClickListener;
	private TextView progress_text;
	private ImageView progress_bar;
	private RelativeLayout progress_dialog;
	private boolean isOK;
	private boolean isMobile;
	/**
	 * True once the canvas is in normal drawing state, set by the initPaintView branches and by
	 * ctrl_ok_btn. A one-finger draw or a two-finger gesture hides the bars only while it is true.
	 * showBackground clears it while a background is chosen.
	 */
	private boolean isCtrlBOOLEAN = false;
	private boolean bSaveLocalImg = false;
	/**
	 * Despite the name, true means the bars are hidden. onTouch calls onHideToolBar and then sets
	 * it true. onShowToolBar, reached from gone_title_btn, restores the bars and sets it false.
	 */
	private boolean isShowToolBar = false;
	private String shareUrl = "http://www.sample-site.example";
	private Animation rotateAnimation;
	private LinearLayout backBtn;
	private ImageView cancelBtn;
	private ImageView forwalBtn;
	ImageView saveBtn;
	public ImageView finishBtn;
	private TextView ctrlCancelBtn;
	private TextView ctrlOkBtn;
	private RelativeLayout ctrlLayout;
	private RelativeLayout ctrlBottomLayout;
	private ImageView moduleOneBtn;
	private ImageView moduleTwoBtn;
	public RelativeLayout mTopToolbarLayout;
	private RelativeLayout showRealtiveLayout;
	public RelativeLayout mTopStopToolBarLayout;
	private ImageView showCancelBtn;
	private ImageView showForwadBtn;
	public RelativeLayout colorBtn;
	public int colorBtnHeight;
	private ImageView colorBackImg;
	private ImageView mCicBtn;
	private ImageView mZheBtn;
	private ImageView mTyBtn;
	private ImageView mWuBtn;
	private ImageView mQuBtn;
	private ImageView mLiuBtn;
	private ImageView mStarBtn;
	private ImageView mLStarBtn;
	private ImageView mYuBtn;
	private ImageView mBaBtn;
	private ImageView mbackLBtn;
	private ImageView mYfangBtn;
	private ImageView mBackSBtn;
	private ImageView mword_back;
	private ImageView word_jzt;
	private ImageView word_mr;
	private ImageView word_sxt;
	private ImageView mMagicStopBtn;
	private HorizontalScrollView mLineToolBarLayout;
	private HorizontalScrollView mShapeToolBarLayout;
	private HorizontalScrollView mWordToolBarLayout;
	private LinearLayout mGoneLineSelectLayout;
	private LinearLayout mGoneShapeSelectLayout;
	private LinearLayout mGoneWordSelectLayout;
	private ImageView mShowBottomTitle;
	private FrameLayout oldSizeFrame;
	private FrameLayout RorateFrame;
	private String sharePath;
	/**
	 * Margins in dp, turned into pixels in onCreate as mThresholdHeight and mThresholdWidth. They
	 * set how far the canvas may be panned past the status bar and the bottom bars, and where
	 * ACTION_POINTER_UP snaps it back to.
	 */
	private int THRESHOLDHEIGHT = 15;
	private int THRESHOLDWIDHT = 100;
	private int mThresholdHeight;
	private int mThresholdWidth;
	private Scroller mScroller;
	private ShareDialog shareDialog;
	private ShareDialog shareDialog2;
	private ShareFinishDialog shareDirecaDialog;
	private SaveDialog saveDialog;
	private SaveDialog saveImgDialog;
	private float rawX;
	private float rawY;
	/**
	 * isLongPress goes false once a long press has opened the popup, which blocks MouseMove until
	 * the finger lifts. isLongClick false means the finger is more than 14 px from the down point,
	 * and only then does a DRAG move reach MouseMove. Both are set back to true on ACTION_UP.
	 */
	private boolean isLongClick = true;
	private boolean isLongPress = true;
	/**
	 * True from ACTION_UP until a long press is detected. While true, each move re-runs the
	 * long-press test and the 14 px slop test against the down point.
	 */
	private boolean isFirst = true;
	/**
	 * Set by the first two-finger pan and not cleared afterwards. From then on the long-press
	 * popup is placed with the canvas's current Y added to the touch Y.
	 */
	private boolean isMove = false;
	/**
	 * Touch state. NONE is idle, DRAG one finger, ZOOM after a second finger lands, and WORD while
	 * the text tool is active. WORD is set by onShowWordLayout and cleared by the line and word
	 * close methods, a word editor result of 2, and the lift of a second finger.
	 */
	private int mode = 0;
	/**
	 * Finger spacing at the last zoom step. onSetZoom receives the ratio of the new spacing to
	 * this value, and the value is then replaced.
	 */
	private float distance = 0.0F;
	private PointF Point;
	/**
	 * Finger positions at ACTION_POINTER_DOWN, refreshed after each zoom step. MoveOrientation
	 * compares the new positions with these to decide between zoom and pan.
	 */
	private PointF Point1;
	private PointF Point2;
	/**
	 * Zoom centre. It is the midpoint of the two fingers from ACTION_POINTER_DOWN and is reset to
	 * the view's centre on ACTION_POINTER_UP.
	 */
	private PointF zoomPoint;
	private double oldSize;
	private boolean bDown = false;
	/**
	 * Pointer count from the last ACTION_POINTER_DOWN. A value of 2 or more blocks the long-press
	 * popup. When the lift comes outside DRAG and WORD mode, it makes ACTION_UP skip MouseUp once
	 * and then reset it to 0.
	 */
	private int downNum = 0;
	private long lastDownTime;
	private long mTime;
	private int beHavior;
	private float mX1;
	private float mX2;
	private float mX3;
	private float mY1;
	private float mY2;
	private float mY3;
	/**
	 * Half the screen width and half the screen height, taken before the navigation bar is added
	 * to height. The pan and snap limits use mZoomCenterX*2 and mZoomCenterY*2 as the screen size.
	 */
	private int mZoomCenterX;
	private int mZoomCenterY;
	private float mDX;
	private float mDY;
	private long XDownTime;
	private int mTouchNum;
	private HorizontalScrollView mBottomTBarLayout;
	private int mLinFTag;
	/**
	 * Tags of the three line-type buttons, read on every touch event, with null counted as 0. Each
	 * is positive once that line type was picked and -1 after most shape picks.
	 */
	private int mQuLTag;
	private int mYuLTag;
	private int mZheLTag;
	private int mShapeHeight;
	private GestureDetector mPaintGD;
	private int mWordHeight;

	List<String> listData;
	private myAdapter myadapter;
	private ListView listview;
	private PopupWindow popupwindow;
	private boolean IsEditTextStr;
	private ImageView playBtn;
	private FrameLayout playFrame;

	private ImageView graphicsBtn;
	private FrameLayout graphicsFrame;
	private FrameLayout wordFrame;
	private ImageView wordBtn;
	/**
	 * Values shared by mode and beHavior.
	 */
	private final int NONE = 0;
	private final int DRAG = 1;
	private final int ZOOM = 2;
	private final int WORD = 3;
	private final int DOUBL = 4;
	private final int MOVE = 5;

	private Activity activity;
	/**
	 * Work index passed to onCreateCavas and later to GenericFun.setPosition and the share
	 * screens. It stays 0 unless a BWMAGICPEN or BWMAGICPENGUID work was opened.
	 */
	private int position;
	/**
	 * Id returned by onCreateCavas. Save and exit write it to BWCLEARDIALOG as isNotWorkID, and
	 * the next open compares it there to decide whether the saved pen colours are restored.
	 */
	private int pWorksID;
	private ImageView lineBtn;
	FrameLayout lineFrame;
	private ImageView hammerBtn;
	private FrameLayout hammerFrame;
	private ImageView editBtn;
	private FrameLayout editFrame;
	private ImageView rubberBtn;
	private FrameLayout rubberFrame;
	private ImageView fillBtn;
	private FrameLayout fillFrame;
	private ImageView lableBtn;
	private FrameLayout lableFrame;
	private ColorDialog mColorDialog;
	private LabelDialog mLabelDialog;
	public MobileView mMobileView;
	public Context context = this;
	/**
	 * True between Sure and Unsure. While true, onTouch ignores down and move events on the
	 * canvas, though a lift is still handled.
	 */
	private boolean isYincang;
	private String path;
	private ScreenUtils screenUtils;
	private Intent intent;
	private InputMethodManager imm;
	private FrameLayout mViewFrame;
	private RelativeLayout mWork_all;
	private RelativeLayout frameLayout;
	private ImageView imgView;
	private float[] centerDown;
	private boolean isShowpop;
	private TimeCount time;
	private LinearLayout mGoneBToolBarLayout;
	/**
	 * Hand-off code between the toolbar methods and TimeCount.onFinish. It must be written before
	 * the timer starts, because onFinish only reads it. ANIM_NORMAL means nothing is pending.
	 */
	private volatile int mAnimaGoneToolBar;
	private String mCurrentPhotoPath;
	/**
	 * Status bar height from ScreenUtils. It is the upper bound, plus mThresholdHeight, for how
	 * far down the canvas may be panned.
	 */
	private int STATICTOOLBARHEIGHT;
	private double mViewZoom = 0;
	private boolean isHideFlag = false;
	private int width;
	private int height;
	/**
	 * Bar heights recorded once by the first-layout listeners in initView. They stay 0 until that
	 * layout pass, which loosens the pan and snap-back limits that subtract them.
	 */
	private int TOPTOOLBATHEIGHT;
	private int BOTTOTOOLBARHEIGHT;
	private int COLORTOOLBARHEIGHT;
	private SaveUtils saveUtils;
	private String[] imgStrs;
	/**
	 * Saved colours from SaveUtils.takeColors. Each entry is read as item 0 for the int colour and
	 * items 1 and 2 for the picker position. The list size decides which entry is current.
	 */
	private List<float[]> colorList = new ArrayList<>();
	private int mLineHeight;

	private SelectorBackground selectorDialog;
	boolean iseditWord = false;
	public String editTextStr;
	private String textStr;
	private String localBackImgPath;
	private ImageView success;
	private SelectPicPopupWindow picPopupWindow;
	private boolean isLocked = false;
	private boolean bZOOM = true;

	/**
	 * Builds a one-shot TranslateAnimation. The arguments go in the order fromX, toX, fromY, toY,
	 * so (0, 0, 0, h) slides a view down by h. fillAfter stays off, so the view returns to its
	 * layout position when the animation ends, and callers set visibility or translation
	 * themselves.
	 */
	public TranslateAnimation onToolBarAnimation(long nMillis, int x, int x1,
			int y, int y1) {
		TranslateAnimation cAnima = new TranslateAnimation(x, x1, y, y1);
		cAnima.setRepeatCount(0);
		cAnima.setDuration(nMillis);
		return cAnima;
	}

	/**
	 * The four ints fill RotateAnimation's pivotXType, pivotXValue, pivotYType and pivotYValue
	 * slots in that order. Both callers pass 0 for both angles, so nothing turns, and with
	 * fillAfter the view is held as drawn for the 300 ms.
	 */
	private RotateAnimation onRotateAnimation(long nMillis, int x, int x1, int y,
			int y1, float fromDegrees, float toDegrees) {
		RotateAnimation cAnima = new RotateAnimation(fromDegrees, toDegrees, x,
				x1, y, y1);
		cAnima.setRepeatCount(0);
		cAnima.setDuration(nMillis);
		cAnima.setFillAfter(true);
		return cAnima;
	}

	/**
	 * Hides the top and bottom bars, sliding them out by mLineHeight while the undo/redo strip
	 * slides in, and shows the expand button. mLineHeight is reset to 63 dp here, replacing the
	 * height measured in initView. The colour button is moved down by mLineHeight minus 1 dp.
	 * Nothing happens if isShowToolBar is already true, and the caller sets that flag afterwards.
	 */
	public boolean onHideToolBar(View v) {
		mLineHeight = ScreenUtils.dp2px(63, context);
		int difValue = ScreenUtils.dp2px(1, context);
		// Undo and redo move from cancelBtn and forwalBtn to the strip's showCancelBtn, so only
		// the visible set is clickable.
		if (!isShowToolBar) {
			mTopToolbarLayout.setVisibility(RelativeLayout.GONE);
			cancelBtn.setClickable(false);
			forwalBtn.setClickable(false);
			showCancelBtn.setClickable(true);
			mGoneBToolBarLayout.setVisibility(View.GONE);
			mGoneBToolBarLayout.startAnimation(onToolBarAnimation(100, 0, 0, 0,
					mLineHeight));
			mTopToolbarLayout.startAnimation(onToolBarAnimation(100, 0, 0, 0,
					-mLineHeight));
			showRealtiveLayout.startAnimation(onToolBarAnimation(100, 0, 0,
					-mLineHeight, 0));
			showRealtiveLayout.setVisibility(View.VISIBLE);
			mShowBottomTitle.setVisibility(ImageView.VISIBLE);
			TranslateAnimation colorAnim = onToolBarAnimation(300, 0, 0, 0, 0);
			colorBtn.startAnimation(colorAnim);
			Log.d("背景", "背景:" + mLineHeight);
			colorBtn.setTranslationY(mLineHeight - difValue);
		}
		return true;
	}

	/**
	 * Reverses onHideToolBar with the same mLineHeight, returns the colour button to translation
	 * 0, and clears isShowToolBar. It does nothing while the bars are already showing.
	 */
	public boolean onShowToolBar(View v) {

		if (isShowToolBar) {
			mShowBottomTitle.setVisibility(ImageView.GONE);
			showRealtiveLayout.setVisibility(RelativeLayout.GONE);
			mTopToolbarLayout.setVisibility(RelativeLayout.VISIBLE);
			cancelBtn.setClickable(true);
			forwalBtn.setClickable(true);
			showCancelBtn.setClickable(false);
			mGoneBToolBarLayout.setVisibility(View.VISIBLE);

			TranslateAnimation colorAnim = onToolBarAnimation(100, 0, 0,
					mLineHeight, 0);
			colorBtn.startAnimation(colorAnim);
			colorBtn.setTranslationY(0);

			mGoneBToolBarLayout.startAnimation(onToolBarAnimation(100, 0, 0,
					mLineHeight, 0));
			showRealtiveLayout.startAnimation(onToolBarAnimation(200, 0, 0, 0,
					-mLineHeight));
			mTopToolbarLayout.startAnimation(onToolBarAnimation(100, 0, 0,
					-mLineHeight, 0));
			isShowToolBar = false;
		}
		return true;
	}

	/**
	 * Swaps the main top bar for the stop bar over 100 ms, sliding both by the top bar's current
	 * height, and hands undo to showCancelBtn.
	 */
	public boolean onShowStopToolBar(View v) {
		int height = mTopToolbarLayout.getHeight();
		mTopToolbarLayout.setVisibility(RelativeLayout.GONE);
		cancelBtn.setClickable(false);
		forwalBtn.setClickable(false);
		showCancelBtn.setClickable(true);
		mTopToolbarLayout.startAnimation(onToolBarAnimation(100, 0, 0, 0, -height));

		mTopStopToolBarLayout.setVisibility(RelativeLayout.VISIBLE);
		mTopStopToolBarLayout.startAnimation(onToolBarAnimation(100, 0, 0, -height,
				0));

		return true;
	}

	/**
	 * Inverse of onShowStopToolBar over 150 ms, measured from the stop bar's height, with undo and
	 * redo given back to the main top bar.
	 */
	public boolean onShowPlayToolBar(View v) {
		int height = mTopStopToolBarLayout.getHeight();
		mTopStopToolBarLayout.setVisibility(RelativeLayout.GONE);
		mTopStopToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, 0,
				-height));

		mTopToolbarLayout.setVisibility(RelativeLayout.VISIBLE);
		cancelBtn.setClickable(true);
		forwalBtn.setClickable(true);
		showCancelBtn.setClickable(false);
		mTopToolbarLayout.startAnimation(onToolBarAnimation(150, 0, 0, -height, 0));

		return true;
	}

	/**
	 * Hides the main bottom bar and, through ANIM_GONELTOOLBAR and the 150 ms timer, slides the line
	 * sub-bar in once the hide animation is done.
	 */
	private boolean onShowLineToolBLayout(View v) {
		mAnimaGoneToolBar = CommunalUtils.ANIM_GONELTOOLBAR;
		mBottomTBarLayout.setVisibility(View.GONE);
		// The slide distance is mLineHeight, which is the measured bottom container height, or 63
		// dp once onHideToolBar has run.
		mBottomTBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, 0,
				mLineHeight));
		TimeCount time = new TimeCount(150, 100);
		time.start();
		return true;
	}

	/**
	 * Same hand-off as the line sub-bar, using ANIM_GONESTOOLBAR. The bottom container's current
	 * height is kept in mShapeHeight so that TimeCount.onFinish slides the shape bar in by the
	 * same amount.
	 */
	private boolean onShowShapeToolBarLayout(View v) {
		mAnimaGoneToolBar = CommunalUtils.ANIM_GONESTOOLBAR;
		mShapeHeight = mGoneBToolBarLayout.getHeight();
		mBottomTBarLayout.setVisibility(View.GONE);
		mBottomTBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, 0,
				mShapeHeight));
		TimeCount time = new TimeCount(150, 100);
		time.start();
		return true;
	}

	/**
	 * Unlike the line and shape versions, this starts the word bar's slide-in at once instead of
	 * through TimeCount, so the main bar and the word bar animate together over 150 ms. The
	 * -mWordHeight X start brings the back button in from the left.
	 */
	private boolean onShowWordToolBarLayout(View v) {
		mAnimaGoneToolBar = CommunalUtils.ANIM_GONEWTOOLBAR;
		mWordHeight = mGoneBToolBarLayout.getHeight();
		mBottomTBarLayout.setVisibility(View.GONE);
		mBottomTBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, 0,
				mWordHeight));

		mWordToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, mWordHeight,
				0));
		mword_back.startAnimation(onToolBarAnimation(150, -mWordHeight, 0, 0, 0));
		mGoneWordSelectLayout.setVisibility(LinearLayout.VISIBLE);

		return true;

	}

	/**
	 * Leaves background-edit mode: it hides the control bars, restores the top bar, colour button
	 * and bottom container, and gives undo back to cancelBtn. initPaintView calls it on every open
	 * path except the local-image one, which stays in control mode for the new background.
	 */
	private void onHideCtrlToolbarLayout(View v) {
		ctrlLayout.setVisibility(RelativeLayout.GONE);
		ctrlBottomLayout.setVisibility(RelativeLayout.GONE);
		mTopToolbarLayout.setVisibility(RelativeLayout.VISIBLE);
		cancelBtn.setClickable(true);
		forwalBtn.setClickable(true);
		showCancelBtn.setClickable(false);
		colorBtn.setVisibility(View.VISIBLE);
		mGoneBToolBarLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Enters background-edit mode after a background is picked or photographed. It shows the
	 * ok/cancel and rotate/original-size bars and hides the top bar, colour button, bottom
	 * container, undo strip and expand button.
	 */
	private void onShowCtrlToolBarLayout(View v) {
		ctrlLayout.setVisibility(RelativeLayout.VISIBLE);
		ctrlBottomLayout.setVisibility(RelativeLayout.VISIBLE);
		mTopToolbarLayout.setVisibility(RelativeLayout.GONE);
		cancelBtn.setClickable(false);
		forwalBtn.setClickable(false);
		showCancelBtn.setClickable(true);
		colorBtn.setVisibility(View.GONE);
		mGoneBToolBarLayout.setVisibility(View.GONE);
		showRealtiveLayout.setVisibility(RelativeLayout.GONE);
		mShowBottomTitle.setVisibility(ImageView.GONE);

	}

	/**
	 * Clearing the canvas touch listener stops strokes and gestures during playback. The stop
	 * button appears only when the 30 ms slide of the bottom container ends.
	 */
	private void onPlayStateHideToolbarLayout(final View v) {
		mTopToolbarLayout.setVisibility(RelativeLayout.GONE);
		cancelBtn.setClickable(false);
		forwalBtn.setClickable(false);
		showCancelBtn.setClickable(true);
		mGoneBToolBarLayout.setVisibility(View.GONE);
		colorBtn.setVisibility(View.GONE);
		Animation animation = onToolBarAnimation(30, 0, 0, 0, mLineHeight);
		mGoneBToolBarLayout.startAnimation(animation);
		mTopToolbarLayout.startAnimation(onToolBarAnimation(30, 0, 0, 0,
				-mLineHeight));
		// The listener is attached right after startAnimation. The end callback comes on a later
		// frame, so it still fires.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mMagicStopBtn.setVisibility(View.VISIBLE);
			}
		});
		mMobileView.setOnTouchListener(null);

	}

	/**
	 * Reattaches this activity as the canvas touch listener and restores the bars hidden for
	 * playback, sliding them back by mLineHeight.
	 */
	private void onStopShowToolbarLayout(View v) {
		mMobileView.setOnTouchListener(this);
		mMagicStopBtn.setVisibility(View.GONE);
		mTopToolbarLayout.setVisibility(RelativeLayout.VISIBLE);
		cancelBtn.setClickable(true);
		forwalBtn.setClickable(true);
		showCancelBtn.setClickable(false);
		mGoneBToolBarLayout.setVisibility(View.VISIBLE);
		colorBtn.setVisibility(View.VISIBLE);
		mGoneBToolBarLayout.startAnimation(onToolBarAnimation(100, 0, 0,
				mLineHeight, 0));
		mTopToolbarLayout.startAnimation(onToolBarAnimation(100, 0, 0, -mLineHeight,
				0));

		System.out.println(lineFrame.getTag() + "tagtag");

	}

	/**
	 * Public end-of-playback entry. It restores the bars like the stop button does, but makes no
	 * onPlayAnima call.
	 */
	public void onPlayEnd() {
		onStopShowToolbarLayout(mMobileView);
		mMobileView.setClickable(true);
	}

	/**
	 * Mirrors a tool change reported by the canvas onto the bottom bar. Id 1 selects editBtn and
	 * clears the line and shape highlights and frame tags. Id 3 highlights the shape button, 7 the
	 * line button, 10 sets the yuanxian line icon and 19 selects the hammer. Id 9 sets the zexian
	 * icon unless isSHowdote is set, in which case only that flag is cleared. Other ids change
	 * nothing.
	 */
	private void onDownHideBottomToolBar(int id) {
		System.out.println("id" + id);
		switch (id) {
		case 1: {
				Log.d("lineBtn--",
						"lineBtn Tag:" + lineBtn.getTag() + " lineFrame: tag:"
								+ lineFrame.getTag());
				lineBtn.setSelected(false);

				// Tag 0 on a frame means its next tap selects the tool rather than opening the
				// sub-bar.
				lineFrame.setTag(0);
				lineBtn.setBackgroundResource(0);
				graphicsBtn.setSelected(false);
				graphicsFrame.setTag(0);
				graphicsBtn.setBackgroundResource(0);
				hammerBtn.setSelected(false);
				editBtn.setSelected(true);
				rubberBtn.setSelected(false);
				fillBtn.setSelected(false);
				lableBtn.setSelected(false);
				wordBtn.setSelected(false);
				playBtn.setSelected(false);
			break;
		}
		case 3:
			graphicsFrame.setTag(R.drawable.jb);
			graphicsBtn.setBackgroundResource(R.drawable.jb);
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(true);
			editBtn.setSelected(false);
			break;
		case 7:
			lineBtn.setBackgroundResource(R.drawable.jb);
			lineFrame.setTag(R.drawable.jb);
			lineBtn.setSelected(true);
			editBtn.setSelected(false);
			break;
		case 9:
			if (!isSHowdote) {
				lineBtn.setImageResource(R.drawable.zexian);
				lineBtn.setEnabled(true);
				editBtn.setSelected(false);
				break;
			}
			isSHowdote = false;
			break;
		case 10:
			lineFrame.setSelected(true);
			lineBtn.setImageResource(R.drawable.yuanxian);
			lineBtn.setEnabled(true);
			editBtn.setSelected(false);
			break;
		case 19:

			hammerBtn.setSelected(true);
			editBtn.setSelected(false);

			break;
		default:
			break;
		}

	}

	/**
	 * Tool ids 1, 2, 3, 7, 9, 10, 11 and 19 are passed on to onDownHideBottomToolBar. Ids 2 and 11
	 * match no case there, so they change nothing visible.
	 */
	public void onToolBarShow(int ID) {
		Log.d("notice chang Tool  ID", "Id:" + ID);
		switch (ID) {
		case 1:
			onDownHideBottomToolBar(ID);
			break;
		case 2:
		case 3:
			onDownHideBottomToolBar(ID);
			break;
		case 7:
			onDownHideBottomToolBar(ID);
		case 19:
			onDownHideBottomToolBar(ID);
			break;
		case 9:
			onDownHideBottomToolBar(ID);
			break;
		case 10:
			onDownHideBottomToolBar(ID);
			break;
		case 11:
			onDownHideBottomToolBar(ID);
			break;

		default:
			break;
		}
	}

	/**
	 * After any tool tip, the undo/redo icons and the clickability of both button sets are rebuilt
	 * from the canvas state. TIPTOOL_HAMMER_FAILED also clears the hammer flag.
	 */
	public void onToolbarHide(int tipId) {
		Log.d("notice Tip Msg", "TipID:" + tipId);

		switch (tipId) {
		case CommunalUtils.TIPTOOL_HAMMER_FAILED:
			// A failed hammer tip clears the hammer flag before the undo/redo state is read.
			hammer = false;
			break;
		default:
			break;
		}
		mMobileView.onCheckPenData();

		boolean canUndo = mMobileView.onGetUnDo();
		boolean canRedo = mMobileView.onGetReDo();
		Log.d("取消， 回退canUndo-----canRedo", "canUndo:" + canUndo + " canRedo:"
				+ canRedo);
		CanUnRe(canUndo, canRedo);

		cancelBtn.setClickable(canUndo);
		showCancelBtn.setClickable(canUndo);
		forwalBtn.setClickable(canRedo);
		showForwadBtn.setClickable(canRedo);

	}

	/**
	 * Sets the active or left__/right__ undo and redo icons on both button sets, the main top bar
	 * and the strip shown while the bars are hidden. Clickability is set by the caller.
	 */
	private void CanUnRe(boolean canUndo, boolean canRedo) {

		if (canUndo) {
			cancelBtn.setImageResource(R.drawable.top_cancel_main);
			showCancelBtn.setImageResource(R.drawable.top_cancel_main);

		} else {
			cancelBtn.setImageResource(R.drawable.left__);
			showCancelBtn.setImageResource(R.drawable.left__);

		}
		if (canRedo) {
			forwalBtn.setImageResource(R.drawable.workforwal_dialog_main);
			showForwadBtn.setImageResource(R.drawable.workforwal_dialog_main);

		} else {
			forwalBtn.setImageResource(R.drawable.right__);
			showForwadBtn.setImageResource(R.drawable.right__);
		}

	}

	/**
	 * Cleared when a hammer tool tip reports failure.
	 */
	private boolean hammer = true;
	private ShareModeDialog shareModeDialog;
	/**
	 * Number of rotateAnimation runs started and not yet ended. mProcessUseMsg restarts the
	 * spinner only when it is 0, so repeated progress messages do not stack animations.
	 */
	private int anicount = 0;

	/**
	 * Uses the window token of shareDirecaDialog.okImg, so that dialog must be built before this
	 * is called.
	 */
	private void onCloseSoftKeyboard(View v) {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(shareDirecaDialog.okImg.getWindowToken(), 0);
	}

	/**
	 * Straight-line distance between the first two pointers. The event must carry at least two.
	 */
	private float Spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Returns the direction flags from p1 to p2, or MO_ZERO when both axes moved less than 1 px.
	 * Example: p1 (100,100) to p2 (105,100) gives right|top = 8, because a y that does not grow
	 * counts as up. Two fingers returning equal results are read as a pan.
	 */
	private int MoveOrientation(PointF p1, PointF p2) {
		int mo = MO_ZERO;
		if (p2.x > p1.x) {
			mo |= right;
		} // 向右
		else {
			mo |= left;
		} // 向左
		if (p2.y > p1.y) {
			mo |= bottom;
		} // 向下
		else {
			mo |= top;
		} // 向上
		Log.d("MoveOrientation---", " X--abs:" + Math.abs(p2.x - p1.x)
				+ " Y--abs:" + Math.abs(p2.y - p1.y));
		if (Math.abs(p2.x - p1.x) < 1.0 && Math.abs(p2.y - p1.y) < 1.0)
			mo = MO_ZERO;
		return mo;
	}

	// 两指在 x、y 方向距离的一半
	private float[] centerPoint(MotionEvent event) {
		float[] center = new float[2];
		float x = event.getX(0);
		float y = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		center[0] = Math.abs((x1 - x) / 2);
		center[1] = Math.abs((y1 - y) / 2);
		return center;
	}

	/**
	 * Maps the stored backID 0 to 7 onto the background index given to onCreateCavas: 0 to 2, 1 to
	 * 6, 2 to 7, 3 to 8, 4 to 13, 5 to 14, 6 to 15, 7 to 19. Any other value passes through
	 * unchanged, and the default backID of 1 gives 6.
	 */
	private int onSetBackID(int backID) {
		switch (backID) {
		case 0:
			backID += 2;
			break;
		case 1:
			backID = 6;
			break;
		case 2:
			backID = 7;
			break;
		case 3:
			backID = 8;
			break;
		case 4:
			backID = 13;
			break;
		case 5:
			backID = 14;
			break;
		case 6:
			backID = 15;
			break;
		case 7:
			backID = 19;

			break;

		default:
			break;
		}
		return backID;
	}

	/**
	 * Binding and sync notices are accepted and ignored.
	 */
	public void onNoticeBinding(int code, int arg) {
	}

	public void onNoticeSyncCheck(int code) {
	}

	public void onNoticeSync(int code) {
	}

	/**
	 * Shares the finished work to the platform named by the launching intent's shareway extra,
	 * after setting the work name and author on the canvas. The values handled are qqhy, qqkj,
	 * xlwb, share_wx and pyq. A missing, empty or other value shares nothing. Each share uses a
	 * fixed local image path plus the given work URL.
	 */
	public void shareAnim(String pathUrl) {
		intent = getIntent();
		if (intent != null) {
			String imagePath = "/sdcard/byone/share.jpg";
			String shareway = intent.getStringExtra("shareway");
			String workdes = intent.getStringExtra("workdes");
			String workName = intent.getStringExtra("workname");
			if (shareway != null && !(TextUtils.isEmpty(shareway))) {
				mMobileView.onSetWorkName(workName);
				mMobileView.onSetAuthor(mMobileView
						.onGetUserName(0));
				if (shareway.equals("qqhy")) {
					shareToQQ(workdes,workName,imagePath,pathUrl);
				}
				if (shareway.equals("qqkj")) {
					shareToQzone(workdes,workName,imagePath,pathUrl);
				}
				if (shareway.equals("xlwb")) {
					shareToSina(workdes,imagePath,pathUrl);
				}
				if (shareway.equals("share_wx")) {
					shareToWechat(workdes,workName,imagePath,pathUrl);
				}
				if(shareway.equals("pyq")){
					shareToWechatMoments(workdes,workName,imagePath,pathUrl);
				}
			}
		}

	}

	Timer timer = new Timer();

	/**
	 * Upload progress callback. BWLOCALIMAGE is cleared on every call, dropping the shareAim flag
	 * that initPaintView reads. The first call shows the progress panel with message 1 and locks
	 * the controls. UPLOADING posts the percentage text as message 3. SUCCESS unlocks, hides the
	 * panel with message 2, reads the share URL and, unless back was pressed during the upload,
	 * starts the platform share. Other codes only log.
	 */
	public void onNoticeReleaseFinish(int code, int now) {
		SharedPreferences preferences = getSharedPreferences("BWLOCALIMAGE", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
		if (isfrist == false) {
			Message message = mProcessUseMsg.obtainMessage();
			message.what = 1;
			mProcessUseMsg.sendMessage(message);
			isfrist = true;
			isShow = true;
			Sure();
		}
		if (code == CommunalUtils.UPLOADING) {
			Log.d("已完成进度－－－－－>", "已完成％" + now);
			if (!isOK) {
				// The panel text is the prefix plus the percent, so now = 40 shows the prefix, 40
				// and a percent sign.
				textStr = "已完成" + Integer.toString(now) + "%";
				Message message2 = mProcessUseMsg.obtainMessage();
				message2.obj = textStr;
				message2.what = 3;
				mProcessUseMsg.sendMessageDelayed(message2, 0);

			}

		} else if (code == CommunalUtils.SUCCESS) { // 发布完成
			textStr = "已完成" + Integer.toString(now) + "%";
			Unsure();
			Message message1 = mProcessUseMsg.obtainMessage();
			message1.obj = textStr;
			message1.what = 2;
			mProcessUseMsg.sendMessageDelayed(message1, 0);
			sharePath = mMobileView.onGetShareUrl();
			// isLock is set by onBackPressed when the panel was dismissed, which cancels the share
			// for this upload.
			if (!isLock) {
				shareAnim(sharePath);
				isShow = false;
			}

			Log.d("share path::", "path:" + sharePath);

		} else {
			Log.d("网络出错－－－－", "网络出错");
		}

	}

	/**
	 * Disables the back, undo/redo, module, save, bottom-tool and colour controls and sets
	 * isYincang, which also makes onTouch drop down and move events. Unsure reverses each of these
	 * steps.
	 */
	public void Sure() {
		isYincang = true;
		backBtn.setClickable(false);
		cancelBtn.setClickable(false);
		forwalBtn.setClickable(false);
		moduleOneBtn.setClickable(false);
		moduleTwoBtn.setClickable(false);
		saveBtn.setClickable(false);
		lineFrame.setClickable(false);
		graphicsFrame.setClickable(false);
		hammerFrame.setClickable(false);
		editFrame.setClickable(false);
		rubberFrame.setClickable(false);
		fillFrame.setClickable(false);
		lableFrame.setClickable(false);
		wordFrame.setClickable(false);
		playFrame.setClickable(false);
		colorBtn.setClickable(false);
	}

	public void Unsure() {
		isYincang = false;
		backBtn.setClickable(true);
		cancelBtn.setClickable(true);
		forwalBtn.setClickable(true);
		moduleOneBtn.setClickable(true);
		moduleTwoBtn.setClickable(true);
		saveBtn.setClickable(true);
		lineFrame.setClickable(true);
		graphicsFrame.setClickable(true);
		hammerFrame.setClickable(true);
		editFrame.setClickable(true);
		rubberFrame.setClickable(true);
		fillFrame.setClickable(true);
		lableFrame.setClickable(true);
		wordFrame.setClickable(true);
		playFrame.setClickable(true);
		colorBtn.setClickable(true);

	}

	/**
	 * Feedback results are only logged, and only on SUCCESS.
	 */
	public void OnNoticeFeedBack(int code) {
		if (code == CommunalUtils.SUCCESS) {
			Log.d("Feedback----->", "意见反馈：" + code);
		}

	}

	/**
	 * Opens WordEditActivity with the current text under request code 50. Its answer is handled by
	 * the resultCode 2 and 3 checks in onActivityResult.
	 */
	public void onCreateEdit(String text) {

		Intent intent = new Intent(this, WordEditActivity.class);
		intent.putExtra("editText", text);
		startActivityForResult(intent, 50);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Applies the last saved colour to the pen and to the swatch. With n saved colours, from 1 to
	 * 6, entry n−1 is used, so 3 colours apply index 2. An empty list or more than six leaves the
	 * pen unchanged. Every caller passes colorList itself.
	 */
	private void SetLocalColorPen(List<float[]> cList) {
		if (cList.size() == 1) {
			mMobileView.onSetPenColor((int) (cList.get(0))[0]);
			colorBackImg.setBackgroundColor((int) (cList.get(0))[0]);
		} else if (colorList.size() == 2) {
			mMobileView.onSetPenColor((int) (cList.get(1))[0]);
			colorBackImg.setBackgroundColor((int) (cList.get(1))[0]);
		} else if (colorList.size() == 3) {
			mMobileView.onSetPenColor((int) (cList.get(2))[0]);
			colorBackImg.setBackgroundColor((int) (cList.get(2))[0]);
		} else if (colorList.size() == 4) {
			mMobileView.onSetPenColor((int) (cList.get(3))[0]);
			colorBackImg.setBackgroundColor((int) (cList.get(3))[0]);
		} else if (colorList.size() == 5) {
			mMobileView.onSetPenColor((int) (cList.get(4))[0]);
			colorBackImg.setBackgroundColor((int) (cList.get(4))[0]);
		} else if (colorList.size() == 6) {
			mMobileView.onSetPenColor((int) (cList.get(5))[0]);
			colorBackImg.setBackgroundColor((int) (cList.get(5))[0]);
		}

	}

	/**
	 * Returns the navigation bar height in pixels only when the system bool
	 * config_showNavigationBar is true and the navigation_bar_height dimen exists, and 0
	 * otherwise. Both are looked up by name in the android package, so a device without them
	 * yields 0.
	 */
	private int getNavigationBarHeight() {
		Resources resources = getResources();
		int rid = resources.getIdentifier("config_showNavigationBar", "bool",
				"android");
		boolean mShowBar = false;
		if (rid > 0) {
			mShowBar = resources.getBoolean(rid);
			Log.d("shareCreateActivity  nativegaTionBar:",
					resources.getBoolean(rid) + "");
		}
		int mBarHeight = 0;
		int resourceId = resources.getIdentifier(
				"navigation_bar_height", "dimen", "android");
		if (resourceId > 0 && mShowBar ) {
			mBarHeight = resources.getDimensionPixelSize(resourceId);
			Log.d("resourceId BottomBar",
					resources.getDimensionPixelSize(resourceId) + "");
		}
		return mBarHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. Screen metrics and thresholds are set before initView, initGoneBottomView
		// and initPaintView, because initPaintView reads height and colorBackImg. height gains the
		// navigation bar height so the canvas spans the whole display.
		super.onCreate(savedInstanceState);
		activity = this;
		String channelName = ChannelUtils.getChannel(context);
		Log.d("channel","channel:"+channelName);
        ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channelName);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.work_home);
		ShareSDK.initSDK(this);
		mScroller = new Scroller(this);
		screenUtils = new ScreenUtils(this);
		mZoomCenterX = ScreenUtils.getScreenWidth(context) / 2;
		height = ScreenUtils.getScreenHeight(context);
		mZoomCenterY = height / 2;
		mThresholdHeight = ScreenUtils.dp2px(THRESHOLDHEIGHT, context);
		mThresholdWidth = ScreenUtils.dp2px(THRESHOLDWIDHT, context);
		STATICTOOLBARHEIGHT = ScreenUtils.getStatusHeight(context);
		saveUtils = new SaveUtils();
		beHavior = NONE;
		int mBarHeight=getNavigationBarHeight();
		Log.d("ActionBar", "ActionBar:"+mBarHeight);
		if(mBarHeight!=0){
			height+=mBarHeight;
		}
		initView();
		initGoneBottomView();
		initPaintView();
		mMobileMainInstancs = this;
		isMobile = false;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired with onPause.
		MobclickAgent.onResume(this);
		Intent intent1 = getIntent();
		if (intent1 != null) {
			String activity = intent1.getStringExtra("activity");
			// A launch from the work manager gets a ShareDialog built again on each resume.
			if (activity != null && activity.equals("workmanager")) {
				shareDialog = new ShareDialog(context, shareClickListener);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Chooses how to open the canvas from stored flags, in this order. A shareAim of 9 or 10 in
	 * BWLOCALIMAGE reopens work 0. isWork in BWMAGICPEN opens that stored position, and isGuidWork
	 * in BWMAGICPENGUID opens its position. Otherwise recomde in BWWORKIDFILE gives a new canvas
	 * with a mapped background (1), the raw backID (0), or the intent's local image (any other
	 * value). Each path then restores or resets the pen colour and settles mworkId.
	 */
	private void initPaintView() {
		SharedPreferences preferences = getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE);
		int backID = preferences.getInt("backID", 1);
		int inte = preferences.getInt("recomde", 2);
		Log.d("背景：：：", "inte:" + inte + " backID:" + backID);
		SharedPreferences sharedAnimationFlatform = getSharedPreferences(
				"BWLOCALIMAGE", Context.MODE_PRIVATE);
		int isAnimFlat = sharedAnimationFlatform.getInt("shareAim", 1);
		Log.d("分享动画跳转：", "isAnimFlat:" + isAnimFlat);
		SharedPreferences mCAnimPrefrences = getSharedPreferences("CreateAnim",
				Context.MODE_PRIVATE);
		boolean isFromAnim = mCAnimPrefrences.getBoolean("fromCANITO", true);
		SharedPreferences workPrefrences = getSharedPreferences("BWMAGICPEN", Context.MODE_PRIVATE);

		int workMagicPosition = workPrefrences.getInt("workmagic", 0);
		String IsWork = workPrefrences.getString("isWork", " ");
		Log.d("IsWork,", " IsWork:" + IsWork);
		SharedPreferences guidWorkPrefrence = getSharedPreferences(
				"BWMAGICPENGUID", Context.MODE_PRIVATE);
		int guidWorkMagicPosition = guidWorkPrefrence.getInt("guidworkmagic", 0);
		String IsGuidWork = guidWorkPrefrence.getString(
				"isGuidWork", " ");
		Log.d("IsGuidWork,", " IsGuidWork:" + IsGuidWork);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Width is the default display width, while height is the screen height plus any
		// navigation bar, as set in onCreate.
		width = wm.getDefaultDisplay().getWidth();
		Log.d("  windowManager--", " width:" + width + " height:" + height
				+ " mZoomCenterY*2:" + mZoomCenterY * 2);
		// The canvas is a shared instance. InitCpp receives the display size with flag 1 here and
		// the view's own size with flag 0 before each pan or snap.
		mMobileView = MobileView.getInstance();
		mMobileView.InitCpp(width, height, 1);
		mMobileView.onInitInstance();
		if (isAnimFlat == 10 || isAnimFlat == 9) {
			Log.d("shareAnim ,", " isAnimFlat:" + isAnimFlat);
			// The value 9 is written by the local-image branch below. It is cleared here, so it
			// steers only the next reopen.
			if (isAnimFlat == 9) {
				SharedPreferences isShareAnimFlat = getSharedPreferences(
						"BWLOCALIMAGE", Context.MODE_PRIVATE);
				isShareAnimFlat.edit().clear().commit();
				onHideCtrlToolbarLayout(mMobileView);
				isCtrlBOOLEAN = true;
			}
			onHideCtrlToolbarLayout(mMobileView);
			pWorksID = mMobileView.onCreateCavas(0, -1);
			colorList = saveUtils.takeColors(context);
			SetLocalColorPen(colorList);

			// This mworkId check repeats in every branch. A matching id writes isDelect false and
			// a different id writes true, and the save calls later pass that flag on.
			if (mworkId != -1) {
				if (mworkId == pWorksID) {
					SharedPreferences isShareAnimFlat = getSharedPreferences(
							"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
					isShareAnimFlat.edit().putBoolean("isDelect", false)
							.commit();
				} else {
					SharedPreferences isShareAnimFlat = getSharedPreferences(
							"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
					isShareAnimFlat.edit().putBoolean("isDelect", true)
							.commit();
				}
				mworkId = -1;
			}
			System.out.println("id" + pWorksID);
			mMobileView.setLongClickable(true);
			mMobileView.setOnTouchListener(this);
		} else if (IsWork.equals("IsWork")) {
			onHideCtrlToolbarLayout(mMobileView);
			isCtrlBOOLEAN = true;
			position = workMagicPosition;
			Log.d("IsWork,", " workMagicPosition:" + workMagicPosition);
			pWorksID = mMobileView.onCreateCavas(
					workMagicPosition, -1);
			colorList = saveUtils.takeColors(context);
			SharedPreferences sp = context.getSharedPreferences("BWCLEARDIALOG",
					Context.MODE_PRIVATE);
			SharedPreferences prefs = context.getSharedPreferences("BWSTROKE",
					Context.MODE_PRIVATE);
			// isNotWorkID holds the id written on the last save or exit. A different id means
			// another work, so the pen falls back to a fixed colour and, in this branch only,
			// BWSTROKE's threedimensional is set to 0. A matching id restores the saved colours.
			int isFirstWorkID = sp.getInt("isNotWorkID", 1);
			if (isFirstWorkID != pWorksID) {
				mMobileView.onSetPenColor(-13421773L);
				colorBackImg.setBackgroundColor(-13421773);
				prefs.edit().putInt("threedimensional", 0).commit();
			} else {
				SetLocalColorPen(colorList);
			}
			if (mworkId != -1) {
				if (mworkId == pWorksID) {
					SharedPreferences isShareAnimFlat = getSharedPreferences(
							"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
					isShareAnimFlat.edit().putBoolean("isDelect", false)
							.commit();
				} else {
					SharedPreferences isShareAnimFlat = getSharedPreferences(
							"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
					isShareAnimFlat.edit().putBoolean("isDelect", true)
							.commit();
				}
				mworkId = -1;
			}
			mMobileView.setLongClickable(true);
			mMobileView.setOnTouchListener(this);
		} else if (IsGuidWork.equals("IsGuidWork")) {
			isCtrlBOOLEAN = true;
			position = guidWorkMagicPosition;
			onHideCtrlToolbarLayout(mMobileView);
			Log.d("IsGuidWork,", " guidWorkMagicPosition:"
					+ guidWorkMagicPosition);
			pWorksID = mMobileView.onCreateCavas(
					guidWorkMagicPosition, -1);
			mMobileView.setLongClickable(true);
			mMobileView.setOnTouchListener(this);
			colorList = saveUtils.takeColors(context);
			SharedPreferences sp = context.getSharedPreferences("BWCLEARDIALOG",
					Context.MODE_PRIVATE);
			int isFirstWorkID = sp.getInt("isNotWorkID", 1);
			if (isFirstWorkID != pWorksID) {
				mMobileView.onSetPenColor(-13421773L);
				colorBackImg.setBackgroundColor(-13421773);
			} else {
				SetLocalColorPen(colorList);
			}
			if (mworkId != -1) {
				if (mworkId == pWorksID) {
					SharedPreferences isShareAnimFlat = getSharedPreferences(
							"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
					isShareAnimFlat.edit().putBoolean("isDelect", false)
							.commit();
				} else {
					SharedPreferences isShareAnimFlat = getSharedPreferences(
							"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
					isShareAnimFlat.edit().putBoolean("isDelect", true)
							.commit();
				}
				mworkId = -1;
			}
		} else {
			// recomde 1 makes a new canvas whose background index comes through onSetBackID.
			if (inte == 1) {
				isCtrlBOOLEAN = true;
				onHideCtrlToolbarLayout(mMobileView);
				backID = onSetBackID(backID);
				position = 0;
				pWorksID = mMobileView.onCreateCavas(-1,
						backID);
				Log.d(" main Create--->", " 0  " + backID);
				mMobileView.setLongClickable(true);
				mMobileView.setOnTouchListener(this);
				colorList = saveUtils.takeColors(context);
				SharedPreferences sp = context.getSharedPreferences("BWCLEARDIALOG",
						Context.MODE_PRIVATE);
				int isFirstWorkID = sp.getInt("isNotWorkID", 1);
				if (isFirstWorkID != pWorksID) {
					mMobileView.onSetPenColor(-13421773L);
					colorBackImg.setBackgroundColor(-13421773);
				} else {
					SetLocalColorPen(colorList);
				}
				if (mworkId != -1) {
					if (mworkId == pWorksID) {
						SharedPreferences isShareAnimFlat = getSharedPreferences(
								"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
						isShareAnimFlat.edit().putBoolean("isDelect", false)
								.commit();
					} else {
						SharedPreferences isShareAnimFlat = getSharedPreferences(
								"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
						isShareAnimFlat.edit().putBoolean("isDelect", true)
								.commit();
					}
					mworkId = -1;
				}
			} else if (inte == 0) {
				isCtrlBOOLEAN = true;
				position = 0;
				onHideCtrlToolbarLayout(mMobileView);
				pWorksID = mMobileView.onCreateCavas(-1,
						backID);
				Log.d(" main Create--->", " 0 ");
				mMobileView.setLongClickable(true);
				mMobileView.setOnTouchListener(this);
				colorList = saveUtils.takeColors(context);
				SharedPreferences sp = context.getSharedPreferences("BWCLEARDIALOG",
						Context.MODE_PRIVATE);
				int isFirstWorkID = sp.getInt("isNotWorkID", 1);
				if (isFirstWorkID != pWorksID) {
					mMobileView.onSetPenColor(-13421773L);
					colorBackImg.setBackgroundColor(-13421773);
				} else {
					SetLocalColorPen(colorList);
				}
				if (mworkId != -1) {
					if (mworkId == pWorksID) {
						SharedPreferences isShareAnimFlat = getSharedPreferences(
								"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
						isShareAnimFlat.edit().putBoolean("isDelect", false)
								.commit();
					} else {
						SharedPreferences isShareAnimFlat = getSharedPreferences(
								"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
						isShareAnimFlat.edit().putBoolean("isDelect", true)
								.commit();
					}
					mworkId = -1;
				}
			} else {
				// Any other recomde makes a blank canvas with the local-image extra as background
				// and stores shareAim 9, so the next open takes the reopen path. The intent must
				// carry extras here, because getExtras is dereferenced without a check.
				Intent intente = getIntent();
				Bundle bulde = intente.getExtras();
				path = bulde.getString("local-image");
				Log.d("string----path,", "path:" + path);
				pWorksID = mMobileView.onCreateCavas(-1,
						-1);
				if (mworkId != -1) {
					if (mworkId == pWorksID) {
						SharedPreferences isShareAnimFlat = getSharedPreferences(
								"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
						isShareAnimFlat.edit().putBoolean("isDelect", false)
								.commit();
					} else {
						SharedPreferences isShareAnimFlat = getSharedPreferences(
								"BWLOCALBACKIMAGE", Context.MODE_PRIVATE);
						isShareAnimFlat.edit().putBoolean("isDelect", true)
								.commit();
					}
					mworkId = -1;
				}
				Log.d(" main Create--->", " 新建 ");
				mMobileView.SetBackImage(-1, false, path, true);
				mMobileView.setLongClickable(true);
				mMobileView.setOnTouchListener(this);
				colorList = saveUtils.takeColors(context);
				SharedPreferences sp = context.getSharedPreferences("BWCLEARDIALOG",
						Context.MODE_PRIVATE);
				int isFirstWorkID = sp.getInt("isNotWorkID", 1);
				if (isFirstWorkID != pWorksID) {
					mMobileView.onSetPenColor(-13421773L);
					colorBackImg.setBackgroundColor(-13421773);
				} else {
					SetLocalColorPen(colorList);
				}
				SharedPreferences shareAim = getSharedPreferences(
						"BWLOCALIMAGE", Context.MODE_PRIVATE);
				SharedPreferences.Editor shareEditor = shareAim.edit();
				shareEditor.putInt("shareAim", 9);
				shareEditor.commit();
			}

		}
		Log.d(" main Create--->", " 新建 ");
		// fromCANITO defaults to true. The shared canvas is then detached from its previous parent
		// before being added to mViewFrame, since Android refuses to add a view that already has a
		// parent.
		if(isFromAnim){
			ViewGroup p = (ViewGroup) mMobileView.getParent();
			 if (p != null) {
				 Log.d(" main Create--->", " removeAllViewsInlayout");
			     p.removeAllViewsInLayout();
			 }
			 mViewFrame.removeAllViews();
		
		}else{
			 Log.d(" main Create--->", " removeAllViews ");
			 mViewFrame.removeAllViews();
		
		}
		// Undo any pan offset left on the shared instance from an earlier session.
		mMobileView.setX(0);
		mMobileView.setY(0);
		Log.d(" main Create--->", " removeAllViews Finish");
		mViewFrame.addView(mMobileView);
		Log.d(" main Create--->", " create Finish");
		zoomPoint = new PointF(mMobileView.getWidth() / 2,
				mMobileView.getHeight() / 2);
		boolean bUndo = mMobileView.onGetUnDo();
		boolean bRedo = mMobileView.onGetReDo();
		Log.d("create UNRE -------","bUndo:"+bUndo+" bRedo:"+bRedo);
		CanUnRe(bUndo, bRedo);
	}

	/**
	 * Finds and wires the top, control, undo strip, bottom tool and colour views, and registers
	 * one-shot layout listeners that record bar heights for the pan limits.
	 */
	private void initView() {

		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.recorder_anim);
		LinearInterpolator rotateInter = new LinearInterpolator();
		rotateAnimation.setInterpolator(rotateInter);
		// anicount tracks whether the spinner animation is currently running.
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				anicount++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				anicount--;
			}
		});
		imgStrs = CommonUtils.getPictures("/sdcard/byone/res/");
		mTopToolbarLayout = (RelativeLayout) this.findViewById(R.id.home_layout);
		mTopToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Each listener keeps its own isFirst, so a height is recorded on the first
					// layout pass only, and later size changes are not seen.
					boolean isFirst = true;
					@Override
					public void onGlobalLayout() {
						if(isFirst){
							isFirst = false;
							TOPTOOLBATHEIGHT = mTopToolbarLayout.getMeasuredHeight();
							Log.d("TOPTOOLBATHEIGHT","mTopToolbarLayout:" + TOPTOOLBATHEIGHT);
						}
						
					}
				});
		mTopStopToolBarLayout = (RelativeLayout) this
				.findViewById(R.id.stop_layout);
		mBottomTBarLayout = (HorizontalScrollView) this.findViewById(R.id.bottom_scroll_toolbar);
		mBottomTBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;
					@Override
					public void onGlobalLayout() {
						if(isFirst){
							isFirst = false;
							BOTTOTOOLBARHEIGHT = mBottomTBarLayout.getMeasuredHeight();
							Log.d("BOTTOTOOLBARHEIGHT","mBottomTBarLayout:" + BOTTOTOOLBARHEIGHT);
						}
						
					}
				});
		progress_dialog = (RelativeLayout) this
				.findViewById(R.id.progress_dialog);
		progress_text = (TextView) this.findViewById(R.id.test_shapete);
		progress_bar = (ImageView) this.findViewById(R.id.progressBar1);
		backBtn = (LinearLayout) this.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		cancelBtn = (ImageView) this.findViewById(R.id.left_btn);
		cancelBtn.setOnClickListener(this);
		forwalBtn = (ImageView) this.findViewById(R.id.forwal_btn);
		forwalBtn.setOnClickListener(this);
		moduleOneBtn = (ImageView) this.findViewById(R.id.module_one_btn);
		moduleOneBtn.setOnClickListener(this);
		moduleTwoBtn = (ImageView) this.findViewById(R.id.module_two_btn);
		moduleTwoBtn.setOnClickListener(this);
		saveBtn = (ImageView) this.findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
		finishBtn = (ImageView) this.findViewById(R.id.finish_locker_btn);
		finishBtn.setOnClickListener(this);
		ctrlLayout = (RelativeLayout) this.findViewById(R.id.ctrl_layout);
		ctrlCancelBtn = (TextView) this.findViewById(R.id.ctrl_cancel_btn);
		ctrlCancelBtn.setOnClickListener(this);
		ctrlOkBtn = (TextView) this.findViewById(R.id.ctrl_ok_btn);
		ctrlOkBtn.setOnClickListener(this);
		ctrlBottomLayout = (RelativeLayout) this
				.findViewById(R.id.ctrl_view_layout);
		oldSizeFrame = (FrameLayout) this
				.findViewById(R.id.ctrl_oldsize_frame);
		oldSizeFrame.setOnClickListener(this);
		RorateFrame = (FrameLayout) this.findViewById(R.id.ctrl_rorate_frame);
		RorateFrame.setOnClickListener(this);
		showRealtiveLayout = (RelativeLayout) this
				.findViewById(R.id.show_cancel_forwad_layout);
		showCancelBtn = (ImageView) this.findViewById(R.id.show_cancel_img);
		showCancelBtn.setOnClickListener(this);
		showForwadBtn = (ImageView) this.findViewById(R.id.show_forwad_img);
		showForwadBtn.setOnClickListener(this);
		lineBtn = (ImageView) this.findViewById(R.id.line_btn);
		lineBtn.setSelected(true);
		lineFrame = (FrameLayout) this.findViewById(R.id.line_frame);
		lineFrame.setOnClickListener(this);
		// lineBtn starts selected and its frame carries the jb tag, so the first tap on the line
		// frame opens the line sub-bar instead of reselecting.
		lineFrame.setTag(R.drawable.jb);
		lineBtn.setBackgroundResource(R.drawable.jb);
		graphicsBtn = (ImageView) this.findViewById(R.id.bottom_xz_btn);
		graphicsFrame = (FrameLayout) this.findViewById(R.id.bottom_xz_frame);
		graphicsFrame.setOnClickListener(this);
		hammerBtn = (ImageView) this.findViewById(R.id.bottom_hammer_btn);
		hammerFrame = (FrameLayout) this
				.findViewById(R.id.bottom_hammer_frame);
		hammerFrame.setOnClickListener(this);
		editBtn = (ImageView) this.findViewById(R.id.bottom_selector_btn);
		editFrame = (FrameLayout) this
				.findViewById(R.id.bottom_selector_frame);
		editFrame.setOnClickListener(this);
		rubberBtn = (ImageView) this.findViewById(R.id.bottom_rubber_btn);
		rubberFrame = (FrameLayout) this
				.findViewById(R.id.bottom_rubber_frame);
		rubberFrame.setOnClickListener(this);
		fillBtn = (ImageView) this.findViewById(R.id.bottom_tc_btn);
		fillFrame = (FrameLayout) this.findViewById(R.id.bottom_tc_frame);
		fillFrame.setOnClickListener(this);
		lableBtn = (ImageView) this.findViewById(R.id.bottom_ku_btn);
		lableFrame = (FrameLayout) this.findViewById(R.id.bottom_ku_frame);
		lableFrame.setOnClickListener(this);
		wordBtn = (ImageView) this.findViewById(R.id.bottom_word_btn);
		wordFrame = (FrameLayout) this.findViewById(R.id.bottom_word_frame);
		wordFrame.setOnClickListener(this);
		playBtn = (ImageView) this.findViewById(R.id.bottom_play_btn);
		playFrame = (FrameLayout) this.findViewById(R.id.bottom_play_frame);
		playFrame.setOnClickListener(this);

		colorBackImg = (ImageView) this.findViewById(R.id.paint_color_img);
		colorBtn = (RelativeLayout) this.findViewById(R.id.color_paint_btn);
		colorBtn.setOnClickListener(this);
		colorBtn.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;
					@Override
					public void onGlobalLayout() {
						if(isFirst){
							isFirst = false;
							COLORTOOLBARHEIGHT = colorBtn.getMeasuredHeight();
						}
						
					}
				});
		mShowBottomTitle = (ImageView) this.findViewById(R.id.gone_title_btn);
		mShowBottomTitle.setOnClickListener(this);
		mLineToolBarLayout = (HorizontalScrollView)findViewById(R.id.line_scroll_view);
		mShapeToolBarLayout = (HorizontalScrollView)findViewById(R.id.shape_scroll_view);
		mWordToolBarLayout = (HorizontalScrollView) findViewById(R.id.word_scroll_view);
		mGoneBToolBarLayout = (LinearLayout)findViewById(R.id.bottom_view_layout);
		mGoneBToolBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;
					@Override
					public void onGlobalLayout() {
						if(isFirst){
							isFirst = false;
							// This overwrites mLineHeight with the measured bottom container
							// height. onHideToolBar sets it back to 63 dp when it runs.
							mLineHeight = mGoneBToolBarLayout.getMeasuredHeight();
							Log.d("mLineHe","mGoneBToolBarLayout:" + mLineHeight);
						}
						
					}
				});
		
		mViewFrame = (FrameLayout) this.findViewById(R.id.viewpaint);
		// initPaintView replaces this reference with MobileView.getInstance() and moves that
		// instance into mViewFrame.
		mMobileView = (MobileView) this.findViewById(R.id.id_content);
		mWork_all = (RelativeLayout) this.findViewById(R.id.work_homeall);

	}

	/**
	 * Wires the line, shape and word sub-bar buttons and the playback stop button to
	 * onGoneClickListener.
	 */
	private void initGoneBottomView() {
		mGoneLineSelectLayout = (LinearLayout) this.findViewById(R.id.line_layout);

		mGoneShapeSelectLayout = (LinearLayout) this.findViewById(R.id.shape_layout);

		mGoneWordSelectLayout = (LinearLayout) this.findViewById(R.id.word_layout);

		mbackLBtn = (ImageView) this.findViewById(R.id.line_back_btn);
		mbackLBtn.setOnClickListener(onGoneClickListener);

		mYuBtn = (ImageView) this.findViewById(R.id.yuhu_line_btn);
		mYuBtn.setOnClickListener(onGoneClickListener);
		mQuBtn = (ImageView) this.findViewById(R.id.qu_line_btn);
		mQuBtn.setOnClickListener(onGoneClickListener);
		mZheBtn = (ImageView) this.findViewById(R.id.zhe_line_btn);
		mZheBtn.setOnClickListener(onGoneClickListener);
		mBackSBtn = (ImageView) this.findViewById(R.id.back_shape_btn);
		mBackSBtn.setOnClickListener(onGoneClickListener);
		mCicBtn = (ImageView) this.findViewById(R.id.yuanline_btn);
		mCicBtn.setOnClickListener(onGoneClickListener);
		mTyBtn = (ImageView) this.findViewById(R.id.tyline_btn);
		mTyBtn.setOnClickListener(onGoneClickListener);
		mStarBtn = (ImageView) this.findViewById(R.id.starline_btn);
		mStarBtn.setOnClickListener(onGoneClickListener);
		mWuBtn = (ImageView) this.findViewById(R.id.wuline_btn);
		mWuBtn.setOnClickListener(onGoneClickListener);
		mLiuBtn = (ImageView) this.findViewById(R.id.liuline_btn);
		mLiuBtn.setOnClickListener(onGoneClickListener);
		mLStarBtn = (ImageView) this.findViewById(R.id.liustarline_btn);
		mLStarBtn.setOnClickListener(onGoneClickListener);
		mBaBtn = (ImageView) this.findViewById(R.id.baline_btn);
		mBaBtn.setOnClickListener(onGoneClickListener);
		mYfangBtn = (ImageView) this.findViewById(R.id.yuanfangline_btn);
		mYfangBtn.setOnClickListener(onGoneClickListener);

		mword_back = (ImageView) this.findViewById(R.id.word_back_btn);
		mword_back.setOnClickListener(onGoneClickListener);
		word_jzt = (ImageView) this.findViewById(R.id.word_jzt_btn);
		word_jzt.setOnClickListener(onGoneClickListener);
		word_mr = (ImageView) this.findViewById(R.id.word_mr_btn);
		word_mr.setOnClickListener(onGoneClickListener);
		word_sxt = (ImageView) this.findViewById(R.id.word_sxt_btn);
		word_sxt.setOnClickListener(onGoneClickListener);

		mMagicStopBtn = (ImageView) this.findViewById(R.id.magic_stop_img);
		mMagicStopBtn.setOnClickListener(onGoneClickListener);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Being local, this restarts false on every event, so the long-press test runs again on
		// each move while isFirst holds.
		boolean mIsLongPressed = false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float moveDistance = 0;
		Integer inte = (Integer) mQuBtn.getTag();
		mQuLTag = (inte == null ? 0 : inte);
		Integer Yuinte = (Integer) mYuBtn.getTag();
		mYuLTag = (Yuinte == null ? 0 : Yuinte);
		Integer Zheinte = (Integer) mZheBtn.getTag();
		mZheLTag = (Zheinte == null ? 0 : Zheinte);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!isYincang) {
				lastDownTime = System.currentTimeMillis();
				mX1 = event.getX();
				mY1 = event.getY();
				if (mode == NONE) {
					mMobileView.MouseDown(mX1, mY1);
					mode = DRAG;
				} else if (mode == WORD) {
					mMobileView.MouseDown(mX1, mY1);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			isFirst = true;
			if (mode == DRAG) {
				// Without a long press, the stroke ends at the last move point when the finger
				// travelled (isLongClick false), or at the down point for a tap. After a long
				// press no MouseUp is sent, because MouseCancel already ran when the popup opened.
				if (isLongPress) {
					if (!isLongClick) {
						mMobileView.MouseUp(mX2, mY2);
						mode = NONE;
						isLongClick = false;
					} else if (isLongClick) {
						mode = NONE;
						mMobileView.MouseUp(mX1, mY1);
						isLongClick = true;
					}
					isLongPress = true;
				} else {
					mode = NONE;
					isLongClick = true;
					isLongPress = true;
				}
			} else if (mode == WORD) {
				mMobileView.MouseUp(event.getX(), event.getY());
				isLongPress = true;
			} else {
				// After a two-finger gesture the first lift skips MouseUp and clears downNum,
				// since MouseCancel ran when the second finger landed.
				if (downNum >= 2) {
					downNum = 0;
				} else {
					mMobileView.MouseUp(mX1, mY1);
				}
				isLongPress = true;
				mode = NONE;

			}
			isLongClick = true;
			mMobileView.noticeToolBarMsg(1000);
			break;

		case MotionEvent.ACTION_MOVE:
			if (!isYincang) {
				mX2 = event.getX();
				mY2 = event.getY();
				if (isFirst) {
					if (!mIsLongPressed) {
						mTime = System.currentTimeMillis();
						// A hold of at least 600 ms within 10 px on each axis counts. A 5 px drift
						// after 700 ms qualifies, while a 12 px drift on one axis does not.
						mIsLongPressed = isLongPressed(mX1, mY1, mX2, mY2,
								lastDownTime, mTime, 600);
					}
					// A one-finger long press cancels the stroke and opens the popup at the down
					// point. The break leaves the switch, so the drawing step below is skipped. In
					// WORD mode only the flags change and the move still reaches MouseMove.
					if (mIsLongPressed && downNum < 2) {
						isLongPress = false;
						isFirst = false;
						isLongClick = false;
						if (mode != WORD) {
							mMobileView.MouseCancel();
							if (isMove) {
								MobileView.onPopupWindow(this,
										mMobileView, mX1, mY1
												+ mMobileView.getY());
							} else {
								MobileView.onPopupWindow(this,
										mMobileView, mX1, mY1);
							}
							break;
						}
					} else {
						if (mode == ZOOM) {
							// 缩放状态 移动 ，手势调整缩放
							if (!isShowToolBar && isCtrlBOOLEAN) {
								onHideToolBar(v);
								isShowToolBar = true;
							}
							float mMX0 = event.getX(0);
							float mMY0 = event.getY(0);
							float mMX1 = event.getX(1);
							float mMY1 = event.getY(1);
							PointF Point3 = new PointF(mMX0, mMY0);
							PointF Point4 = new PointF(mMX1, mMY1);
							// The behaviour of a two-finger gesture is fixed on its first useful
							// move and held until ACTION_POINTER_UP resets beHavior: ZOOM, or DRAG
							// to pan.
							if (beHavior == NONE) {
								int m1 = MoveOrientation(Point1, Point3);
								int m2 = MoveOrientation(Point2, Point4);
								// If neither finger moved a pixel, the event is dropped and the
								// choice between zoom and pan waits for the next move.
								if (m1 == MO_ZERO && m2 == MO_ZERO)
									break;
								float tempDistance = (float) (Math.sqrt(Math
										.pow(Point3.x - Point4.x, 2)
										+ Math.pow(Point3.y - Point4.y, 2)));
								// The spacing change is scaled by twice mZoomCenterX, the screen
								// width. On a 1080 px screen, spacing going from 300 to 370 gives
								// (70 + 1080) / 1080 ≈ 1.065, which is above 1.05, so ZOOM is
								// chosen. A change under 54 px leaves it open, and then matching
								// direction flags from both fingers choose DRAG.
								float zoom = ((tempDistance - distance) + (mZoomCenterX * 2))
										/ (mZoomCenterX * 2);
								if (zoom > 1.05 || zoom < 0.95)
									beHavior = ZOOM;
								else if (m1 == m2)
									beHavior = DRAG;
							}
							if (beHavior == ZOOM) {
								float tempDistance = (float) (Math.sqrt(Math
										.pow(Point3.x - Point4.x, 2)
										+ Math.pow(Point3.y - Point4.y, 2)));
								// Zoom steps are incremental. Each move passes the ratio to the
								// previous spacing, so 300 to 330 gives 1.1 about zoomPoint, and
								// the new spacing becomes the next base.
								float zoom = tempDistance / distance;
								mMobileView.onSetZoom(zoom, (int) zoomPoint.x,
										(int) zoomPoint.y);
								distance = tempDistance;
								Point1 = Point3;
								Point2 = Point4;
							}
							if (beHavior == DRAG) {
								isMove = true;
								double offSetX = 0;
								double offSetY = 0;
								double x = 0;
								double y = 0;
								// The pan moves the view by the first finger's travel since the
								// last event. Point holds the previous pan position, used here and
								// for the offset below.
								x = mMobileView.getX() + Point3.x - Point.x;
								y = mMobileView.getY() + Point3.y - Point.y;
								if (mMobileView.onCanMoveDoc()) {
									// When the document can move, x is kept between screen width
									// minus view width and 0. On a 1080 px screen with a 2000 px
									// view that range is −920 to 0. y is kept below the status bar
									// plus margin and above the space left over the colour and
									// bottom bars, and the nonzero offset tells the document to
									// follow.
									if (x > 0)
										x = 0;
									if (mMobileView.getWidth() + x < mZoomCenterX * 2)
										x = mZoomCenterX * 2
												- mMobileView.getWidth();
									if (y > STATICTOOLBARHEIGHT
											+ mThresholdHeight)
										y = STATICTOOLBARHEIGHT
												+ mThresholdHeight;
									if (mMobileView.getHeight()
											+ y < mZoomCenterY * 2
											- COLORTOOLBARHEIGHT
											- mThresholdHeight
											- BOTTOTOOLBARHEIGHT)
										y = mZoomCenterY
												* 2
												- COLORTOOLBARHEIGHT
												- mThresholdHeight
												- BOTTOTOOLBARHEIGHT

												- mMobileView.getHeight();
									offSetX = Point3.x - Point.x;
									offSetY = Point3.y - Point.y;
								} else {
									// Otherwise x is first held within ±mThresholdWidth, y is left
									// free, and no document offset is sent.
									if (x > mThresholdWidth)
										x = mThresholdWidth;
									else if (x < -mThresholdWidth)
										x = -mThresholdWidth;
									if (mMobileView.getHeight() + x < mZoomCenterX * 2)
										x = mZoomCenterX * 2
												- mMobileView.getHeight();
								}
								mMobileView.InitCpp(
										mMobileView.getWidth(),
										mMobileView.getHeight(), 0);
								mMobileView.setX((float) x);
								mMobileView.setY((float) y);

								// The document offset is updated only when the clamped branch
								// recorded a finger movement.
								if (offSetX != 0 || offSetY != 0) {
									mMobileView.onSetDocOffSet(x, y);
								}

								Point = Point3;
							}
						} else {
							isLongPress = true;
							float x = mX2 - mX1;
							float y = mY2 - mY1;
							moveDistance = (float) Math.sqrt(x * x + y * y);

							if (moveDistance >= 0 && moveDistance <= 14) {

								if ((mQuLTag > 0 || mZheLTag > 0 || mYuLTag > 0)
										&& (moveDistance >= 0) && (moveDistance <= 8)) {
									System.out.println(1);
									mode = DRAG;
									isLongClick = true;
								} else {
									System.out.println(2);
								}
								mode = DRAG;
								isLongClick = true;
							} else {
								isLongClick = false;
							}
						}

					}
				}
				if (mode == DRAG) {
					if (isLongPress) {
						mX2 = event.getX();
						mY2 = event.getY();
						if (!isLongClick) {
							if (!isShowToolBar && isCtrlBOOLEAN) {
								onHideToolBar(v);
								isShowToolBar = true;
							}
							mMobileView.MouseMove(mX2, mY2);
						}
					}
				} else if (mode == WORD) {
					mX2 = event.getX();
					mY2 = event.getY();
					mMobileView.MouseMove(mX2, mY2);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// Records both finger positions as the reference for zoom and pan, their spacing in
			// distance, and their midpoint as the zoom centre. Point starts at the first finger,
			// so the first pan delta is measured from here.
			oldSize = Spacing(event);
			downNum = event.getPointerCount();
			oldSize = Spacing(event);
			float mSX0 = event.getX(0);
			float mSY0 = event.getY(0);
			float mSX1 = event.getX(1);
			float mSY1 = event.getY(1);
			PointF Point1 = new PointF(mSX0, mSY0);
			PointF Point2 = new PointF(mSX1, mSY1);
			distance = (float) (Math.sqrt(Math.pow(Point1.x - Point2.x, 2)
					+ Math.pow(Point1.y - Point2.y, 2)));
			zoomPoint = new PointF((Point1.x + Point2.x) / 2,
					(Point1.y + Point2.y) / 2);
			this.Point1 = Point1;
			this.Point2 = Point2;
			Point = Point1;
			mMobileView.MouseCancel();
			mode = ZOOM;
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			zoomPoint = new PointF(mMobileView.getWidth() / 2,
					mMobileView.getHeight() / 2);
			// A canvas left below the top-bar limit is placed at that limit. For example, a top
			// bar of 120, a margin of 45 and a bottom bar of 150 put a canvas left at y 400 at
			// 315. A canvas above 0 is brought down within the colour and bottom bar bounds.
			if (mMobileView.getY() > TOPTOOLBATHEIGHT + mThresholdHeight
					+ BOTTOTOOLBARHEIGHT) {
				float y = TOPTOOLBATHEIGHT + mThresholdHeight + BOTTOTOOLBARHEIGHT;
				float x = 0;
				if (mMobileView.getLeft() > mThresholdWidth)
					x = mThresholdWidth;
				else
					x = 0;
				mMobileView.InitCpp(mMobileView.getWidth(),
						mMobileView.getHeight(), 0);
				mMobileView.startAnimation(onRotateAnimation(300, (int) x, 0,
						(int) mMobileView.getY(), (int) y, 0, 0));
				mMobileView.setX(x);
				mMobileView.setY(y);
				mMobileView.onSetMapOffSetY((int) y);
			} else if (mMobileView.getY() < 0) {
				float x = 0;
				float y = -mMobileView.getY();

				if (mMobileView.getX() >= mThresholdWidth)
					x = 0;
				else
					x = 0;
				if (y > -(mZoomCenterY * 2 - COLORTOOLBARHEIGHT
						- mThresholdHeight - BOTTOTOOLBARHEIGHT - mMobileView
						.getHeight())) {
					y = mZoomCenterY * 2 - COLORTOOLBARHEIGHT
							- mThresholdHeight - BOTTOTOOLBARHEIGHT
							- mMobileView.getHeight();
				}
				if (y > COLORTOOLBARHEIGHT - mThresholdHeight
						- BOTTOTOOLBARHEIGHT) {
					y = COLORTOOLBARHEIGHT - mThresholdHeight
							- BOTTOTOOLBARHEIGHT;
				}
				mMobileView.InitCpp(mMobileView.getWidth(),
						mMobileView.getHeight(), 0);
				mMobileView.startAnimation(onRotateAnimation(300,
						(int) mMobileView.getX(), (int) x,
						(int) mMobileView.getY(), (int) y, 0, 0));
				mMobileView.setX(x);
				mMobileView.setY(y);
				mMobileView.onSetMapOffSetY((int) y);
			} else {
				// No snap was needed, so the map offset returns to 0.
				mMobileView.onSetMapOffSetY(0);
			}
			if (downNum >= 2) {
				mMobileView.MouseCancel();
			}
			bDown = false;
			// Resetting beHavior and mode makes the next two-finger gesture classify itself
			// afresh.
			beHavior = NONE;
			mode = NONE;
		}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancelling background edit drops the new background, returns to
		// SelectorBackgroundActivity and finishes this screen.
		case R.id.ctrl_cancel_btn:
			mMobileView.onEndSetBackImage(false);
			Intent intent = new Intent(this, SelectorBackgroundActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.ctrl_ok_btn:
			// Confirming keeps the background and returns to drawing. isCtrlBOOLEAN lets later
			// gestures hide the bars again.
			mMobileView.onEndSetBackImage(true);
			onHideCtrlToolbarLayout(v);
			isCtrlBOOLEAN = true;
			bSaveLocalImg = true;
			break;
		case R.id.back_btn:
			onWorkDisplay(backBtn);
			break;
		case R.id.left_btn:
			mMobileView.onPrevStep();
			break;
		case R.id.forwal_btn:
			mMobileView.onNextStep();
			break;
		case R.id.module_one_btn:
			onSetModuleFirst(v);
			break;
		case R.id.module_two_btn:
			onSetModuleSecode(v);
			break;
		case R.id.save_btn:
			onSaveAndShare(v);
			break;
		case R.id.finish_locker_btn:
			// The finish button becomes the save button once the layers are locked.
			mMobileView.onLockOfLayers();
			saveBtn.setVisibility(View.VISIBLE);
			finishBtn.setVisibility(View.GONE);
			break;
		case R.id.show_cancel_img:
			mMobileView.onPrevStep();
			break;
		case R.id.show_forwad_img:
			mMobileView.onNextStep();
			break;
		case R.id.color_paint_btn:
			onShowColorDialog(v);
			break;

		case R.id.gone_title_btn:
			onShowToolBar(v);
			break;
		case R.id.ctrl_oldsize_frame:
			mMobileView.onRecodeEditBack();

			break;
		case R.id.ctrl_rorate_frame:
			mMobileView.onRotationEditBack();
			break;

		case R.id.line_frame:
			onShowLineLayout(v);
			break;
		case R.id.bottom_xz_frame:
			onShowShapeLayout(v);
			break;
		case R.id.bottom_hammer_frame:
			onSetHammerPen(v);
			break;
		case R.id.bottom_selector_frame:
			onSetSelectorPen(v);
			break;
		case R.id.bottom_rubber_frame:
			onSetRubberPen(v);
			break;
		case R.id.bottom_tc_frame:
			onShowFillLayout(v);
			break;
		case R.id.bottom_ku_frame:
			onShowLableLayout(v);
			break;
		case R.id.bottom_word_frame:
			Toast.makeText(this, "触摸屏幕添加文字", Toast.LENGTH_SHORT).show();
			onShowWordLayout(v);
			break;
		case R.id.bottom_play_frame:
			onSetPlayMagicPen(v);
			break;
		default:
			break;
		}
	}

	/**
	 * A long press is at most 10 px drift on each axis and at least 600 ms since the down. Going
	 * from (100,100) to (108,95) after 650 ms returns true, while an 11 px drift on one axis
	 * returns false.
	 */
	static boolean isLongPressed(float x1, float y1, float x2, float y2,
			long lastDownTime, long thisEventTime, long longPressTime) {
		float offsetX = Math.abs(x2 - x1);
		float offsetY = Math.abs(y2 - y1);
		Log.d("isLongPressed", "offsetX:" + offsetX + " offseY:" + offsetY);
		long intervalTime = thisEventTime - lastDownTime;
		if (offsetX <= 10 && offsetY <= 10 && intervalTime >= 600) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// With the upload panel closed, back leaves through onWorkDisplay. With it open, back
		// hides the panel, unlocks the controls and sets isLock, so the share that would follow
		// the upload is skipped.
		if (isShow == false) {
			onWorkDisplay(backBtn);
		}
		if (isShow == true) {
			isShow = false;
			progress_dialog.setVisibility(View.GONE);
			Unsure();
			isLock = true;
		}

	}

	/**
	 * Confirmation shown before leaving a modified work. Writing pWorksID to isNotWorkID first
	 * lets the next open restore this work's pen colours. The height is a share of the screen
	 * height chosen by exact width: width 1080 with height 1920 gives 1920×0.22−3 ≈ 419 px. The
	 * width is 72% of the screen.
	 */
	private void ShowAlertDialog(String pTitle, final String pMsg) {
		SharedPreferences sp = context.getSharedPreferences("BWCLEARDIALOG",
				Context.MODE_PRIVATE);
		sp.edit().putInt("isNotWorkID", pWorksID).commit();
		int aHeight = 0;
		if (width == 1080) {
			aHeight = (int) (height * 0.22 - 3);
		} else if (width == 1440) {
			aHeight = (int) (height * 0.2);
		} else if (width == 1152) {
			aHeight = (int) (height * 0.208);
		} else if (width == 1536) {
			aHeight = (int) (height * 0.211);
		} else if (width == 720) {
			aHeight = (int) (height * 0.22);
		} else {
			aHeight = (int) (height * 0.255);
		}
		final Dialog alertDialog = new Dialog(context, R.style.like_progress);
		alertDialog.show();
		Window alertWindow = alertDialog.getWindow();
		alertWindow.setGravity(Gravity.CENTER);
		alertWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams lp = alertWindow.getAttributes();
		lp.width = (int) (width * 0.72);
		lp.height = aHeight;
		alertWindow.setAttributes(lp);
		alertWindow.setContentView(R.layout.alertdialog_ios);
		LinearLayout alertLayout = (LinearLayout) alertWindow
				.findViewById(R.id.show_alert_dialog_layout);
		LinearLayout.LayoutParams alert = (LinearLayout.LayoutParams) alertLayout
				.getLayoutParams();
		alert.height = aHeight;
		alert.width = (int) (width * 0.72);
		alertLayout.setLayoutParams(alert);
		View alertView = alertWindow.findViewById(R.id.alert_v);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alertView
				.getLayoutParams();
		// The divider and both buttons share a height of 7% of the screen height plus 3 px.
		params.height = (int) ((height * 0.07) + 3);
		alertView.setLayoutParams(params);
		FrameLayout okLayout = (FrameLayout) alertWindow
				.findViewById(R.id.frame_alert_ok);
		LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) okLayout
				.getLayoutParams();
		okParams.height = (int) ((height * 0.07) + 3);
		okLayout.setLayoutParams(okParams);
		FrameLayout cancelLayout = (FrameLayout) alertWindow
				.findViewById(R.id.frame_alert_cancel);
		LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cancelLayout
				.getLayoutParams();
		cancelParams.height = (int) ((height * 0.07) + 3);
		cancelLayout.setLayoutParams(cancelParams);

		((TextView) alertDialog.findViewById(R.id.dialog_title))
				.setText(pTitle);
		((TextView) alertDialog.findViewById(R.id.dialog_message))
				.setText(pMsg);

		((FrameLayout) alertDialog.findViewById(R.id.frame_alert_ok))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WorkManagerActivity.isShowrotate = true;
						// A logged-in session increments FIRSTTIME and moves to the show-login
						// state. Otherwise FIRSTTIME is set to 2.
						if (CommunalUtils.ISLOGIN) {
							CommunalUtils.FIRSTTIME = CommunalUtils.FIRSTTIME + 1;
							CommunalUtils.ISLOGIN = false;
							CommunalUtils.ISSHOWLOGIN = true;
						} else {
							CommunalUtils.FIRSTTIME = 2;
						}
						CommunalUtils.ISLOAD = false;
						Intent intent = new Intent();
						intent.setAction("com.magicpen");
						sendBroadcast(intent);
						SharedPreferences shareAim = getSharedPreferences("BWLOCALIMAGE", Context.MODE_PRIVATE);
						shareAim.edit().clear().commit();
						SharedPreferences stroke = getSharedPreferences("BWSTROKE", Context.MODE_PRIVATE);
						stroke.edit().clear().commit();
						SharedPreferences preferences = getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE);
						preferences.edit().clear().commit();
						SharedPreferences mCAnimPrefrences = getSharedPreferences("CreateAnim", Context.MODE_PRIVATE);
						mCAnimPrefrences.edit().clear().commit();
						SharedPreferences workPrefrences = getSharedPreferences("BWMAGICPEN", Context.MODE_PRIVATE);
						workPrefrences.edit().clear().commit();
						SharedPreferences guidWorkPrefrence = getSharedPreferences("BWMAGICPENGUID", Context.MODE_PRIVATE);
						guidWorkPrefrence.edit().clear().commit();
						Log.d("lcoalBackImgPath:::", " localBackImgPath::" + localBackImgPath);
						boolean isImg = getSharedPreferences("BWLOCALBACKIMAGE",
								Context.MODE_PRIVATE).getBoolean("isDelect", false);
						Log.d("onAlertDailog:::", " 返回::" + isImg);
						if (isImg) {
							mMobileView.SaveMagicPen(width, height, true, isImg);
						} else {
							mMobileView.SaveMagicPen(width, height, true, isImg);
						}
						mMobileView.onCloseCavas();
						GenericFun.setPosition(position);
						Intent intent11 = new Intent(context,
								WorkManagerActivity.class);
						startActivity(intent11);
						finish();
						alertDialog.dismiss();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
				});
		((FrameLayout) alertDialog.findViewById(R.id.frame_alert_cancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();

					}
				});
		alertDialog.show();

	}

	/**
	 * Back navigation. With the layers locked, it only calls onLockOfLayers and swaps finish for
	 * save. A modified work asks for confirmation through ShowAlertDialog, which saves. An
	 * unmodified work clears the same stored flags and leaves without saving.
	 */
	private void onWorkDisplay(View viewWork) {
		boolean isLockView = mMobileView.onIsLockLayers();
		if (isLockView) {
			mMobileView.onLockOfLayers();
			saveBtn.setVisibility(View.VISIBLE);
			finishBtn.setVisibility(View.GONE);
		}

		else {
			if (mMobileView.isModifyMagicPen()) {
				ShowAlertDialog("返回会保存当前作品", "是否返回？");

			} else {
				CommunalUtils.ISLOAD = false;
				Intent intent = new Intent();
				intent.setAction("com.magicpen");
				sendBroadcast(intent);
				SharedPreferences shareAim = getSharedPreferences(
						"BWLOCALIMAGE", Context.MODE_PRIVATE);
				shareAim.edit().clear().commit();
				SharedPreferences stroke = getSharedPreferences("BWSTROKE", Context.MODE_PRIVATE);
				stroke.edit().clear().commit();
				SharedPreferences preferences = getSharedPreferences(
						"BWWORKIDFILE", Context.MODE_PRIVATE);
				preferences.edit().clear().commit();
				SharedPreferences mCAnimPrefrences = getSharedPreferences(
						"CreateAnim", Context.MODE_PRIVATE);
				mCAnimPrefrences.edit().clear().commit();
				SharedPreferences workPrefrences = getSharedPreferences(
						"BWMAGICPEN", Context.MODE_PRIVATE);
				workPrefrences.edit().clear().commit();
				SharedPreferences guidWorkPrefrence = getSharedPreferences(
						"BWMAGICPENGUID", Context.MODE_PRIVATE);
				guidWorkPrefrence.edit().clear().commit();
				Log.d("lcoalBackImgPath:::", " localBackImgPath::"
						+ localBackImgPath);
	          mMobileView.onCloseCavas();
				GenericFun.setPosition(position);
				Intent intent11 = new Intent(context,
						WorkManagerActivity.class);
				startActivity(intent11);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		}
	}

	private void onCancelPaint(View view) {
		mMobileView.onPrevStep();
	}

	private void onStopMagicPen(View view) {
		mTopStopToolBarLayout.setVisibility(RelativeLayout.GONE);
		onShowPlayToolBar(view);
		mTopToolbarLayout.setVisibility(RelativeLayout.VISIBLE);
		cancelBtn.setClickable(true);
		forwalBtn.setClickable(true);
		showCancelBtn.setClickable(false);

	}

	/**
	 * The two module buttons toggle. Each one hides itself, shows the other and passes true or
	 * false to onSetShape.
	 */
	private void onSetModuleFirst(View view) {
		moduleOneBtn.setVisibility(View.GONE);
		moduleTwoBtn.setVisibility(View.VISIBLE);
		mMobileView.onSetShape(true);
	}

	private void onSetModuleSecode(View view) {
		moduleOneBtn.setVisibility(View.VISIBLE);
		moduleTwoBtn.setVisibility(View.GONE);
		mMobileView.onSetShape(false);
	}

	/**
	 * Writes pWorksID as isNotWorkID, saves the work with the isDelect flag, and builds a
	 * ShareDialog for the animation, image and save-as choices. The result dialog appears only if
	 * the canvas reported modified data, and a successful save closes it after 600 ms.
	 */
	private void onSaveAndShare(View view) {
		WorkManagerActivity.isShowrotate = true;
		isMobile = mMobileView.isModifyData();
		SharedPreferences sp = context.getSharedPreferences("BWCLEARDIALOG",
				Context.MODE_PRIVATE);
		sp.edit().putInt("isNotWorkID", pWorksID).commit();
		boolean status = false;
		boolean isImg = getSharedPreferences("BWLOCALBACKIMAGE", Context.MODE_PRIVATE).getBoolean(
				"isDelect", false);
		Log.d("onAlertDailog:::", " 返回::" + isImg);
		if (isImg) {
			status = mMobileView.onSaveMagicPen(true, isImg);
		} else {
			status = mMobileView.onSaveMagicPen(true, isImg);
		}
		String str = "数据已保存成功";
		shareDialog = new ShareDialog(context, shareClickListener);
		if (isMobile) {
			final SaveDialog saveDialog = new SaveDialog(this, str, status);
			if (status) {
				mProcessUseMsg.postDelayed(new Runnable() {

					@Override
					public void run() {
						saveDialog.Dimiss();
					}
				}, 600);

			}

		}

	}

	/**
	 * Opens ShareCreateActivity with the modified flag and the work position, then finishes this
	 * screen. clearAnimation stops any animation running on the canvas first.
	 */
	private void onShowShareAni(View view) {
		shareDialog.dismiss();
		Log.d(" MobileMain------>", " position::"+position);
		if (!isMobile) {
			isMobile = mMobileView.isModifyData();
		}
		mMobileView.clearAnimation();
		Intent intent = new Intent(context, ShareCreateActivity.class);
		intent.putExtra("ismobile", isMobile);
		intent.putExtra("magicAnim", position);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	/**
	 * Unlike the animation share, this keeps the activity alive under ShareImageActivity.
	 */
	private void onShowShareImg(View view) {
		shareDialog.dismiss();
		Intent intent = new Intent(context, ShareImageActivity.class);
		intent.putExtra("magicName", position);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Renders the canvas at screen size into a new ARGB_8888 bitmap, writes it as a timestamped
	 * PNG under DCIM/MagicImage on external storage, and asks the media scanner to scan that
	 * folder. A write failure only changes the message text. The dialog closes after 600 ms either
	 * way.
	 */
	private void onSaveToImage(View view) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		mMobileView.onDrawToImage(width, height);
		mMobileView.setBmpData(bitmap);
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = format.format(date) + ".png";
		String filePath = Environment.getExternalStorageDirectory()
				+ "/DCIM/MagicImage/" + filename;
		File result = new File(filePath);
		String str = "图片保存成功";
		try {
			GenericFun.saveBitmap(bitmap, result);
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory()
							+ "/DCIM/MagicImage/")));
		} catch (IOException e) {
			e.printStackTrace();
			str = "图片保存失败";
		}

		shareDialog.dismiss();
		final SaveDialog saveDialog = new SaveDialog(this, str, true);

		mProcessUseMsg.postDelayed(new Runnable() {

			@Override
			public void run() {
				saveDialog.Dimiss();
			}
		}, 600);

	}

	/**
	 * The line frame works in two taps. Tag 0 makes line the current tool and restores the last
	 * line type, with pen type 7 as the default. Tag jb, meaning line is already current, opens
	 * the line sub-bar. isSHowdote is set so that an incoming type 9 report leaves the icon alone.
	 */
	private void onShowLineLayout(View view) {
		System.out.println("ononon");
		isSHowdote = true;
		if (view.getId() == R.id.line_frame) {
			lineBtn.setSelected(true);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(false);
			editBtn.setSelected(false);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(false);
			lableBtn.setSelected(false);
			wordBtn.setSelected(false);
			playBtn.setSelected(false);

			fillBtn.setTag(0);
			lineBtn.setEnabled(true);
			Integer inte = (Integer) view.getTag();
			
			if ((inte == null ? 0 : inte) == 0) {
				lineFrame.setTag(R.drawable.jb);
				lineBtn.setBackgroundResource(R.drawable.jb);
				graphicsFrame.setTag(0);
				graphicsBtn.setBackgroundResource(0);
				Integer in = (Integer) lineBtn.getTag();
				in = (in == null ? 0 : in);
				// Each line-type drawable maps to a pen type: xt to 9, qx to 10, and xz or no tag
				// to 7. onSetLineBackResource holds the same table.
				if (in == R.drawable.line_selector_xt_main) {
					lineBtn.setImageResource(R.drawable.zexian);
					lineBtn.setSelected(true);
					mMobileView.onSetPenType(9);
				}else if (in == R.drawable.line_selector_qx_main) {
					lineBtn.setImageResource(R.drawable.yuanxian);
					lineBtn.setSelected(true);
					mMobileView.onSetPenType(10);
				} else if (in == R.drawable.line_selector_xz_main) {
					lineBtn.setImageResource(R.drawable.quxiann);
					lineBtn.setSelected(true);
					mMobileView.onSetPenType(7);
				}else {
					lineBtn.setImageResource(R.drawable.quxiann);
					lineBtn.setSelected(true);
					mMobileView.onSetPenType(7);
				}
			} else {
				graphicsBtn.setBackgroundResource(0);
				onShowLineToolBLayout(view);
			}

			// The bottom container's tag records the current tool: 1 line, 2 shape, 3 hammer, 4
			// selector, 5 rubber, 6 fill, 7 label, 8 play.
			mBottomTBarLayout.setTag(1);
		}
	}

	/**
	 * Uses the same two-tap pattern as the line frame. graphicsFrame starts with no tag, so its
	 * first tap applies the shape stored in graphicsBtn's tag, and a second tap opens the shape
	 * sub-bar.
	 */
	private void onShowShapeLayout(View view) {

		if (view.getId() == R.id.bottom_xz_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(true);
			hammerBtn.setSelected(false);
			editBtn.setSelected(false);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(false);
			lableBtn.setSelected(false);
			wordBtn.setSelected(false);
			playBtn.setSelected(false);

			fillBtn.setTag(0);

			Integer inte = (Integer) view.getTag();
			if ((inte == null ? 0 : inte) == 0) {
				graphicsFrame.setTag(R.drawable.jb);
				graphicsBtn.setBackgroundResource(R.drawable.jb);
				lineFrame.setTag(0);
				lineBtn.setBackgroundResource(0);

				Integer ite = (Integer) graphicsBtn.getTag();
				int inte1;
				// Shape drawables map to pen types: ba 25, liu 28, liumang 5, liustar 26, si 24,
				// star 2, wu 27, yuan 3, with yuan as the default. onSetShapeBackResource repeats
				// this table, so the two must change together.
				switch (inte1 = (ite == null ? 0 : ite)) {
				case R.drawable.shape_ba_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(25);
					break;
				case R.drawable.shape_liu_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(28);
					break;
				case R.drawable.shape_liumang_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(5);
					break;
				case R.drawable.shape_liustar_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(26);
					break;
				case R.drawable.shape_si_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(24);
					break;
				case R.drawable.shape_star_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(2);
					break;
				case R.drawable.shape_wu_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(27);
					break;
				case R.drawable.shape_yuan_main:
					graphicsBtn.setImageResource(inte1);
					mMobileView.onSetPenType(3);
					break;
				default:
					graphicsBtn.setImageResource(R.drawable.shape_yuan_main);
					mMobileView.onSetPenType(3);
					break;
				}

			} else {
				lineBtn.setBackgroundResource(0);
				onShowShapeToolBarLayout(view);
			}

			mBottomTBarLayout.setTag(2);
		}
	}

	/**
	 * Each single-tap tool follows the same steps. It selects only its own button, sets the line
	 * and shape frame tags to 0 so their next tap selects rather than opens a sub-bar, sets
	 * fillBtn's tag to 0, records itself in the bottom container tag and sets the pen type.
	 */
	private void onSetHammerPen(View view) {

		if (view.getId() == R.id.bottom_hammer_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(true);
			editBtn.setSelected(false);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(false);
			lableBtn.setSelected(false);
			wordBtn.setSelected(false);
			playBtn.setSelected(false);

			graphicsFrame.setTag(0);
			graphicsBtn.setBackgroundResource(0);
			lineFrame.setTag(0);
			lineBtn.setBackgroundResource(0);
			fillBtn.setTag(0);
			mBottomTBarLayout.setTag(3);
			mMobileView.onSetPenType(CommunalUtils.toolHammer);
		}
	}

	/**
	 * Selects the text tool and puts back the default line icon. The font highlight is restored
	 * from wordBtn's tag (0 mr, 1 jzt, 2 sxt). mode is set to WORD so touches go to text input,
	 * and the word bar slides in.
	 */
	private void onShowWordLayout(View v) {
		if (v.getId() == R.id.bottom_word_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(false);
			editBtn.setSelected(false);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(false);
			lableBtn.setSelected(false);
			wordBtn.setSelected(true);
			playBtn.setSelected(false);

			graphicsFrame.setTag(0);
			graphicsBtn.setBackgroundResource(0);
			lineFrame.setTag(0);
			lineBtn.setImageResource(R.drawable.bottom_line_open_home_main);
			lineBtn.setBackgroundResource(0);
			fillBtn.setTag(0);
			mMobileView.onSetPenType(CommunalUtils.toolText);
			Integer inte = (Integer) wordBtn.getTag();
			inte = (inte == null ? 0 : inte);
			if (inte == 0) {
				word_jzt.setSelected(false);
				word_mr.setSelected(true);
				word_sxt.setSelected(false);
			}
			if (inte == 1) {
				word_jzt.setSelected(true);
				word_mr.setSelected(false);
				word_sxt.setSelected(false);
			}
			if (inte == 2) {
				word_jzt.setSelected(false);
				word_mr.setSelected(false);
				word_sxt.setSelected(true);
			}
			mode = WORD;
			onShowWordToolBarLayout(v);
		}
	}

	/**
	 * Starts playback and hides the bars. The canvas touch listener stays removed until the stop
	 * button or onPlayEnd restores it.
	 */
	private void onSetPlayMagicPen(View view) {

		if (view.getId() == R.id.bottom_play_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(false);
			editBtn.setSelected(false);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(false);
			lableBtn.setSelected(false);
			wordBtn.setSelected(false);
			playBtn.setSelected(true);

			graphicsFrame.setTag(0);
			graphicsBtn.setBackgroundResource(0);
			lineFrame.setTag(0);
			lineBtn.setBackgroundResource(0);
			fillBtn.setTag(0);
			mBottomTBarLayout.setTag(8);
			mMobileView.onPlayAnima(true);
			mMobileView.setClickable(false);
			onPlayStateHideToolbarLayout(view);
		}

	}

	/**
	 * Builds a new LabelDialog on every tap. updateIcon() does nothing until one has been built
	 * here.
	 */
	private void onShowLableLayout(View v) {
		if (v.getId() == R.id.bottom_ku_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(false);
			editBtn.setSelected(false);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(false);
			lableBtn.setSelected(true);
			wordBtn.setSelected(false);
			playBtn.setSelected(false);

			graphicsFrame.setTag(0);
			graphicsBtn.setBackgroundResource(0);
			lineFrame.setTag(0);
			lineBtn.setBackgroundResource(0);
			fillBtn.setTag(0);
			// lineBtn is disabled for the label, rubber and fill tools and enabled again by the
			// line-type paths.
			lineBtn.setEnabled(false);

			long star = System.currentTimeMillis();
			mLabelDialog = new LabelDialog(this, mMobileView);
			Log.d("label---->", "teime:" + (System.currentTimeMillis() - star));
			mLabelDialog.SetItemClickListener();
			mBottomTBarLayout.setTag(7);
		}
	}

	private void onSetRubberPen(View v) {
		if (v.getId() == R.id.bottom_rubber_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(false);
			editBtn.setSelected(false);
			rubberBtn.setSelected(true);
			fillBtn.setSelected(false);
			lableBtn.setSelected(false);
			wordBtn.setSelected(false);
			playBtn.setSelected(false);

			graphicsFrame.setTag(0);
			graphicsBtn.setBackgroundResource(0);
			lineFrame.setTag(0);
			lineBtn.setEnabled(false);
			lineBtn.setBackgroundResource(0);
			fillBtn.setTag(0);
			mBottomTBarLayout.setTag(5);
			mMobileView.onSetPenType(CommunalUtils.toolErase);
		}

	}

	/**
	 * The selection tool is the one onDownHideBottomToolBar falls back to for id 1.
	 */
	private void onSetSelectorPen(View v) {
		if (v.getId() == R.id.bottom_selector_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(false);
			editBtn.setSelected(true);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(false);
			lableBtn.setSelected(false);
			wordBtn.setSelected(false);
			playBtn.setSelected(false);
			graphicsFrame.setTag(0);
			graphicsBtn.setBackgroundResource(0);
			lineFrame.setTag(0);
			lineBtn.setBackgroundResource(0);
			fillBtn.setTag(0);
			mBottomTBarLayout.setTag(4);
			mMobileView.onSetPenType(CommunalUtils.toolSelect);
		}
	}

	private void onShowFillLayout(View view) {
		if (view.getId() == R.id.bottom_tc_frame) {
			lineBtn.setSelected(false);
			graphicsBtn.setSelected(false);
			hammerBtn.setSelected(false);
			editBtn.setSelected(false);
			rubberBtn.setSelected(false);
			fillBtn.setSelected(true);
			lableBtn.setSelected(false);
			wordBtn.setSelected(false);
			playBtn.setSelected(false);
			graphicsFrame.setTag(0);
			graphicsBtn.setBackgroundResource(0);
			lineFrame.setTag(0);
			lineBtn.setEnabled(false);
			lineBtn.setBackgroundResource(0);
			// Fill is the one bottom tool that sets fillBtn's tag to 1. The other tool paths here
			// set it to 0.
			fillBtn.setTag(1);

			mBottomTBarLayout.setTag(6);
			mMobileView.onSetPenType(CommunalUtils.toolfill);

		}

	}

	/**
	 * Slides the colour button down out of view and opens a ColorDialog sized to the content area,
	 * passing it the bars, saved colours, swatch, fill button and canvas. ColorDialog's static
	 * setup runs after show, and listener handles its saved-slot and preset buttons.
	 */
	private void onShowColorDialog(View view) {
		colorBtnHeight = colorBtn.getHeight();
		colorBtn.startAnimation(onToolBarAnimation(150, 0, 0, 0, colorBtnHeight));
		colorBtn.setVisibility(View.GONE);
		Rect outRect = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(
				outRect);
		mColorDialog = new ColorDialog(context, R.style.like_toast_dialog,
				outRect, mTopToolbarLayout, mGoneBToolBarLayout, colorList,
				saveUtils, colorBackImg, fillBtn, mMobileView);
		mColorDialog.show();
		ColorDialog.onShowPickColor();
		ColorDialog.onSetNewBackgroundColor();

		ColorDialog.setColor(listener);

	}

	/**
	 * Resets mode so the canvas stops treating touches as text. ANIM_GONELINE brings the main bar back
	 * after the sub-bar has slid out. The line pen is then reselected from the tag on lineBtn.
	 */
	private void onBackCloseLLayout(View view) {
		mode = NONE;
		mAnimaGoneToolBar = CommunalUtils.ANIM_GONELINE;
		mLineToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, 0,
				mLineHeight));
		mbackLBtn.startAnimation(onToolBarAnimation(150, 0, -mLineHeight, 0, 0));
		TimeCount time = new TimeCount(150, 100);
		time.start();
		onSetLineBackResource(lineBtn);
	}

	/**
	 * ANIM_GONEWORD restores the main bar. The word tool is dropped, and the line tool is reselected
	 * through onSetLineBackResource. isSHowdote is set so that the next tool-change report of type
	 * 9 leaves the line icon as it is.
	 */
	private void onBackCloseWordLayout(View view) {
		mode = NONE;
		mAnimaGoneToolBar = CommunalUtils.ANIM_GONEWORD;
		mWordHeight = mWordToolBarLayout.getHeight();
		mWordToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, 0,
				mWordHeight));
		mword_back.startAnimation(onToolBarAnimation(150, 0, -mWordHeight, 0, 0));
		TimeCount time = new TimeCount(150, 100);
		time.start();
		iniState();
		isSHowdote = true;

		onSetLineBackResource(lineBtn);
	}

	/**
	 * Clears the selected state of all nine bottom tool buttons, leaving pen type and tags
	 * unchanged.
	 */
	public void iniState() {
		lineBtn.setSelected(false);
		graphicsBtn.setSelected(false);
		hammerBtn.setSelected(false);
		editBtn.setSelected(false);
		rubberBtn.setSelected(false);
		fillBtn.setSelected(false);
		lableBtn.setSelected(false);
		wordBtn.setSelected(false);
		playBtn.setSelected(false);
	}

	/**
	 * Reapplies the line type from the given view's tag, and every caller passes lineBtn. It then
	 * marks the line frame current with the jb tag, so the next tap on it opens the sub-bar.
	 */
	private void onSetLineBackResource(View view) {
		Integer inte = (Integer) view.getTag();
		inte = (inte == null ? 0 : inte);
		if (inte == R.drawable.line_selector_xt_main) {
			lineBtn.setImageResource(R.drawable.zexian);
			lineBtn.setSelected(true);
			mMobileView.onSetPenType(9);
		} else if (inte == R.drawable.line_selector_qx_main) {
			lineBtn.setImageResource(R.drawable.yuanxian);
			lineBtn.setSelected(true);
			mMobileView.onSetPenType(10);
		} else if (inte == R.drawable.line_selector_xz_main) {
			lineBtn.setImageResource(R.drawable.quxiann);
			lineBtn.setSelected(true);
			mMobileView.onSetPenType(7);
		} else {
			lineBtn.setImageResource(R.drawable.quxiann);
			lineBtn.setSelected(true);
			mMobileView.onSetPenType(7);
		}
		lineFrame.setTag(R.drawable.jb);
		lineBtn.setBackgroundResource(R.drawable.jb);
		lineBtn.setEnabled(true);
	}

	/**
	 * ANIM_GONESHAPE restores the main bar after the shape sub-bar, and the shape stored in
	 * graphicsBtn's tag is reapplied.
	 */
	private void onBackCloseSLayout(View view) {
		mAnimaGoneToolBar = CommunalUtils.ANIM_GONESHAPE;
		mShapeHeight = mShapeToolBarLayout.getHeight();
		mShapeToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0, 0,
				mShapeHeight));
		mBackSBtn.startAnimation(onToolBarAnimation(150, 0, -mShapeHeight, 0, 0));
		TimeCount time = new TimeCount(150, 100);
		time.start();
		onSetShapeBackResource(graphicsBtn);

	}

	/**
	 * Only the icon and pen type change here. The frame tags are left as they are.
	 */
	private void onSetShapeBackResource(View view) {
		Integer inte = (Integer) view.getTag();
		int inte1;
		switch (inte1 = (inte == null ? 0 : inte)) {
		case R.drawable.shape_ba_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(25);
			break;
		case R.drawable.shape_liu_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(28);
			break;
		case R.drawable.shape_liumang_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(5);
			break;
		case R.drawable.shape_liustar_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(26);
			break;
		case R.drawable.shape_si_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(24);
			break;
		case R.drawable.shape_star_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(2);
			break;
		case R.drawable.shape_wu_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(27);
			break;
		case R.drawable.shape_yuan_main:
			graphicsBtn.setImageResource(inte1);
			mMobileView.onSetPenType(3);
			break;
		default:
			graphicsBtn.setImageResource(R.drawable.shape_yuan_main);
			mMobileView.onSetPenType(3);
			break;
		}
	}

	private void onBackCloseFLayout(View view) {

	}

	/**
	 * Picks the fill icon from the fill-type tag: kg gives fill_lkg_main, kg_ gives fill_tc_main,
	 * and anything else, including 0 or 1, gives the default open icon.
	 */
	private void onSetFillBackResource(View view) {
		Integer inte = (Integer) view.getTag();
		inte = (inte == null ? 0 : inte);
		if (inte == R.drawable.fill_selector_kg_main) {
			fillBtn.setImageResource(R.drawable.fill_lkg_main);
		} else if (inte == R.drawable.fill_selector_kg__main) {
			fillBtn.setImageResource(R.drawable.fill_tc_main);
		} else {
			fillBtn.setImageResource(R.drawable.bottom_tc_open_home_main);
		}

	}

	/**
	 * Each line-type setter stores its drawable in lineBtn's tag, applies it, and closes the
	 * sub-bar, whose close step applies the tag again. Yuhu stores qx (pen type 10), Quline stores
	 * xt (9) and Zheline stores xz (7).
	 */
	private void onSetYuhuLineType(View view) {
		lineBtn.setTag(R.drawable.line_selector_qx_main);
		onSetLineBackResource(lineBtn);
		onBackCloseLLayout(view);

	}

	private void onSetQulineType(View view) {
		lineBtn.setTag(R.drawable.line_selector_xt_main);
		onSetLineBackResource(lineBtn);
		onBackCloseLLayout(view);
	}

	private void onSetZhelineType(View view) {
		lineBtn.setTag(R.drawable.line_selector_xz_main);
		onSetLineBackResource(lineBtn);
		onBackCloseLLayout(view);
	}

	/**
	 * Shape setters set the three line-type button tags to -1, so onTouch reads them as not
	 * chosen. They then store the shape drawable and close the shape sub-bar. onSetLiuMShapeType
	 * leaves those tags as they are.
	 */
	private void onSetCicShapeType(View view) {
		mQuBtn.setTag(-1);
		mYuBtn.setTag(-1);
		mZheBtn.setTag(-1);
		graphicsBtn.setTag(R.drawable.shape_yuan_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	private void onSetTyShapeType(View view) {
		mQuBtn.setTag(-1);
		mYuBtn.setTag(-1);
		mZheBtn.setTag(-1);
		graphicsBtn.setTag(R.drawable.shape_si_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	private void onSetStarShapeType(View view) {
		mQuBtn.setTag(-1);
		mYuBtn.setTag(-1);
		mZheBtn.setTag(-1);
		graphicsBtn.setTag(R.drawable.shape_star_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	private void onSetWuShapeType(View view) {
		mQuBtn.setTag(-1);
		mYuBtn.setTag(-1);
		mZheBtn.setTag(-1);
		graphicsBtn.setTag(R.drawable.shape_wu_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	private void onSetLiuShapeType(View view) {
		mQuBtn.setTag(-1);
		mYuBtn.setTag(-1);
		mZheBtn.setTag(-1);
		graphicsBtn.setTag(R.drawable.shape_liu_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	private void onSetLiuStarShapeType(View view) {
		mQuBtn.setTag(-1);
		mYuBtn.setTag(-1);
		mZheBtn.setTag(-1);
		graphicsBtn.setTag(R.drawable.shape_liustar_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	private void onSetBaShapeType(View view) {
		mQuBtn.setTag(-1);
		mYuBtn.setTag(-1);
		mZheBtn.setTag(-1);
		graphicsBtn.setTag(R.drawable.shape_ba_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	private void onSetLiuMShapeType(View view) {
		graphicsBtn.setTag(R.drawable.shape_liumang_main);
		onSetShapeBackResource(graphicsBtn);
		onBackCloseSLayout(view);
	}

	/**
	 * The fill variant is kept in fillBtn's tag. onBackCloseFLayout has an empty body.
	 */
	private void onSetKgFillColor(View view) {
		fillBtn.setTag(R.drawable.fill_selector_kg_main);
		onBackCloseFLayout(view);
	}

	private void onSetLkgFillColor(View view) {
		fillBtn.setTag(R.drawable.fill_selector_kg__main);
		onBackCloseFLayout(view);
	}

	/**
	 * The name holds the time down to the millisecond, so each capture gets its own file. The
	 * path is kept for onActivityResult request 0.
	 */
	private File onCreateImageFile() throws IOException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		String timeStamp = format.format(new Date());
		String imageFileName = "photo" + timeStamp + ".jpg";
		File image = new File(CommonUtils.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Opens the background chooser. isCtrlBOOLEAN stays false until ctrl_ok_btn confirms, so
	 * gestures in the meantime do not hide the bars.
	 */
	public void showBackground() {
		isCtrlBOOLEAN = false;

		selectorDialog = new SelectorBackground(this);
		selectorDialog.setOnItemClickListener(selectorBacklistener);

	}

	/**
	 * One-shot countdown whose onFinish completes the sub-bar swap named by mAnimaGoneToolBar. The
	 * timer is built on the UI thread inside click handlers, so onFinish runs there and may touch
	 * views.
	 */
	public class TimeCount extends CountDownTimer {

		private SaveDialog timeDialog;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		/**
		 * This overload also keeps a SaveDialog in timeDialog, and onFinish does not read it.
		 */
		public TimeCount(long millisInFuture, long countDownInterval,SaveDialog saveDialog) {
			super(millisInFuture, countDownInterval);
			timeDialog = saveDialog;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// The code set just before time.start() chooses the follow-up. ANIM_GONELINE,
			// ANIM_GONESHAPE and ANIM_GONEWORD bring the main bottom bar back after the line, shape
			// or word bar closes. ANIM_GONELTOOLBAR, ANIM_GONESTOOLBAR and ANIM_GONEWTOOLBAR slide in
			// the line, shape or word sub-bar. Every branch ends at ANIM_NORMAL, the idle value.
			if (mAnimaGoneToolBar == CommunalUtils.ANIM_GONELINE) {// 线条
				mBottomTBarLayout.startAnimation(onToolBarAnimation(150, 0, 0,
						mLineHeight, 0));
				mBottomTBarLayout.setVisibility(View.VISIBLE);
				mGoneLineSelectLayout.setVisibility(LinearLayout.GONE);
				mAnimaGoneToolBar = CommunalUtils.ANIM_NORMAL;
			} else if (mAnimaGoneToolBar == CommunalUtils.ANIM_GONESHAPE) {
				mBottomTBarLayout.startAnimation(onToolBarAnimation(150, 0, 0,
						mShapeHeight, 0));
				mBottomTBarLayout.setVisibility(View.VISIBLE);
				mGoneShapeSelectLayout.setVisibility(LinearLayout.GONE);
				mAnimaGoneToolBar = CommunalUtils.ANIM_NORMAL;
			} else if (mAnimaGoneToolBar == CommunalUtils.ANIM_GONEWORD) {
				mBottomTBarLayout.startAnimation(onToolBarAnimation(150, 0, 0,
						mWordHeight, 0));
				mBottomTBarLayout.setVisibility(View.VISIBLE);
				mGoneWordSelectLayout.setVisibility(LinearLayout.GONE);
				mAnimaGoneToolBar = CommunalUtils.ANIM_NORMAL;
			} else if (mAnimaGoneToolBar == CommunalUtils.ANIM_GONELTOOLBAR) {
				mLineToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0,
						mLineHeight, 0));
				mbackLBtn.startAnimation(onToolBarAnimation(150, -mLineHeight, 0,
						0, 0));
				mGoneLineSelectLayout.setVisibility(LinearLayout.VISIBLE);
				mAnimaGoneToolBar = CommunalUtils.ANIM_NORMAL;
			} else if (mAnimaGoneToolBar == CommunalUtils.ANIM_GONESTOOLBAR) {
				mShapeToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0,
						mShapeHeight, 0));
				mBackSBtn.startAnimation(onToolBarAnimation(150, -mShapeHeight, 0,
						0, 0));
				mGoneShapeSelectLayout.setVisibility(LinearLayout.VISIBLE);
				mAnimaGoneToolBar = CommunalUtils.ANIM_NORMAL;
			} else if (mAnimaGoneToolBar == CommunalUtils.ANIM_GONEWTOOLBAR) {
				mWordToolBarLayout.startAnimation(onToolBarAnimation(150, 0, 0,
						mWordHeight, 0));
				mword_back.startAnimation(onToolBarAnimation(150, -mWordHeight, 0,
						0, 0));
				mGoneWordSelectLayout.setVisibility(LinearLayout.VISIBLE);
				mAnimaGoneToolBar = CommunalUtils.ANIM_NORMAL;
			} else {

				mAnimaGoneToolBar = CommunalUtils.ANIM_NORMAL;
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// action_settings is consumed with no action, and other items go to the default handling.
		if (id == R.id.action_settings) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * REQUEST_TAKE_PHOTO is the camera, whose image is at mCurrentPhotoPath once it returns
	 * RESULT_OK; a cancelled capture changes nothing. REQUEST_LOCAL_PHOTO is the photo picker, which
	 * returns its path in the "position" extra. Result codes 2 and 3 come from the word editor and
	 * are checked whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == CommunalUtils.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			Log.d("photopaht----->", "path:" + mCurrentPhotoPath);
			// The photo becomes the new background, and the control bars let the user confirm,
			// rotate or cancel it.
			onShowCtrlToolBarLayout(mMobileView);
			mMobileView.SetBackImage(-1, false, mCurrentPhotoPath,true);
		}
		if (requestCode == CommunalUtils.REQUEST_LOCAL_PHOTO) {
			Log.d("photopaht----->", "path:" + mCurrentPhotoPath);
			if (intent != null) {

				String path = intent.getStringExtra("position");

				if (path != null) {
					onShowCtrlToolBarLayout(mMobileView);
					mMobileView.SetBackImage(-1, false, path,true);
				}
			}

		}
		// A word editor result of 2 leaves text mode. If the returned text is not empty, it also
		// closes the word bar, selects editBtn and passes the text, its length and the editStr
		// flag to the canvas. Empty text keeps the word bar open.
		if (resultCode == 2) {
			mode = NONE;
			if (intent != null) {
				editTextStr = intent.getStringExtra("text");
				IsEditTextStr = intent.getBooleanExtra("editStr", false);
				if (!TextUtils.isEmpty(editTextStr)) {
					onBackCloseWordLayout(wordBtn);
					iniState();
					editBtn.setSelected(true);
					Log.d("text----", "text:" + editTextStr + " lenght:"
							+ editTextStr.length() + " IsEditTextStr:"
							+ IsEditTextStr);
					mMobileView.onInputText(editTextStr, editTextStr.length(),
							IsEditTextStr);
				}

			}
		}
		// A result of 3 only moves the highlight back to the word button.
		if (resultCode == 3) {
			iniState();

			wordBtn.setSelected(true);
		}
	}

	/**
	 * Row 0 opens the local photo picker. Row 1 opens the camera, writing to a new file from
	 * onCreateImageFile. Rows 2 and up apply built-in background position−2, so row 5 gives 3, and
	 * enter background-edit mode. If the photo file cannot be created, the camera does not start
	 * and the chooser stays open.
	 */
	AdapterView.OnItemClickListener selectorBacklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				Intent photoIntent = new Intent(MobileMain.this,
						LocalPhotoActivity.class);
				selectorDialog.dismiss();
				photoIntent.putExtra("activity", "activity");
				startActivityForResult(photoIntent, CommunalUtils.REQUEST_LOCAL_PHOTO);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
			if (position == 1) {
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(onCreateImageFile()));
					selectorDialog.dismiss();
					startActivityForResult(takePictureIntent, CommunalUtils.REQUEST_TAKE_PHOTO);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (position >= 2) {
				String string = String.valueOf((position - 2));
				Log.d("backIamge---?", "string:" + string);
				selectorDialog.dismiss();
				onShowCtrlToolBarLayout(view);
				mMobileView.SetBackImage((position - 2), false, null, false);
			}
		}
	};

	/**
	 * Handles the sub-bar buttons. The line-type buttons also tag themselves (yuhu 1, qu 2, zhe 3)
	 * for onTouch. The font buttons store the choice in wordBtn's tag and send font codes 1, 0 or
	 * 2. The stop button ends playback and restores the bars.
	 */
	private View.OnClickListener onGoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.line_back_btn:
				onBackCloseLLayout(v);
				break;
			case R.id.yuhu_line_btn:
				onSetYuhuLineType(v);
				mYuBtn.setTag(1);
				
				break;
			case R.id.qu_line_btn:
				onSetQulineType(v);
				mQuBtn.setTag(2);
				
				break;
			case R.id.zhe_line_btn:
				onSetZhelineType(v);
				mZheBtn.setTag(3);
				
				break;

			case R.id.back_shape_btn:
				onBackCloseSLayout(v);
				break;
			case R.id.yuanline_btn:
				onSetCicShapeType(v);
				break;
			case R.id.tyline_btn:
				onSetTyShapeType(v);
				break;
			case R.id.starline_btn:
				onSetStarShapeType(v);
				break;
			case R.id.wuline_btn:
				onSetWuShapeType(v);
				break;
			case R.id.liuline_btn:
				onSetLiuShapeType(v);
				break;
			case R.id.liustarline_btn:
				onSetLiuStarShapeType(v);
				break;
			case R.id.baline_btn:
				onSetBaShapeType(v);
				break;
			case R.id.yuanfangline_btn:
				onSetLiuMShapeType(v);
				break;
			case R.id.word_back_btn:
				onBackCloseWordLayout(v);
				break;
			case R.id.word_mr_btn:
				// All three font buttons are cleared before the chosen one is set, so exactly one
				// stays selected.
				word_jzt.setSelected(false);
				word_mr.setSelected(false);
				word_sxt.setSelected(false);
				word_mr.setSelected(true);
				wordBtn.setTag(0);
				mMobileView.onSetFont(1);
				break;
			case R.id.word_jzt_btn:
				word_jzt.setSelected(false);
				word_mr.setSelected(false);
				word_sxt.setSelected(false);
				word_jzt.setSelected(true);
				wordBtn.setTag(1);
				mMobileView.onSetFont(0);
				break;
			case R.id.word_sxt_btn:
				word_jzt.setSelected(false);
				word_mr.setSelected(false);
				word_sxt.setSelected(false);
				word_sxt.setSelected(true);
				wordBtn.setTag(2);
				mMobileView.onSetFont(2);
				break;
			case R.id.magic_stop_img:
				mMobileView.onPlayAnima(false);
				mMobileView.setClickable(true);
				onStopShowToolbarLayout(v);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ShareDialog buttons. The animation share clears BWSTROKE and leaves for ShareCreateActivity,
	 * the image share opens ShareImageActivity, and save_as writes a PNG.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shareani:
				SharedPreferences strokeShare = getSharedPreferences("BWSTROKE",
						Context.MODE_PRIVATE);
				strokeShare.edit().clear().commit();
				onShowShareAni(v);
				break;

			case R.id.shaerpic:
				onShowShareImg(v);
				break;
			case R.id.save_as:
				onSaveToImage(v);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Sends the work through ShareSDK's QQ platform. The work name is the title, the description
	 * is the text, and the URL is both the link and the image URL. Results return through
	 * onComplete, onError and onCancel on this activity. isMobile is set once the call returns.
	 */
	private void shareToQQ(String title,String workName,String imagePath,String pathUrl) {
		Platform.ShareParams set = new Platform.ShareParams();
		set.setTitle(workName);
		set.setText(title);
		set.setTitleUrl(pathUrl);
		set.setImageUrl(pathUrl);
		set.setImagePath(imagePath);
		set.setShareType(4);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(this);
		qq.share(set);
		isMobile=true;
}

	/**
	 * Qzone takes the description as site name and text, and the URL as site, title and image URL.
	 */
	private void shareToQzone(String title,String workName,String imagePath,String pathUrl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setSite(title);
		sp.setSiteUrl(pathUrl);
		sp.setTitle(workName);
		sp.setTitleUrl(pathUrl);
		sp.setImageUrl(pathUrl);
		sp.setText(title);
		Log.d("iamge   path", "path:" + imagePath);
		sp.setImagePath(imagePath);
		sp.setShareType(4);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
		isMobile=true;
	}

	/**
	 * The URL is percent-encoded and placed in the text between the description and a fixed
	 * suffix. No link field is set, only the text and the local image.
	 */
	private void shareToSina(String title,String imagePath,String pathUrl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		String encodedUrl = null;
		try {
			encodedUrl = URLEncoder.encode(pathUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("utf---url", "url:" + encodedUrl);
		String shareText = title + " " + encodedUrl + " " + "来自@示例画笔";
		sp.setText(shareText);
		sp.setImagePath(imagePath);
		sp.setShareType(6);
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.setPlatformActionListener(this);
		sina.share(sp);
		isMobile=true;
	}

	/**
	 * WeChat uses the work name as title and the description as text. The moments share below
	 * swaps these two.
	 */
	private void shareToWechat(String title,String workName,String imagePath,String pathUrl) {
		 Platform.ShareParams wechat = new Platform.ShareParams();
		 Log.d("title-----","title:"+title);
		 Log.d("workName-----","workName:"+workName);
		 wechat.setTitle(workName);
		 wechat.setText(title);
		 wechat.setImageUrl(pathUrl);
		 wechat.setImagePath(imagePath);
		 wechat.setUrl(pathUrl);
		 wechat.setShareType(4);
		 Platform weixin = ShareSDK.getPlatform(this,Wechat.NAME);
		 weixin.isClientValid();
		 weixin.setPlatformActionListener(this);
		 weixin.share(wechat);
		 isMobile=true;
	}
	
	private void shareToWechatMoments(String title,String workName,String imagePath,String pathUrl) {
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		 Log.d("title-----","title:"+title);
		 Log.d("workName-----","workName:"+workName);
		 wechatMoments.setTitle(title);
		 wechatMoments.setText(workName);
		 wechatMoments.setImageUrl(pathUrl);
		 wechatMoments.setImagePath(imagePath);
		 wechatMoments.setUrl(pathUrl);
		 wechatMoments.setShareType(4);
		 Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
		 wechatMoment.setPlatformActionListener(this);
		 wechatMoment.share(wechatMoments);
		 isMobile=true;
	}

	/**
	 * Each ShareSDK callback only posts a code to handler, which shows the toast on the main
	 * thread where handler was created.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(6);
	}

	/**
	 * Platform names map to message codes 1 to 5, all showing the same success toast. A platform
	 * with another name posts nothing.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {

		if (arg0.getName().equals(QQ.NAME)) {
			handler.sendEmptyMessage(1);
		} else if (arg0.getName().equals(QZone.NAME)) {
			handler.sendEmptyMessage(2);
		} else if (arg0.getName().equals(SinaWeibo.NAME)) {
			handler.sendEmptyMessage(3);
		} else if (arg0.getName().equals(Wechat.NAME)) {
			handler.sendEmptyMessage(4);
		} else if (arg0.getName().equals(WechatMoments.NAME)) {
			handler.sendEmptyMessage(5);
		}

	}

	/**
	 * Code 7 carries the throwable's message, which is appended to the failure toast.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 7;
		msg.obj = arg2.getMessage();
		handler.sendMessage(msg);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG)
						.show();
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_LONG)
						.show();
				break;
			case 7:
				Toast.makeText(getApplicationContext(),
						"分享失败" + msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	/**
	 * Follows the same exit steps as the no-changes path of onWorkDisplay, but it saves the work,
	 * with false as the last argument, before closing the canvas and returning to
	 * WorkManagerActivity.
	 */
	private void saveMagicPen() {
		CommunalUtils.ISLOAD = false;
		Intent intent = new Intent();
		intent.setAction("com.magicpen");
		sendBroadcast(intent);
		SharedPreferences shareAim = getSharedPreferences("BWLOCALIMAGE",
				Context.MODE_PRIVATE);
		shareAim.edit().clear().commit();
		SharedPreferences stroke = getSharedPreferences("BWSTROKE", Context.MODE_PRIVATE);
		stroke.edit().clear().commit();
		SharedPreferences preferences = getSharedPreferences(
				"BWWORKIDFILE", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
		SharedPreferences mCAnimPrefrences = getSharedPreferences(
				"CreateAnim", Context.MODE_PRIVATE);
		mCAnimPrefrences.edit().clear().commit();
		SharedPreferences workPrefrences = getSharedPreferences(
				"BWMAGICPEN", Context.MODE_PRIVATE);
		workPrefrences.edit().clear().commit();
		SharedPreferences guidWorkPrefrence = getSharedPreferences(
				"BWMAGICPENGUID", Context.MODE_PRIVATE);
		guidWorkPrefrence.edit().clear().commit();
		Log.d("lcoalBackImgPath:::", " localBackImgPath::"
				+ localBackImgPath);
		mMobileView.SaveMagicPen(width, height, true, false);
		mMobileView.onCloseCavas();
		GenericFun.setPosition(position);
		Intent intent11 = new Intent(context,
				WorkManagerActivity.class);
		startActivity(intent11);
		finish();
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * Adapter over listData. getView inflates item_popup_list once per row view and recycles it
	 * through the viewHolder tag. It writes no item text into the row.
	 */
	class myAdapter extends BaseAdapter {
		private Context context;
		private List<String> listData;

		public myAdapter(Context context, List<String> listData) {
			this.context = context;
			this.listData = listData;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder = null;
			if (convertView == null) {
				holder = new viewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_popup_list, null);

				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			return convertView;
		}

	}

	/**
	 * Main-thread handler for upload progress. Message 1 shows the panel and starts the spinner
	 * only if none is running, 2 hides the panel and stops the spinner, and 3 writes the
	 * percentage text. The save dialogs also post their 600 ms dismiss here.
	 */
	Handler mProcessUseMsg = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				progress_dialog.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.VISIBLE);
				if (anicount == 0) {
					progress_bar.startAnimation(rotateAnimation);
				}

				break;

			}
			case 2: {
				String str = (String) msg.obj;
				Log.d("progressed----->", "=2" + str);
				progress_dialog.setVisibility(View.GONE);
				progress_bar.clearAnimation();
				break;
			}
			case 3:
				isOK = false;
				String str = (String) msg.obj;
				Log.d("progressed----->", "=3" + str);
				progress_text.setText(str);
				break;
			default:
				break;
			}
		}

	};

	class viewHolder {
		TextView text;

	}

	/**
	 * Colour dialog buttons. Saved slot k uses entry size−k of colorList when it exists. With 4
	 * saved colours, slot 1 gives index 3 and slot 4 gives index 0, while slots 5 and 6 do
	 * nothing. Each entry sets the picker position from items 1 and 2 and the colour from item 0.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.choosecolor_save1:
				switch (colorList.size()) {
				case 1:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(0))[1],
							(colorList.get(0))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(0))[0],
							true, false);
					break;
				case 2:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(1))[1],
							(colorList.get(1))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(1))[0],
							true, false);
					break;
				case 3:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(2))[1],
							(colorList.get(2))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(2))[0],
							true, false);
					break;
				case 4:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(3))[1],
							(colorList.get(3))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(3))[0],
							true, false);
					break;
				case 5:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(4))[1],
							(colorList.get(4))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(4))[0],
							true, false);
					break;
				case 6:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(5))[1],
							(colorList.get(5))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(5))[0],
							true, false);
					break;
				}
				break;
			case R.id.choosecolor_save2:
				switch (colorList.size()) {
				case 2:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(0))[1],
							(colorList.get(0))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(0))[0],
							true, false);
					break;
				case 3:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(1))[1],
							(colorList.get(1))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(1))[0],
							true, false);
					break;
				case 4:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(2))[1],
							(colorList.get(2))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(2))[0],
							true, false);
					break;
				case 5:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(3))[1],
							(colorList.get(3))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(3))[0],
							true, false);
					break;
				case 6:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(4))[1],
							(colorList.get(4))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(4))[0],
							true, false);
					break;
				}
				break;
			case R.id.choosecolor_save3:
				switch (colorList.size()) {
				case 3:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(0))[1],
							(colorList.get(0))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(0))[0],
							true, false);
					break;
				case 4:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(1))[1],
							(colorList.get(1))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(1))[0],
							true, false);
					break;
				case 5:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(2))[1],
							(colorList.get(2))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(2))[0],
							true, false);
					break;
				case 6:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(3))[1],
							(colorList.get(3))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(3))[0],
							true, false);
					break;
				}
				break;
			case R.id.choosecolor_save4:
				switch (colorList.size()) {
				case 4:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(0))[1],
							(colorList.get(0))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(0))[0],
							true, false);
					break;
				case 5:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(1))[1],
							(colorList.get(1))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(1))[0],
							true, false);
					break;
				case 6:
					ColorDialog.mHueImage.onSetColorXY((colorList.get(2))[1],
							(colorList.get(2))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(2))[0],
							true, false);
					break;
				}
				break;
			case R.id.choosecolor_save5:
				if (colorList.size() == 5) {
					ColorDialog.mHueImage.onSetColorXY((colorList.get(0))[1],
							(colorList.get(0))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(0))[0],
							true, false);
				} else if (colorList.size() == 6) {
					ColorDialog.mHueImage.onSetColorXY((colorList.get(1))[1],
							(colorList.get(1))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(1))[0],
							true, false);
				}

				break;
			case R.id.choosecolor_save6:
				if (colorList.size() == 6) {
					ColorDialog.mHueImage.onSetColorXY((colorList.get(0))[1],
							(colorList.get(0))[2]);
					ColorDialog.mSalImage.setColor((int) (colorList.get(0))[0],
							true, false);
				}

				break;
			// Each preset button pairs a fixed picker position with a fixed colour and sends both
			// to ColorDialog's static views.
			case R.id.choosecolor_red:
				ColorDialog.mHueImage.onSetColorXY(720f, 387f);
				int color = Color.argb(255, 255, 0, 0);
				ColorDialog.mSalImage.setColor(color, true, false);
				break;
			case R.id.choosecolor_orange:
				ColorDialog.mHueImage.onSetColorXY(640f, 140f);
				int color2 = Color.argb(255, 255, 192, 0);
				ColorDialog.mSalImage.setColor(color2, true, false);
				break;
			case R.id.choosecolor_yellow:
				ColorDialog.mHueImage.onSetColorXY(595f, 43.5f);
				int color3 = Color.argb(255, 255, 255, 0);
				ColorDialog.mSalImage.setColor(color3, true, false);
				break;
			case R.id.choosecolor_green:
				ColorDialog.mHueImage.onSetColorXY(405f, 209f);
				int color4 = Color.argb(255, 146, 208, 80);
				ColorDialog.mSalImage.setColor(color4, true, false);
				break;
			case R.id.choosecolor_blue:
				ColorDialog.mHueImage.onSetColorXY(77.9f, 493.2f);
				int color5 = Color.argb(255, 0, 176, 240);
				ColorDialog.mSalImage.setColor(color5, true, false);
				break;
			case R.id.choosecolor_purple:
				ColorDialog.mHueImage.onSetColorXY(457.27f, 710.26f);
				int color6 = Color.argb(255, 112, 48, 160);
				ColorDialog.mSalImage.setColor(color6, true, false);
				break;
			}
		}
	};

	/**
	 * A Runnable whose run only logs a begin line and an end line.
	 */
	class UserProcessThread implements Runnable {
		UserProcessThread() {

		}

		public void run() {
			Log.e("MobileMain", "UserProcessThread begin");

			Log.e("MobileMain", "UserProcessThread end");
		}
	}
}
