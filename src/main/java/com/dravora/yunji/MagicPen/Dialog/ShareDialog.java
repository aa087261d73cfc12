/*
 * Builds and immediately shows a centred dialog with three image buttons; the caller attaches a
 * click handler to each through the three setters and closes the dialog with dismiss.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.dravora.yunji.MagicPen.R;

public class ShareDialog {

	private Dialog shareDialog;

	private ImageView shareGifBtn;
	private ImageView shareBitBtn;
	private ImageView saveImgBtn;

	public ShareDialog(Context i_context) {

		// create view

		shareDialog = new Dialog(i_context, R.style.like_contast_dialog);
		// Touching outside the dialog closes it without any of the three button listeners running.
		shareDialog.setCanceledOnTouchOutside(true);

		shareDialog.show();

		Window shareWindow = shareDialog.getWindow();

		shareWindow.setGravity(Gravity.CENTER);

		shareWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		shareWindow.setContentView(R.layout.share_dialog_main);

		LayoutParams lp = shareWindow.getAttributes();

		shareWindow.setAttributes(lp);

		shareWindow.setWindowAnimations(R.style.PopupAnimation);

		// Each id belongs to one setter: sharegif_btn to onSetClickShareGif, sharepng_btn to
		// onSetClickShareBit and saveImg_btn to onSetClickShareImage; calling a setter again
		// replaces that button's listener.
		shareGifBtn = (ImageView) shareWindow.findViewById(R.id.sharegif_btn);
		shareBitBtn = (ImageView) shareWindow.findViewById(R.id.sharepng_btn);
		saveImgBtn = (ImageView) shareWindow.findViewById(R.id.saveImg_btn);
	}

	public void onSetClickShareGif(View.OnClickListener Listener) {
		shareGifBtn.setOnClickListener(Listener);
	}

	public void onSetClickShareBit(View.OnClickListener Listener) {
		shareBitBtn.setOnClickListener(Listener);
	}

	public void onSetClickShareImage(View.OnClickListener Listener) {
		saveImgBtn.setOnClickListener(Listener);
	}

	public void dismiss() {

		shareDialog.dismiss();
	}
}
