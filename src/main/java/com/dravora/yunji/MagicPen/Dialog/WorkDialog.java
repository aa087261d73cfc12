/*
 * Builds and immediately shows a small dialog with the like_toast_dialog style and the
 * workforwal_home layout, sized to its content and placed at given pixel offsets from the screen's
 * top-left corner. dismiss closes it.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravora.yunji.MagicPen.R;

public class WorkDialog
{
    private ImageView clearAll;
    private ImageView backManager;

    private Dialog WorkDialog;

    /**
     * The parameters come as y before x. Both are applied as window offsets only after the dialog
     * has been shown.
     */
    public WorkDialog(Context context, int y, int x)
    {
        WorkDialog = new Dialog(context, R.style.like_toast_dialog);
         // close the dialog when the area outside it is touched
        WorkDialog.setCanceledOnTouchOutside(true);
        WorkDialog.show();
        Window WorkWindow = WorkDialog.getWindow();
        // Top-left gravity makes lp.x and lp.y below count from the screen's top-left corner
        // rather than from its center.
        WorkWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WorkWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WorkWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WorkWindow.setContentView(R.layout.workforwal_home);
        // set position and alpha

        android.view.WindowManager.LayoutParams lp = WorkWindow.getAttributes();
        lp.y = y;
        lp.x = x;
        // Alpha 1.0 keeps the window fully opaque.
        lp.alpha = 1.0f;
        WorkWindow.setAttributes(lp);
    }

    public void onSetClickClearAllWork(View.OnClickListener listener)
    {
        clearAll.setOnClickListener(listener);
    }
    
    public void onSetClickBackManagerWork(View.OnClickListener listener)
    {
    	backManager.setOnClickListener(listener);
    }

    public void dismiss()
    {
        WorkDialog.dismiss();
    }
}
