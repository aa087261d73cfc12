/*
 * Builds and immediately shows a centred dialog with two text fields and OK and cancel image
 * buttons, all exposed as public fields. The caller attaches handlers through the two setters,
 * reads the fields' text itself and closes the dialog with Dimiss.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravora.yunji.MagicPen.R;

public class ShareFinishDialog {

	private Dialog shareFinishDialog;

	public ImageView okImg;
	public ImageView cancelImg;

	public EditText mWorkName;
	public EditText mWorkDescribe;


	public ShareFinishDialog(Context i_context) {

		shareFinishDialog = new Dialog(i_context, R.style.like_contast_dialog);
		shareFinishDialog.setCanceledOnTouchOutside(true);

		shareFinishDialog.show();

		Window shareDirecatWindow = shareFinishDialog.getWindow();

		shareDirecatWindow.setGravity(Gravity.CENTER);

		shareDirecatWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		shareDirecatWindow.setContentView(R.layout.sharefinish_dialog_main);

		// The views are looked up only after setContentView, so once the constructor returns they
		// are set, provided the layout holds these ids; each setter replaces any earlier listener
		// on its button.
		mWorkName = (EditText) shareDirecatWindow
				.findViewById(R.id.workname_edittext);
		mWorkDescribe = (EditText) shareDirecatWindow
				.findViewById(R.id.workdescribe_edittext);
		okImg = (ImageView) shareDirecatWindow
				.findViewById(R.id.sharegif_ok_btn);
		cancelImg = (ImageView) shareDirecatWindow
				.findViewById(R.id.sharegif_cancel_btn);

	}

	public void onSetOKClickListener(View.OnClickListener Listener) {

		okImg.setOnClickListener(Listener);

	}

	public void onSetCancelClickListener(View.OnClickListener Listener) {

		cancelImg.setOnClickListener(Listener);
	}
	
	public void Dimiss()
	{
		shareFinishDialog.dismiss();
	}


}
