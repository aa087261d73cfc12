/*
 * Shows a full-screen centred dialog with the test_shape layout as soon as it is constructed, and
 * Dismiss closes it. With a null context nothing is created and progressDialog stays null, which
 * is why Dismiss checks it first.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravora.yunji.MagicPen.R;

public class ProgressDialog {
	/**
	 * Public so callers can reach the Dialog directly; it is null when the constructor got a null
	 * context.
	 */
	public Dialog progressDialog;
	private Window progressWindow;
	private Context progressContext;
	private TextView textView;

	ProgressBar progressBar;

	public ProgressDialog(Context context) {

		progressContext = context;
		if (context != null) {
			progressDialog = new Dialog(progressContext, R.style.like_toas);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
			progressWindow = progressDialog.getWindow();
			progressWindow.setGravity(Gravity.CENTER);
			progressWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			progressWindow.setContentView(R.layout.test_shape);
			textView = (TextView) progressWindow.findViewById(R.id.test_shapete);
		}
	}

	public void Dismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
