/*
 * Custom Android View that drives a native drawing library, loaded in the static block, and passes
 * its results on to the app's activities. On each frame, onDraw asks native code to render at the
 * stored size w by h, hands it the view-sized bitmap, and then draws that bitmap. One of the
 * set-size methods (setViewWH, SetShareAnimWH or shareSetWH) stores the size, calls nativeInit and
 * starts a Handler loop that keeps calling native onTimer until Release removes it and calls
 * nativeFinalize. The notice methods turn result codes into toasts or forward them to the static
 * MobileMain and WorkManagerActivity references, which onInitInstance and setViewWH must assign
 * first. Static popup helpers pick a menu from the native selection type and install listeners
 * that call native edit operations.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Toast;

import com.dravora.yunji.MagicPen.PopWindow.PopupListAdapter;

/**
 * Besides the native methods, the Java side holds the drawing size, the frame bitmap, a repeating
 * timer, and static links to the host activities that every instance shares.
 */
public class MobileView extends View implements IMobileView{
    /**
     * Static: each constructor call overwrites it. Toasts and the activity casts use whichever
     * context was stored last.
     */
    private static Context context;
    /**
     * Stored by setMobilePaintParams together with lX and lY. The popup listeners act on the
     * MobileView passed to their onItemClick, not on this field.
     */
    private MobileView mMobileView;
    private WorkManagerActivity.GridAdapter adapter;
    /**
     * Off-screen ARGB_8888 buffer that onSizeChanged allocates at the layout size. onDraw has
     * native code fill it and then draws it at the origin. It stays null until the first size
     * change.
     */
    private Bitmap mMagicPenBitmap;
    public GestureDetector mGestureDetector;
    /**
     * Static so the static popup listeners can reach it. It is assigned only by onInitInstance, so
     * NoticePlayEnd, noticeChangeToolId, noticeToolBarMsg, noticeReleaseFinish, CreateEdit and the
     * none-selection menu throw NullPointerException before that call.
     */
    public static MobileMain mMobileMain = null;
    /**
     * Assigned only in setViewWH by casting the static context. noticeSyncCheck,
     * noticeUpdateWorksList(true), noticeUpdateWorksFinish(true) and the works menu need it.
     */
    public static WorkManagerActivity mWorksManager = null;
    /**
     * Read by getInstance and written only through setInstance, so it is null until some caller
     * registers a view.
     */
    public static MobileView mMobileViewInstance =null;
    /**
     * Rebuilt on every onDraw and applied to the canvas before the bitmap is drawn.
     */
    private PaintFlagsDrawFilter pfd;
    private QiuckLogin mQuickLogin = null;

    /**
     * Drawing size from InitCpp or a set-size method, not from layout. onMeasure reports it and
     * onDraw passes it to native rendering. Both values are zero until one of those runs, so the
     * view measures as 0 by 0 before then.
     */
    private int w;
    private int h;
    /**
     * Point stored by setMobilePaintParams, paired with mMobileView.
     */
    private float lX;
    private float lY;
    /**
     * Selection types as reported by GetSelectType. onPopupWindow shows a menu for NONE, SHAPE,
     * TEXT, GROUP and MAX.
     */
    public static final int _LAYER_NONE   = 0;
    public static final int _LAYER_FILL   = 1;   //填充
    public static final int _LAYER_SHAPE  = 2;   //形状
    public static final int _LAYER_TEXT   = 3;     //文字
    public static final int _LAYER_HANDCHAR = 4;   //脚印造字
    public static final int _LAYER_HANDTEXT = 5; //文字编辑
    public static final int _LAYER_FONT = 6;  //文字编辑
    public static final int _LAYER_GROUP = 7;
    public static final int _LAYER_PIXELTEXT = 8;   //位图的文字
    public static final int _LAYER_FILLLAYER = 9;//填充
    public static final int _LAYER_REC = 10;//画正方形
    public static final int _LAYER_FILLSHAPE = 11;//填充
    public static final int _LAYER_INFO = 12;
    /**
     * Although named MAX, onPopupWindow treats this value as a selection of several items and
     * shows the menu with copy, group, union add and custom library.
     */
    public static final int _LAYER_MAX = 13;

