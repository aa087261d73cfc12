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
	public Dialog labelDialog;
	private Window labelWindow;
	private Context labelContext;
	private TextView textView;

	ProgressBar progressBar;

	public ProgressDialog(Context context) {

		labelContext = context;
		if (context != null) {
			labelDialog = new Dialog(labelContext, R.style.like_toas);
			labelDialog.setCanceledOnTouchOutside(true);
			labelDialog.show();
			labelWindow = labelDialog.getWindow();
			labelWindow.setGravity(Gravity.CENTER);
			labelWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			labelWindow.setContentView(R.layout.test_shape);
			textView = (TextView) labelWindow.findViewById(R.id.test_shapete);
		}
	}

	public void Dismiss() {
		if (labelDialog != null) {
			labelDialog.dismiss();
		}
	}

}
