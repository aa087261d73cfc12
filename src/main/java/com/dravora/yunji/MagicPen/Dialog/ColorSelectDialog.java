/*
 * Builds and at once shows a plain Dialog with the color picker layout, sized to fit between a top
 * and a bottom layout and closed by a touch outside it; no colors or listeners are wired.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravora.yunji.MagicPen.R;

public class ColorSelectDialog {
    private Dialog mColorDialog;

    public ColorSelectDialog(Context context, Rect recit,RelativeLayout topLayout,LinearLayout bottomLayout) {
        mColorDialog = new Dialog(context, R.style.like_color_dialog);
        mColorDialog.setCanceledOnTouchOutside(true);
        mColorDialog.show();
        Window mWindow = mColorDialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowAnimations(R.style.colorDialogWindowAnim);
        mWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWindow.setContentView(R.layout.color_picker_dialog);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        Log.d("color----->","top:"+topLayout.getBottom()+" bottom:"+bottomLayout.getHeight()+" Recit:"+recit.height());
        // topLayout.getHeight() plus (getBottom() - getHeight()) equals getBottom(), so this is
        // the rect height minus the top layout's bottom edge and the bottom layout's height, e.g.
        // 1920 - 200 - 150 = 1570.
        lp.height = recit.height()-topLayout.getHeight()-(topLayout.getBottom()-topLayout.getHeight())-bottomLayout.getHeight();
        lp.y = (topLayout.getBottom()-bottomLayout.getHeight() ) / 2;
        mWindow.setAttributes(lp);
    }
}
