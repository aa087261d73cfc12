/*
 * Shows a dialog at the bottom of the screen as soon as it is constructed, with three buttons all
 * routed to the caller's listener, which tells them apart by view id; dismiss closes it.
 */
package com.dravora.yunji.MagicPen;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ShareDialog {

	private Dialog shareDialog;

	public ShareDialog(Context context, View.OnClickListener listener) {

		shareDialog = new Dialog(context, R.style.like_color_dialog);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();

		// The window is configured after show(): full width, content height, no offset from the
		// bottom, and the PopupAnimation style.
		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.file_item_pop);// 设置弹出窗体的布局

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = 0;// 设置Dialog距离窗口底部的距离
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.PopupAnimation);

		Button shareani = (Button) window.findViewById(R.id.shareani);
		Button sharepic = (Button) window.findViewById(R.id.shaerpic);

		Button saveas = (Button) window.findViewById(R.id.save_as);

		shareani.setOnClickListener(listener);
		sharepic.setOnClickListener(listener);
		saveas.setOnClickListener(listener);
	}

	public void dismiss() {
		shareDialog.dismiss();
	}

}