    static {
        // Loads the native library once, when the class is initialised. A failure is only printed,
        // so the class still loads and the first native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("MagicPenLibrary");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Native code library error.\n");
        }
    }

    /**
     * Views created from code get null attributes and style 0 through this chain. Only the
     * three-argument constructor stores the context.
     */
    public MobileView(Context context){
        this(context,null);

    }
    public MobileView(Context context, AttributeSet attrs){
        this(context,attrs,0);

    }
    public MobileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
    }

    /**
     * Returns whatever setInstance stored last, or null if it was never called.
     */
    public static MobileView getInstance(){
        return mMobileViewInstance;
    }

    /**
     * Overwrites the shared static slot; a later call from any other view replaces this one.
     */
    public void setInstance(MobileView mobileView){
        mMobileViewInstance= mobileView;
    }


    /**
     * The w and h parameters hide the fields of the same name. The bitmap gets the layout size,
     * while onDraw renders at the field size set by the set-size methods.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("------","---onSizeChanged w:"+w+" h:"+h);
        super.onSizeChanged(w,h,oldw,oldh);
        // A new bitmap is allocated on each size change and needs width × height × 4 bytes. For
        // example, 1080 × 1920 takes 8,294,400 bytes, about 8.3 MB.
        mMagicPenBitmap= Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * After super runs, the measure specs are overridden with the stored size. For example, after
     * setViewWH(1080, 1920) the view measures 1080 × 1920 whatever the parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w,h);
    }


    /**
     * The order each frame is native DrawToContext at w by h, then setBmpData with
     * mMagicPenBitmap, then drawBitmap. The bitmap must already exist from onSizeChanged, because
     * drawBitmap is given mMagicPenBitmap directly.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pDraw =new Paint();
        pDraw.setAntiAlias(true);
        pDraw.setDither(true);
        // A PaintFlagsDrawFilter with a clear mask of 0 removes no flags and adds anti-aliasing,
        // bitmap filtering and dithering to every paint used on this canvas.
        pfd=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
        DrawToContext( w,h );
        setBmpData(mMagicPenBitmap);
        canvas.setDrawFilter(pfd);
        canvas.drawBitmap(mMagicPenBitmap,0,0,pDraw);
    }

    //**************************************
    //*   函数说明：刷新屏幕
    //**************************************
    @Override
    public void InvalidateView() {
        // Only schedules a redraw; the native render happens later in onDraw. View.invalidate must
        // be called on the UI thread.
        super.invalidate();
    }

    /**
     * Forwards the end of playback to MobileMain.onPlayEnd. mMobileMain must already be set by
     * onInitInstance.
     */
    public void NoticePlayEnd(){
        Log.d("Play finish","finish");
        mMobileMain.onPlayEnd();
    }

    public void noticePenDataChang(int minWidth, int maxWidth) {

    }

    //**************************************
    //*   函数说明：按工具ID显示工具栏
    //**************************************
    public void noticeChangeToolId(int nID) {
        // Passes the tool id unchanged to MobileMain.onToolBarShow.
        mMobileMain.onToolBarShow(nID);
    }

    /**
     * Passes tipID unchanged to MobileMain.onToolbarHide. It needs onInitInstance to have run
     * first.
     */
    public void noticeToolBarMsg(int tipID) {
        mMobileMain.onToolbarHide( tipID );
    }

    //**************************************
    //*   函数说明：生成MagicPen完成
    //**************************************
    public void noticeReleaseFinish(int code, int now){
        Log.d("ReleaseFinish----","code:"+code+" now:"+now);
        // Both numbers are forwarded unchanged to MobileMain after being logged.
        mMobileMain.onNoticeReleaseFinish(code,now);
    }

    //**************************************
    //*   函数说明：扫二维码登录
    //**************************************
    public void noticeAuth(int errorCode) {
        // Each toast uses the static context from the most recently constructed view, not
        // necessarily this one.
        Log.d("noticeAuth----"," 1 errorCode:"+errorCode);
        // Only SUCCESS and REQUEST_FAIL show a toast; any other code is just logged.
        if(errorCode == CommunalUtils.SUCCESS){
            Log.d("扫码登录成功"," 2 扫码登录成功:"+errorCode);
            Toast.makeText( context,"登录成功",Toast.LENGTH_SHORT ).show();
        }
        if(errorCode == CommunalUtils.REQUEST_FAIL){
            Log.d("扫码登录请求失败","扫码登录请求失败");
            Toast.makeText( context,"扫码登录失败",Toast.LENGTH_SHORT ).show();
        }
    }
    //**************************************
    //*   函数说明：三方登录
    //**************************************
    public void noticeThirdAuth(int code){
        Log.d("noticeThirdAuth----"," code:"+code);
        // Only SUCCESS is success. KEY_INVALID and unlisted codes fall to the generic retry message.
        switch (code) {
            // JumpWorkManager runs before ISLOGIN, ISSHOWLOGIN and FIRSTTIME are updated, so any
            // synchronous read of those flags inside it still sees their earlier values.
            case CommunalUtils.SUCCESS:
                Toast.makeText( context,"授权登录成功",Toast.LENGTH_SHORT ).show();
                // With no registered QiuckLogin instance the jump is skipped, but the three login
                // flags below are still set.
                if(QiuckLogin.mQiuckLoginInstance != null){
                    Log.d("JumpWorkManager","mMobileView JumpWorkManager");
                    QiuckLogin.mQiuckLoginInstance.JumpWorkManager();
                }
                CommunalUtils.ISLOGIN  = true ;
                CommunalUtils.ISSHOWLOGIN =true;
                CommunalUtils.FIRSTTIME = 0;
                break;
            case CommunalUtils.PHONE_INVALID:
                Toast.makeText( context,"无效手机号",Toast.LENGTH_SHORT ).show();
                break;
            case CommunalUtils.SMSCODE_INVALID:
                Toast.makeText( context,"验证码无效",Toast.LENGTH_SHORT ).show();
                break;
            case CommunalUtils.REQUEST_FAIL:
                Toast.makeText( context,"请检查网络",Toast.LENGTH_SHORT ).show();
                break;
            case CommunalUtils.SERVER_ERROR:
                Toast.makeText( context,"链接错误",Toast.LENGTH_SHORT ).show();
                break;
            default:
                Toast.makeText( context,"稍后重试",Toast.LENGTH_SHORT ).show();
                break;
        }
    }
    //**************************************
    //*   函数说明：同步作品
    //**************************************
    public void noticeSync(int code) {
        Log.d("noticeSync----","code:"+code);
    }

    public void noticeSyncCheck(int code) {
        Log.d("noticeSyncCheck----","code:"+code);
        // Forwards the code to the works screen. This needs setViewWH to have assigned
        // mWorksManager; otherwise it is null here.
        mWorksManager.onSyncCheck(code);
    }
    //**************************************
    //*   函数说明：绑定
    //**************************************
    public void noticeBinding(int code,int arg) {
        Log.d("noticeBinDing----","code:"+code+" arg:"+arg);
        // arg chooses the message table. 0 is the phone binding. 100 shows toasts only for
        // PHONE_INVALID and REQUEST_FAIL and stays silent otherwise. Any other arg uses the
        // third-party table.
        switch (arg) {
            // Only the phone table reports SMSCODE_INVALID. Its five codes must be distinct
            // constants for this switch to compile.
            case 0: //手机绑定
                switch (code) {
                    case CommunalUtils.SUCCESS://绑定成功
                        Toast.makeText( context,"绑定成功",Toast.LENGTH_SHORT ).show();
                        break;
                    case CommunalUtils.PHONE_INVALID://无效手机号
                        Toast.makeText( context,"无效手机号",Toast.LENGTH_SHORT ).show();
                        break;
                    case CommunalUtils.SMSCODE_INVALID://验证码无效
                        Toast.makeText( context,"验证码无效",Toast.LENGTH_SHORT ).show();
                        break;
                    case CommunalUtils.REQUEST_FAIL://请检查网络
                        Toast.makeText( context,"请检查网络",Toast.LENGTH_SHORT ).show();
                        break;
                    case CommunalUtils.BIND_FAIL://已绑定过其他用户
                        Toast.makeText( context,"已绑定过其他用户",Toast.LENGTH_SHORT ).show();
                        break;
                    default://稍后重试
                        Toast.makeText( context,"稍后重试",Toast.LENGTH_SHORT ).show();
                        break;
                }
                break;
            case 100://三方绑定
                switch (code){
                    case CommunalUtils.PHONE_INVALID://无效手机号
                        Toast.makeText( context,"无效手机号",Toast.LENGTH_SHORT ).show();
                        break;
                    case CommunalUtils.REQUEST_FAIL://请检查网络
                        Toast.makeText( context,"请检查网络",Toast.LENGTH_SHORT ).show();
                        break;
                }
                break;
            // This table has no PHONE_INVALID or SMSCODE_INVALID case, so those codes fall to the
            // generic retry toast. For example, arg 1 with PHONE_INVALID lands in that default.
            default://三方绑定
                switch (code){
                    case CommunalUtils.SUCCESS://绑定成功
                        Toast.makeText( context,"绑定成功",Toast.LENGTH_SHORT ).show();
                        break;
                    case CommunalUtils.REQUEST_FAIL://请检查网络
                        Toast.makeText( context,"请检查网络",Toast.LENGTH_SHORT ).show();
                        break;
                    case CommunalUtils.BIND_FAIL://已绑定过其他用户
                        Toast.makeText( context,"已绑定过其他用户",Toast.LENGTH_SHORT ).show();
                        break;
                    default://请重试
                        Toast.makeText( context,"请重试",Toast.LENGTH_SHORT ).show();
                        break;
                }
                break;
        }
    }
    //**************************************
    //*   函数说明：用户列表
    //**************************************

    public void noticeUserList(int code, int arg) {
        Log.d("noticeUserList----","code:"+code+" arg:"+arg);
    }

    //**************************************
    //*   函数说明：用户信息
    //**************************************

    public void noticeUserInfo() {
        Log.d("noticeUserInfo----","noticeUserInfo" );
    }

    //**************************************
    //*   函数说明：发送反馈信息
    //**************************************

    public void noticeFeedBack(int code) {
        Log.d("noticeFeedBack----","code:"+code);
        // SUCCESS means sent; any other code is passed on as failure. Userfeed.mUserfeedInstance
        // must be set or this throws.
        if(code == CommunalUtils.SUCCESS){
            Userfeed.mUserfeedInstance.onGoSetHomeActivity(true);
        } else {
            Userfeed.mUserfeedInstance.onGoSetHomeActivity(false);
        }
    }

    //**************************************
    //*   函数说明：更新作品LIST
    //**************************************
    public void noticeUpdateWorksList(boolean bLib) {

        // bLib chooses the receiver. True refreshes the works list in WorkManagerActivity and
        // false updates the icon in MobileMain. Since the two tests are complements, exactly one
        // call runs.
        if (bLib){
            Log.d("更新作品","更新作品");
            mWorksManager.onUpdateWorkList();
        }
        if (!bLib){
            mMobileMain.updateIcon();
        }

    }

    //**************************************
    //*   函数说明：更新作品完成
    //**************************************
    public void noticeUpdateWorksFinish(boolean bLib){
       // Only the works screen is told; a false bLib makes no call.
       if (bLib) {
           mWorksManager.onUpdateFiniish();
       }

    }
    //**************************************
    //*   函数说明：创建文本框
    //**************************************
    public void CreateEdit(String text) {
        Log.d("Create Edit","tetx" );
        // The text goes unchanged to MobileMain.onCreateEdit; the log line above does not include
        // it.
        mMobileMain.onCreateEdit(text);
    }

    //**************************************
    //*   函数说明：修改编辑框内容
    //**************************************
    public void SelectEditText(){
        // Delegates to the native onModifySelectText. Row 0 of the text-edit popup reaches it
        // through the listener's MobileView.
        onModifySelectText();
    }

    //////////////////////////////////////////////////////////////////////////////////////
