/*
 * When b is true, shows a full-screen centred dialog at 0.9 alpha whose text is hintText; when b
 * is false nothing is created. Dimiss closes the dialog, so call it only on an instance built with
 * b true, because otherwise saveDialog is null.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravora.yunji.MagicPen.R;

public class SaveDialog
{

	private TextView textView;
	private Dialog saveDialog;

	public SaveDialog(Context context, String hintText, boolean b)
	{
		if (b)
		{

			saveDialog = new Dialog(context, R.style.like_savabtn);
			saveDialog.setCanceledOnTouchOutside(true);
			saveDialog.show();
			Window saveWindow = saveDialog.getWindow();
			saveWindow.setGravity(Gravity.CENTER);
			saveWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			saveWindow.setWindowAnimations(R.style.saveDialogAnim);
			saveWindow.setContentView(R.layout.savehint_dialog);
			// The alpha change takes effect only when the attributes are written back with
			// setAttributes on the next line.
			WindowManager.LayoutParams lp = saveWindow.getAttributes();
			lp.alpha = 0.9f; // 透明度
			saveWindow.setAttributes(lp);
			textView = (TextView) saveWindow.findViewById(R.id.save_text);
			textView.setText(hintText);

		}

	}

	public void Dimiss()
	{
		saveDialog.dismiss();

	}
}
