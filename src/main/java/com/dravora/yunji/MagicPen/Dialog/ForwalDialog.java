/*
 * Pops up a small top-gravity dialog holding one image button, placed by offsets worked out from
 * the given height and width. The caller attaches the button's click handler afterwards through
 * onSetClickForwalAllWork and closes the dialog with dismiss.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravora.yunji.MagicPen.R;

public class ForwalDialog
{

	private Dialog forwalDialog;
	private ImageView forwalBtn = null;

	public ForwalDialog(Context context, int height, int width)
	{

		forwalDialog = new Dialog(context, R.style.like_forwal_dialog);
		forwalDialog.setCanceledOnTouchOutside(true);
		forwalDialog.show();
		Window forwalWindow = forwalDialog.getWindow();
		forwalWindow.setGravity(Gravity.TOP);
		forwalWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		forwalWindow.setContentView(R.layout.workforwal_home);
		// The offsets are written to the window's attributes after setContentView and then written
		// back with setAttributes; the position only changes once setAttributes is called.
		WindowManager.LayoutParams lp = forwalWindow.getAttributes();
		lp.y = height + 30; // 新位置Y坐标
		lp.x = -width + 26; //弹窗位置X坐标
        forwalWindow.setAttributes(lp);
		
		forwalBtn = (ImageView) forwalWindow.findViewById(R.id.forwal_btn);
		
	}
	
	/**
	 * forwalBtn is found in the constructor, so this can be called at any time after construction.
	 */
	public void onSetClickForwalAllWork(View.OnClickListener l)
	{
		forwalBtn.setOnClickListener(l);
	}
	
	public void dismiss()
	{
		forwalDialog.dismiss();
	}

}
