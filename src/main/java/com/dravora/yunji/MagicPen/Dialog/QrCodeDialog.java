/*
 * A Dialog subclass that loads a QR-code login page into a WebView. When a navigation URL contains
 * token=, it passes the token to MobileView and replaces QiuckLogin with WorkManagerActivity.
 * onCreate converts the dp constants to pixels and reads the screen size. InitQrCodeView then
 * sizes and raises the window, builds mSqUrl from MobileView, and starts a TimeCount whose
 * onFinish loads the page and installs qrCodeWebClient. dismiss cancels that timer and tears down
 * the WebView, and onTouchEvent dismisses on a press outside a band computed from those sizes.
 * Only the three-argument constructor sets mMobileView and context, both of which onCreate and
 * InitQrCodeView use.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.QiuckLogin;
import com.dravora.yunji.MagicPen.R;
import com.dravora.yunji.MagicPen.WorkManagerActivity;

public class QrCodeDialog extends Dialog
{

	/**
	 * Window height, width and vertical shift in dp; onCreate converts them to pixels as WH, WW
	 * and hy.
	 */
	private static final int dH = 300;
	private static final int dW = 270;
	private static final int smH = 20;
	private int WH;
	private int WW;
	public WebView mQrCodeWeb = null;
	private MobileView mMobileView = null;
	private Context context;
	private Window mQrCodeWindow;
	private LinearLayout qrCodeLayout;
	private int hy = 0;
	private int width = 0;
	private int height = 0;
	private String mSqUrl;
	private  TimeCount time;

	public QrCodeDialog(Context context, int theme, MobileView mobileView)
	{
		super(context, theme);
		this.mMobileView = mobileView;
		this.context = context;
	}

	public QrCodeDialog(Context context)
	{
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saomalogin);
		hy = CommonUtils.dp2px(context, smH);
		WH = CommonUtils.dp2px(context, dH);
		WW = CommonUtils.dp2px(context, dW);
		width = ScreenUtils.getScreenWidth(context);
		height = ScreenUtils.getScreenHeight(context);

		InitQrCodeView();
	}

	@SuppressLint(
	{ "NewApi", "SetJavaScriptEnabled" })
	private void InitQrCodeView()
	{

		mQrCodeWindow = getWindow();
		mQrCodeWindow.setGravity(Gravity.CENTER);
		mQrCodeWindow.setLayout(WW, WH);
		mQrCodeWindow.setWindowAnimations(R.style.colorDialogWindowAnim);

		WindowManager.LayoutParams lp = mQrCodeWindow.getAttributes();
		// Raises the window by hy pixels; onOpenWebView later moves the WebView down by the same
		// hy inside it.
		lp.y -= hy;
		lp.gravity = Gravity.CENTER;
		mQrCodeWindow.setAttributes(lp);
		mQrCodeWeb = (WebView) mQrCodeWindow.findViewById(R.id.qrcode_img);
		String url = mMobileView.onGetURL();
		String clt = mMobileView.onGetClientInfo(2);
		String app = mMobileView.onGetClientInfo(0);
		String chr = mMobileView.onGetClientInfo(3);
		// Example: url "U" with clt "C", app "A" and chr "H" gives
		// "U?cltsign=C&appcode=A&chanid=H"; the values are joined as they are, with no URL
		// encoding.
		mSqUrl = url + "?cltsign=" + clt + "&appcode=" + app + "&chanid=" + chr ;
		// short delay before the QR code page is loaded
		time = new TimeCount(210, 100);
		time.start();
	}

	/**
	 * Only onFinish does anything: it loads mSqUrl into mQrCodeWeb once the countdown ends; onTick
	 * is empty.
	 */
	public class TimeCount extends CountDownTimer {  
	  
	    public TimeCount(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔  
	    }  
	  
	    @Override  
	    public void onFinish() {// 计时完毕时触发  
	    	onOpenWebView(mQrCodeWeb, mSqUrl);
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished){
	    }  
	}  
		

	/**
	 * Does the same as the no-argument overload, but for any WebView and URL; the timer passes the
	 * dialog's own WebView and mSqUrl.
	 */
	public void onOpenWebView(WebView mWebView, String url)
	{
		mWebView.setBackgroundColor(0xFF626262);

		mWebView.animate().translationY(hy);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置缩放显示
		settings.setSupportZoom(true);

		mWebView.loadUrl(url);

		Log.d("loadUrl --->", "url:" + url);

		qrCodeWebClient qrWebClient = new qrCodeWebClient();

		Log.d("qrWebClient --->", "url:" + url);

		Log.d("qrCodeWebClient", "qrWebClient:" + (qrWebClient != null ? true : false));
		mWebView.setWebViewClient(qrWebClient);
	}

	public void onOpenWebView()
	{
		mQrCodeWeb.setBackgroundColor(0xFF626262);

		mQrCodeWeb.animate().translationY(hy);

		WebSettings settings = mQrCodeWeb.getSettings();
		settings.setJavaScriptEnabled(true);

		// 设置缩放显示
		settings.setSupportZoom(true);

		mQrCodeWeb.loadUrl(mSqUrl);

		Log.d("loadUrl --->", "url:" + mSqUrl);

		qrCodeWebClient qrWebClient = new qrCodeWebClient();
		Log.d("qrWebClient --->", "url:" + mSqUrl);

		Log.d("qrCodeWebClient", "qrWebClient:" + (qrWebClient != null ? true : false));
		mQrCodeWeb.setWebViewClient(qrWebClient);
	}

	private class qrCodeWebClient extends WebViewClient
	{

		private String url;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.d("shouldOverrideUrlLoading", "shouldOverrideUrlLoading");
			// Every link is reloaded into mQrCodeWeb and true is returned, so navigation stays
			// inside the dialog's WebView.
			mQrCodeWeb.loadUrl(url);
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// a URL that carries token= holds the login token
			if (url.indexOf("token=") != -1)
			{
				// Example: ".../cb?token=abc" splits into [".../cb?", "abc"], so "abc" is passed
				// on; anything after token=, including later parameters, up to a second token= if
				// there is one, becomes the token.
				String[] str1 = url.split("token=");
				Log.d("------", "token received");
				mMobileView.onSetToken(str1[1]);
				// The dialog is dismissed, which destroys the WebView, before the static
				// QiuckLogin instance is finished and used to start WorkManagerActivity.
				dismiss();

				QiuckLogin.mQiuckLoginInstance.finish();
				Intent inten = new Intent(context, WorkManagerActivity.class);

				QiuckLogin.mQiuckLoginInstance.startActivity(inten);

			} else
			{
				super.onPageStarted(view, url, favicon);
			}
		}

	}

	@Override
	public void dismiss()
	{
		// Teardown runs only when the WebView was found; the timer is cancelled first so its
		// onFinish cannot load a page into a destroyed WebView.
		if (mQrCodeWeb != null)
		{
			if (time != null) {
				time.cancel();
			}
			mQrCodeWeb.clearCache(true);
			mQrCodeWeb.clearHistory();
			mQrCodeWeb.removeAllViews();
			try
			{
				mQrCodeWeb.destroy();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		super.dismiss();
	}

	/**
	 * Example in pixels: with WH 600 and a screen height of 1920, a press with y below 300 or
	 * above 1320 dismisses the dialog, and x is tested the same way against WW and width.
	 * Returning true consumes every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		Log.d("OnTouch", "x:" + x + " y:" + y);
		Log.d("wh","WH/2:"+WH/2+ " WW/2:"+WW/2 + " width-WW/2:"+(width-WW) + " height-WW/2:"+(height-WH));
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (y < (WH / 2) || y > (height - WH) || x < (WW / 2)
						|| x > (width - WW))
				{
					dismiss();
				}
				break;
		}
		return true;
	}
}
