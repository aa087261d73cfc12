/*
 * A Dialog subclass that, when first shown, builds a vertical layout holding a WebView, loads the
 * URL given to the constructor and checks each page start for a login callback. A callback on the
 * same host carrying token= passes the token to MobileView and dismisses the dialog. It then
 * finishes the QiuckLogin activity and starts WorkManagerActivity from it. A load error also
 * dismisses the dialog. The overridden dismiss destroys the WebView before the dialog closes.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.QiuckLogin;
import com.dravora.yunji.MagicPen.R;
import com.dravora.yunji.MagicPen.WorkManagerActivity;

public class WebViewDialog extends Dialog {
	private WebView mWebView;
	private Context mContext;
	private Window mQrCodeWindow;
	private LinearLayout mContent;

	private MobileView mMobileView;

	private int WH;
	private int WW;
	private int hy;
	// 扫码窗口高宽
	private static final int dH = 280;
	private static final int dW = 270;
	private static final int smH = 20;

	private static final int wH = 260;
	private static final int wW = 230;

	private int width;
	private int height;
	
	private String mSqUrl;
	

	/**
	 * Shared by every instance; setUpWebView copies its match-parent width and height into new
	 * LinearLayout params rather than reusing this object.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	
	/**
	 * Leaves the context, MobileView and URL unset; onCreate and the WebView client use all three,
	 * so a usable dialog needs the four-argument constructor.
	 */
	public WebViewDialog(Context context) {
		super(context);
	}

	public WebViewDialog(Context context, int theme,MobileView mobileView,String Url) {
		super(context, theme);
		
		mMobileView = mobileView;
		mContext = context;
		
		mSqUrl = Url;
		
	}

	/**
	 * Runs when the dialog is first shown, so the layout, window size and WebView are built then.
	 * The window is dW by dH dp, raised smH dp from centre, and the content is added at the same
	 * pixel size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hy = CommonUtils.dp2px(mContext, smH);
		WH = CommonUtils.dp2px(mContext, dH);
		WW = CommonUtils.dp2px(mContext, dW);

		width = CommonUtils.dp2px(mContext, wW);
		height = CommonUtils.dp2px(mContext, wH);

		width = ScreenUtils.getScreenWidth(mContext);
		height = ScreenUtils.getScreenHeight(mContext);
		
		mContent = new LinearLayout(mContext);

		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundResource(R.drawable.smbg);
		mContent.setGravity(Gravity.CENTER);
		mContent.setLayoutParams(FILL);

		mQrCodeWindow = getWindow();

		mQrCodeWindow.setLayout(WW,WH);

		mQrCodeWindow.setWindowAnimations(R.style.colorDialogWindowAnim);

		WindowManager.LayoutParams lp = mQrCodeWindow.getAttributes();

		// 调整dialog位置
		lp.y = lp.y - hy;
		lp.gravity=Gravity.CENTER;
		
		mQrCodeWindow.setAttributes(lp);
		
		

		this.setCanceledOnTouchOutside(true);

		setUpWebView();

		this.addContentView(mContent, new LinearLayout.LayoutParams(WW,WH));

	};

	@SuppressWarnings("deprecation")
	private void setUpWebView() {

		mWebView = new WebView(mContext);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new DialogWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);

		

		

		System.out.println(" mURL = " + mSqUrl);

		mWebView.loadUrl(mSqUrl);

		mWebView.setLayoutParams(new LinearLayout.LayoutParams(FILL));
		
		mContent.addView(mWebView);

	}

	/**
	 * A url without a host gives false, and so does a null mSqUrl, because equalsIgnoreCase(null)
	 * is false.
	 */
	private boolean isLoginCallback(String url) {
		String host = Uri.parse(url).getHost();
		String loginHost = mSqUrl == null ? null : Uri.parse(mSqUrl)
				.getHost();
		return host != null && host.equalsIgnoreCase(loginHost)
				&& url.contains("token=");
	}

	@Override
	public void dismiss() {

		if (mWebView != null) {
			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.dismiss();
	}

	private class DialogWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Loads each navigation into this same WebView and returns true, so links stay inside
			// the dialog and each load still passes through onPageStarted.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.d("onReceivedErro", "Error:" + errorCode + " description:"
					+ description + " failingUrl:" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);

			// A load error closes the dialog, which also destroys the WebView through the
			// overridden dismiss.
			dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.indexOf(";") == -1 && isLoginCallback(url)) {

				String[] tokenParts = url.split("token=");
				Log.d("------", "token received");
				mMobileView.onSetToken(tokenParts[1]);
				dismiss();
				QiuckLogin.mQiuckLoginInstance.finish();
				Intent inten = new Intent(mContext,
						WorkManagerActivity.class);
				QiuckLogin.mQiuckLoginInstance.startActivity(inten);
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

		}
	}

	

}
