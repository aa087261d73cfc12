/*
 * Opens a centred, full-width dialog with the text_koso layout as soon as it is built, on top of a
 * dialog passed in by the caller. Tapping the bottom_ku image, or calling dismiss, closes both
 * dialogs. A touch outside cancels only the new dialog, since setCanceledOnTouchOutside is set on
 * it alone.
 */
package com.dravora.yunji.MagicPen;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class LabelMoreDialog {
	Dialog labelMoreDialog;
	Dialog labelDialog;
	private ImageView kuso;
	public LabelMoreDialog(Context context,Dialog dialog) {
		labelDialog = dialog;
		labelMoreDialog = new Dialog(context,R.style.like_toast_dialog);
		labelMoreDialog.setCanceledOnTouchOutside(true);
		labelMoreDialog.show();
		Window labelMoreWindow = labelMoreDialog.getWindow();
		labelMoreWindow.setGravity(Gravity.CENTER);
		labelMoreWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		labelMoreWindow.setContentView(R.layout.text_koso);
		WindowManager.LayoutParams lp = labelMoreWindow.getAttributes();
		labelMoreWindow.setAttributes(lp);
		kuso = (ImageView)labelMoreWindow.findViewById(R.id.bottom_ku);
		kuso.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LabelMoreDialog.this.dismiss();
			}
		});
		}
	public void dismiss(){
		labelMoreDialog.dismiss();
		labelDialog.dismiss();
	}
	}