// InitCpp
//                  保存设备的宽高
// width:  设备的宽
// height: 设备的高
//////////////////////////////////////////////////////////////////////////////////////
    public void InitCpp(int width,int height,int nID) {
        // Only records the size. Unlike the set-size methods below, it neither calls nativeInit
        // nor starts the timer.
        w = width;
        h = height;
    }

    //====================================================================================
    /*************************************************************************************
     * 函数名: setViewWH
     * 函数说明: 取VIEW设备的宽高，创建CPP实例
     * @param  width :设备的宽
     * @param  height:设备的高
     * @return 无
     */



    public void setViewWH(int width,int height) {
        // The order is size first, then the cast, then nativeInit, then the timer. The cast uses
        // the static context from the latest constructor and throws ClassCastException unless that
        // context is a WorkManagerActivity.
        w = width;
        h = height;
        mWorksManager = (WorkManagerActivity)context;
        nativeInit();
        handler.postDelayed( runnable,TIME );
    }






    //=======================================
    //========  分享动画 =====================
    //=======================================
    public void SetShareAnimWH(int width, int height) {
        // Same steps as setViewWH, but without the cast, so mWorksManager keeps whatever value it
        // had. Each call posts the runnable again.
        w = width;
        h = height;
        nativeInit();
        handler.postDelayed( runnable,TIME );
    }




    //=======================================
    //=========  分享数据 ====================
    //=======================================
   public void shareSetWH(int width,int height){
        // Identical in effect to SetShareAnimWH: it stores the size, calls nativeInit and posts
        // the timer.
        w = width;
        h = height;
       nativeInit();
       handler.postDelayed( runnable,TIME );
    }

    //=======================================
    //=========  抛入静态对象 ================
    //=======================================
    public void onInitInstance(){
        // Requires the static context, from the latest constructor, to be the MobileMain activity,
        // otherwise ClassCastException. The forwarders that use mMobileMain and the none and
        // text-edit popup listeners depend on this having run.
        mMobileMain = (MobileMain)context;
    }

    //=======================================
    //========  资源释放  ===================
    //=======================================
    public void Release() {
        // Removes the timer posted by the set-size methods, then frees the native side.
        handler.removeCallbacks(runnable);
        // Stopping the timer before nativeFinalize keeps the looper from calling onTimer after the
        // native side has been finalised. removeCallbacks drops every pending post of the
        // runnable, even if several set-size calls queued more than one.
        nativeFinalize();
    }

    //================================
    //========  定时器 ================
    //================================
    private int TIME = 3;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the view. onTimer therefore runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * The next tick is queued before onTimer runs, so an Exception from onTimer is printed while
     * the loop carries on. Only removeCallbacks in Release ends it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                handler.postDelayed( this, TIME );
                onTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //=======================================
    //=========   清除缓存  ==================
    //=======================================
    public static void  onClearSharedPreferences(Context context) {
        // Each block clears one preference file depending on a stored value. Missing keys take the
        // defaults given here. commit writes synchronously.
        SharedPreferences shareAim = context.getSharedPreferences( "BWLOCALIMAGE",Context.MODE_PRIVATE );
        // With the default of 1, an absent shareAim key leaves BWLOCALIMAGE alone; any other
        // stored int clears the whole file.
        int shareIM = shareAim.getInt( "shareAim",1 );
        if (shareIM!=1) {
            shareAim.edit().clear().commit();
        }

        SharedPreferences workidPrefrences  = context.getSharedPreferences( "BWWORKIDFILE",Context.MODE_PRIVATE );
        // An absent stroke reads as 3, which is below 123, so the whole BWWORKIDFILE file is
        // cleared. A stored value of 200 would keep it.
        int stroke = workidPrefrences.getInt("stroke",3);
        if (stroke<123){
            workidPrefrences.edit().clear().commit();
        }

        SharedPreferences mCAnimPrefrences=  context.getSharedPreferences( "CreateAnim",Context.MODE_PRIVATE );
        // Because the default is true, an absent fromCANITO key also clears CreateAnim; only a
        // stored false keeps the file.
        boolean isFromAnim =mCAnimPrefrences.getBoolean( "fromCANITO",true );
        if (isFromAnim){
            mCAnimPrefrences.edit().clear().commit();
        }

        SharedPreferences workPrefrences = context.getSharedPreferences( "BWMAGICPEN",Context.MODE_PRIVATE );
        // The default is a single space, so an absent isWork key is not empty and the file is
        // cleared. isEmpty is true only for a stored value of length zero.
        String IsWork = workPrefrences.getString( "isWork"," " );
        if (!IsWork.isEmpty()){
            workPrefrences.edit().clear().commit();
        }
            SharedPreferences guidWorkPrefrence =context.getSharedPreferences( "BWMAGICPENGUID",Context.MODE_PRIVATE);
            // Same rule for BWMAGICPENGUID and its isGuidWork key. Each file is tested and cleared
            // on its own.
            String IsGuidWork = guidWorkPrefrence.getString( "isGuidWork"," " );
            if (!IsGuidWork.isEmpty()){
                guidWorkPrefrence.edit().clear().commit();
            }
    }
    //=======================================
    //=========   菜单栏点击事件  =============
    //=======================================

    public static void  onWorkPopupWindow(Context mContext, MobileView v, float x, float y,int postion){
        // Shows the works menu at (x, y), then installs its listener. postion is captured by that
        // listener and passed to the share and delete actions instead of the clicked row.
        GenericFun.onLayerWorkPopupWindow( mContext,v,x,y );
        onClickWorkPopupWindowAdapter( postion );
    }
    /**
     * The selection type is read from native code once. Each branch shows a popup through
     * GenericFun and then sets the item listener on the shared GenericFun.popupListWindow.
     */
    public static void  onPopupWindow(Context mContext, MobileView v, float x, float y){
        // Selection types with no case here show no popup.
        switch (v.GetSelectType()){
            //================== 没有选中任何内容 ==========================
            case _LAYER_NONE: {
                Log.d( "LATER_NONE-------->","LAYER_NONE" );
                GenericFun.onLayerNonePopupWindow( mContext,v,x,y );
                onClickNonePopupWindowAdapter();
                Log.d( "LATER_NONEWAI------>","LAYER_NONEWAI" );
            }
                break;
            //=================== 单选  ===================================
            case _LAYER_SHAPE: {
                Log.d( "_LAYER_SHAPE-------->","_LAYER_SHAPE" );
                GenericFun.onLayerOnePopupWindow( mContext,v,x,y );
                onClickOnePopupWindowAdapter();
            }
            break;
            //================ 文本框编辑模式  ==================
            case _LAYER_TEXT: {
                Log.d( "_LAYER_TEXT-------->","_LAYER_TEXT" );

                GenericFun.onLayerEditTextPopupWindow( mContext,v,x,y );
                onClickEditTextPopupWindowAdapter();
            }
            break;
            //=============== 组合  ===============================
            case _LAYER_GROUP: {
                Log.d( "_LAYER_GROUP-------->","_LAYER_GROUP" );
                GenericFun.onLayerConbinationPopupWindow( mContext,v,x,y);
                onClickConBinationPopupWindowAdapter();

            }
            break;
            //=============== 多选  ===============================
            case _LAYER_MAX: {
                Log.d( "_LAYER_MAX-------->","_LAYER_MAX" );
                GenericFun.onLayerMorePopupWindow( mContext,v,x,y);
                onClickMorePopupWindowAdapter();

            }
            break;
        }
    }

    //===============================================
    //============ 文本框编辑 menu====================================
    //===============================================
    public static void  onClickEditTextPopupWindowAdapter(){
        // Row 0 calls SelectEditText on the listener's MobileView, which runs native
        // onModifySelectText. Rows 1 to 3 only close the popup.
        GenericFun.popupListWindow.setOnItemClickListener( new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View contextView, int contextPosition, View view, int position, MobileView mMobileView) {

                Log.d("EditTextPopupWindow","EditTextPopupWindow");
                switch (position){
                    case 0:
                        String editTextStr = mMobileMain.editTextStr;
                        mMobileView.SelectEditText();
                      break;
                    case 1:
                      break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
                // The popup is dismissed for every position, including values outside 0 to 3.
                GenericFun.popupListWindow.dimiss();

            }
        } );
    }




    //===============================================
    //============ 组合menu====================================
    //===============================================
    public static void  onClickConBinationPopupWindowAdapter(){
        // Row 0 copies, row 1 groups with unionAdd false, row 2 opens the custom library, and row
        // 3 only closes. The multi-select menu calls onGroup(true) instead.
        GenericFun.popupListWindow.setOnItemClickListener( new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View contextView, int contextPosition, View view, int position, MobileView mMobileView) {

                Log.d("ConBinationPopupWindow","ConBinationPopupWindow");
                switch (position){
                    case 0:
                        mMobileView.onCopyData();
                      break;
                    case 1:
                        mMobileView.onGroup( false );
                      break;
                    case 2:
                        mMobileView.onCostumLib();
                        break;
                    case 3:
                        break;
                }
                GenericFun.popupListWindow.dimiss();

            }
        } );


    }
    //===============================================
    //============ Copy Clear menu (单选)  ==========================
    //===============================================
    public static void  onClickOnePopupWindowAdapter(){
        // Rows 0 and 1 call onCopyData and onClearOutSide on the listener's view; rows 2 and 3
        // only close the popup.
        GenericFun.popupListWindow.setOnItemClickListener( new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View contextView, int contextPosition, View view, int position, MobileView mMobileView) {

                Log.d("OnePopupWindow","OnePopupWindow");
                switch (position){
                    case 0:
                        mMobileView.onCopyData();
                      break;
                    case 1:
                        mMobileView.onClearOutSide();

                      break;
                    case 2:
                      break;
                    case 3:
                        break;
                }
                GenericFun.popupListWindow.dimiss();

            }
        } );


    }

    //===============================================
    //============ Group UnionAdd 定制库  menu====================================
    //===============================================
    public static void onClickMorePopupWindowAdapter(){
        // All four rows act: copy, onGroup(true), onUnionAdd and the custom library.
        GenericFun.popupListWindow.setOnItemClickListener( new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View contextView, int contextPosition, View view, int position, MobileView mMobileView) {

                Log.d("MorePopupWindow","MorePopupWindow");
                switch (position){
                    case 0:
                        mMobileView.onCopyData();
                      break;
                    case 1:
                        mMobileView.onGroup(true );
                      break;
                    case 2:
                        mMobileView.onUnionAdd();
                      break;
                    case 3:
                        mMobileView.onCostumLib();
                        break;
                }
                GenericFun.popupListWindow.dimiss();

            }
        } );


    }

    //===============================================
    //============ background work finish menu=======
    //===============================================
    public static void  onClickNonePopupWindowAdapter(){
        // Row 0 shows the background via MobileMain, and row 1 clears the work content natively.
        // Row 2 shows the toolbar for the clicked row view, swaps the save button for the finish
        // button and then locks layers.
        GenericFun.popupListWindow.setOnItemClickListener( new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View contextView, int contextPosition, View view, int position, MobileView mMobileView) {

                Log.d("NonePopupWindow","NonePopupWindow");
                switch (position){
                    case 0:
                        mMobileMain.showBackground();
                      break;
                    case 1:
                        mMobileView.onClearWorkContent();
                      break;
                    case 2:
                        mMobileMain.onShowToolBar( view );
                        mMobileMain.saveBtn.setVisibility( View.GONE );
                        mMobileMain.finishBtn.setVisibility( View.VISIBLE );
                        mMobileView.onLockOfLayers();
                      break;
                    case 3:
                        break;
                }
                GenericFun.popupListWindow.dimiss();

            }
        } );


    }

    //===============================================
    //=================== 分享栏目===================
    //===============================================
    public static void  onClickWorkPopupWindowAdapter(final int positions){
       // The captured positions picks the work; the clicked row only chooses share or delete. Both
       // calls need mWorksManager, which only setViewWH assigns.
       GenericFun.popupListWindow.setOnItemClickListener( new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View contextView, int contextPosition, View view, final int position, MobileView mMobileView) {

                Log.d("NonePopupWindow","NonePopupWindow");
                switch (position){
                    case 0:
                        System.out.println("分享");
                        mWorksManager.shareToWay( positions );
                      break;
                    case 1:
                        System.out.println("删除 position:"+position);
                        // The dialog gets a title, a prompt asking to confirm deleting the works,
                        // the captured index and true.
                        mWorksManager.onShowAlertDialog("提示","亲，确定删除这些作品么？",positions,true);
                      break;
                    case 2:
                      break;
                    case 3:
                        break;
                }
                GenericFun.popupListWindow.dimiss();

            }
        } );


    }


    ////////////////////////////////////////////////////////////////////////////////////////
