/*
 * Shows a login dialog whose WebView loads a QR code page, with the URL built from values that
 * MobileView supplies. When the WebView starts loading a URL that carries a token on the same
 * host, the token goes to MobileView and the dialog closes. The QiuckLogin activity then finishes
 * and WorkManagerActivity is started from it. Every dismissal runs Dimiss through the dismiss
 * listener, which destroys the WebView.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.QiuckLogin;
import com.dravora.yunji.MagicPen.R;
import com.dravora.yunji.MagicPen.WorkManagerActivity;

@SuppressLint("SetJavaScriptEnabled")
public class SmDialog {
	private Dialog loginDialog;
	private Context context;
	private MobileView mobileView;
	private WebView qrCodeWeb;
	private TextView textView;
	private String loginUrl;

	// 扫码窗口高宽
	private static final int dH = 300;
	private static final int dW = 270;
	private static final int smH = 20;

	

	DialogInterface.OnDismissListener dimissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface arg0) {

			Dimiss();

		}
	};

	@SuppressWarnings("deprecation")
	public SmDialog(Context i_context, MobileView mMobileView) {

		loginDialog = new Dialog(i_context, R.style.like_savabtn);
		loginDialog.setCanceledOnTouchOutside(true);

		loginDialog.show();

		// The dp constants become pixels: the window is dW by dH, and hy is how far the window is
		// raised from centre and the WebView later shifted down.
		int hy = CommonUtils.dp2px(i_context, smH);
		int WH = CommonUtils.dp2px(i_context, dH);
		int WW = CommonUtils.dp2px(i_context, dW);

		mobileView = mMobileView;

		context = i_context;

		Window loginWindow = loginDialog.getWindow();

		loginWindow.setGravity(Gravity.CENTER);

		loginWindow.setLayout(WW,
				WH);

		loginWindow.setWindowAnimations(R.style.colorDialogWindowAnim);

		loginWindow.setContentView(R.layout.saomalogin);

		LayoutParams lp = loginWindow.getAttributes();

		// 调整dialog位置
		lp.y = lp.y - hy;
		lp.gravity = Gravity.CENTER;
		loginWindow.setAttributes(lp);

		qrCodeWeb = (WebView) loginWindow.findViewById(R.id.qrcode_img);

		String url = mMobileView.onGetURL();

		String clt = mMobileView.onGetClientInfo(2);

		String app = mMobileView.onGetClientInfo(0);

		String chr = mMobileView.onGetClientInfo(3);

		// The query parameters take client info slots 2, 0 and 3, in that order, as cltsign,
		// appcode and chanid.
		String sqUrl = url + "?cltsign=" + clt + "&appcode=" + app + "&chanid="
				+ chr;

		loginUrl = sqUrl;

		Log.d("qrcode --->", "url:" + sqUrl);

		qrCodeWeb.setBackgroundColor(0xFF626262);

		qrCodeWeb.loadUrl(sqUrl);

		// Moves the WebView down by hy pixels, the same amount the window was raised, using an
		// animation rather than a layout change.
		qrCodeWeb.animate().translationY(hy);

		WebSettings settings = qrCodeWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);

		Log.d("qrCodeWeb  get URl", "URL:" + getUrl());

		qrCodeWebClient qrWebClient = new qrCodeWebClient();

		Log.d("qrCodeWebClient", "qrWebClient:" + (qrWebClient != null));

		qrCodeWeb.setWebViewClient(qrWebClient);

		// This listener also runs for the dismissal in onPageStarted, so the WebView is destroyed
		// once login completes.
		loginDialog.setOnDismissListener(dimissListener);

	}

	public String getUrl() {

		return qrCodeWeb.getUrl();
	}

	/**
	 * A url without a host gives false, and so does a null loginUrl, because
	 * equalsIgnoreCase(null) is false.
	 */
	private boolean isLoginCallback(String url) {
		String host = Uri.parse(url).getHost();
		String loginHost = loginUrl == null ? null : Uri.parse(loginUrl)
				.getHost();
		return host != null && host.equalsIgnoreCase(loginHost)
				&& url.contains("token=");
	}

	/**
	 * Clears the field after destroying the WebView, so a second call does nothing; getUrl must
	 * not be called after this.
	 */
	public void Dimiss() {
		if (qrCodeWeb != null) {
			qrCodeWeb.removeAllViews();
			try {
				qrCodeWeb.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			qrCodeWeb = null;
		}
	}

	private class qrCodeWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			System.out.println("finish");

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("url-->WebClient-->", "url.indexOf(;):" + url.indexOf(";"));
			if (url.indexOf(";") == -1 && isLoginCallback(url)) {

				String[] tokenParts = url.split("token=");
				Log.d("------", "token received");
				mobileView.onSetToken(tokenParts[1]);
				loginDialog.dismiss();
				QiuckLogin.mQiuckLoginInstance.finish();
				Intent inten = new Intent(context, WorkManagerActivity.class);
				QiuckLogin.mQiuckLoginInstance.startActivity(inten);
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false lets the WebView load each navigation itself, so each still reaches
			// onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.d("received Error", " Erro:" + errorCode);
			try {
				qrCodeWeb.stopLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				qrCodeWeb.clearView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