// 接口listener
//
////////////////////////////////////////////////////////////////////////////////////////

    public int mMobileViewID;

    /**
     * Keeps a view reference and a point for later use by this instance.
     */
    public void setMobilePaintParams(MobileView mobilePiant, float x, float y) {
        mMobileView =  mobilePiant;
        lX = x;
        lY = y;
    }


    public Onlistner onlistner;

    /**
     * Package-private callback with one method, longClick(position), registered through
     * setListner.
     */
    interface  Onlistner {
        public void longClick(int position);
    }


    public void setListner(Onlistner onlistner) {
        this.onlistner = onlistner;
    }

    /**
     * Each set-size method calls it after storing w and h; Release pairs it with nativeFinalize.
     */
    public native void nativeInit();

    public native void nativeFinalize();
    /********************* 魔法笔 *****************************************************************/
    public native void DrawToContext(int width, int height);
    /**
     * onDraw passes mMagicPenBitmap here right after DrawToContext, once per frame.
     */
    public native void setBmpData(Bitmap bitmap);
    public native void onDrawToImage(int width, int height);
    public native void onSetFillMode(int mode);
    public native void onSetStrokeValue(int value);
    public native void onSetPenColor(long long_color);
    public native void onSetPenType(int mode);
    public native int  onGetFillMode();
    public native void onSetFont(int font);
    public native int  onGetSelectType();
    /**
     * onPopupWindow compares its result with the _LAYER_ constants to pick a menu.
     */
    public native int  GetSelectType();
    public native boolean onSaveMagicPen(boolean isnew,boolean isFinish);

    public native boolean SaveMagicPen(int width, int height, boolean isnew,boolean isFinish);

    public native void onSetShape(boolean reShape);
    public native boolean onGetUnDo();
    public native boolean onGetReDo();

    /********************* 触摸事件 *****************************************************************/
    public native void MouseDown(double x, double y);
    public native void MouseMove(double x, double y);
    public native void MouseUp(double x, double y);
    public native void MouseCancel();
    public native void LongPress(double x, double y);


    public native void onRotationEditBack();
    public native void onRecodeEditBack();
    public native void onSetUpdateEvent();

    public native boolean onCanMoveDoc();
    public native void onSetDrawMode(boolean penMode);
    public native void onSetDocOffSet(double offX, double offY);
    public native void onSetZoom(double perc,int x,int y);
    public native void onSetMapOffSetY(int offY);

    public native String onGetURL();

    /**
     * Called from row 1 of the none-selection menu.
     */
    public native void onClearWorkContent();

    /**
     * Called from row 1 of the single-selection menu.
     */
    public native void onClearOutSide();

    /**
     * Row 0 of the single, combination and multi-select menus calls this.
     */
    public native void onCopyData();

    /**
     * The combination menu passes false and the multi-select menu passes true.
     */
    public native void onGroup(boolean unionAdd);

    public native void onUnionAdd();

    public native void onNewMobileView(int workID, int referworkID, int width, int height, String deviceID, String osVersion, boolean isTablet, boolean isRelease);

    public native void onSetSize(int width, int height, boolean isFinish);

    public native int onCreateCavas(int width, int height);

    public native void onPrevStep();

    public native void onNextStep();

    public native void onInputText(String input, int length, boolean isEdit);

    /**
     * Reached through SelectEditText from row 0 of the text-edit menu.
     */
    public native void onModifySelectText();

    public native void onSetLibBmpData(int width, int height, int snLibPaintMode, int snType, int index, Bitmap bitmap,boolean isFinish);

    public native void onCloseCavas();

    public native void onSetAuthor(String author);

    public native void onSetWorkName(String name);

    public native void onReleaseWorks(int platform);

    public native void onUpdateColorBar(long color,int x,int y);

    public native void onUpdateIcon(int x, int y, int width, int height);

    //==========================================
    //=====   提供给清除缓存的清除接口与文件同步数据   =========
    //========================================

    public  native void onSetSmallViewSize(int swidth,int sheight);//接口：处理屏幕小的情况
    public  native void onCheckPenData();//文件校正，是否将画笔大小封住
    public  native void onSetPrevView (int w ,int h);//求取界面显示的长宽
    public  native void onPlayAnima (boolean isReplay); //是否能播放多媒体
    public  native void onLogin (String sLogin, int nFlags);//登录上传数据
    public  native void onTimer ();//多媒体定时器和手机mobileview点击事件（同步与反馈也是在这个函数里面（只显示同步结果））
    public  native void onSync ();//同步作品
    public  native boolean isModifyMagicPen();//判断作品是否发生变化
    public  native boolean isModifyData();//判断数据是否发生变化
    public  native int  onGetSignUserCount();//得到登录用户的数量
    public  native String  onGetUserName(int nID);//得到登录用户的名字
    public  native String  onGetUserID(int nID);//得到登录用户的ID
    public  native String  onGetUserLastTime(int nID); //得到登录用户的签到时间的接口
    public  native void onPlayTime();
    public  native boolean onDeleteMagicPen(int workId);
    public  native String GetWorkModifyData(int workId);


    /*************** 三方登录 ***********************************************************************/
    public  native void onSiginByAuth(String token, String code, int platform); //三方登录
    /*************** 绑定手机号 ***********************************************************************/
    public  native String getBoundPhoneNum();
    public  native void onBoundByAuth(String token,String code,int platform);
    public  native boolean onBoundPhone();
    public  native boolean onBoundWechat();
    public  native boolean onBoundWeibo();
    public  native boolean onBoundQQ();
    /*************** 获取验证码 & 绑定手机号 *************************************************************/
    public  native void BoundSetPhone(String userName, String userPhone,String verifyCode);
    public  native String  GetPhoneVerification(String userName);//获取验证码
    /*************** 输入手机号 & 绑定*****************************************************************/
    public  native void SetPhoneNum(String sphonenum);
    public  native void SetNickName(String nickname);
    public  native void SigninByOAuth(String token, String code, int platform); //三方登录
    public  native void SetUserName(String username);
    /*************** 函数 ***************************************************************************/
    public  native int onGetLibCount(int snType);
    public  native int onGetLibNumberOfType(int snType);
    public  native void deleteCostumLiv(int serialNumber);
    /**
     * Called by row 2 of the combination menu and row 3 of the multi-select menu.
     */
    public  native void onCostumLib();//定制库
    public  native String onGetClientInfo(int infoType);//取得跟当前用户相关的信息
    public  native String UserName();
    public  native void onSetToken(String userToken);//三方登录
    public  native void onCommitFeedBack(String feedback,String contact);
    public  native void onSetBackImage (int nToolbarID,boolean dutoFill,String imagePath,boolean portrait);//获取手机图片
    public  native void onEndSetBackImage (boolean isCancel);//关闭界面
    public  native boolean onIsLockLayers();//Group Union也锁定函数
    /**
     * Called from row 2 of the none-selection menu; the boolean it returns is not read there.
     */
    public  native boolean onLockOfLayers();// Group Union锁定函数
    public  native boolean onCopyDisWorks();//判断四边中心位置
    public  native int  onGetWorkCount(); //得到作品的数量
    public  native String  onGetWorkName(int nID);    //得到作品的名字
    public  native int  onGetWorkNameID(int nID);    //得到作品的ID
    public  native String  onGetShareUrl();
    public  native int  onIsOpen(int nIndex);
    public  native void onDeleteHistory(int nIndex);
    public  native void  onLoginByHistory(int nIndex); //登录历史用户的信息
    public  native void SetBackImage(int nToolbarID, boolean dutoFill, String imagePath,boolean portrait);

    public  native void onDropPattern(double x,double y,int snType,int index,boolean drawEffect);//抽笔下落 效果MOVE

}
