/*
 * Builds and shows a horizontal action-menu popup at a touch point over a MobileView, with one row
 * per label in the given list and a small arrow image appended below the list. showPopupWindow
 * creates a fresh PopupListAdapter, sizes the window from the item count, the first label and dp
 * widths picked by screen pixel width, then places it above the touch coordinates. Click handling
 * goes through that adapter, so setOnItemClickListener only works after showPopupWindow has
 * created it, and dimiss closes the last window shown.
 */
package com.dravora.yunji.MagicPen.PopWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.R;

import java.util.List;

public class PopupList {
    /**
     * Replaced by each showPopupWindow call and null until the first one.
     */
    PopupListAdapter popupListAdapter;
    private PopupWindow popupWindow;
    private ScreenUtils screenUtils;
    private static int ScreenWidth;
    private static float FOURPOPUPWIDTH;
    private static float THREEPOPUPWIDTH;
    private static float THREECPOPUPWIDTH;
    private static float SECODEPOPUPWIDTH;
    private static float ONEPOPUPWIDTH;
    private static float SECODEDPOPUP;
    /**
     * Kept here as well as pushed to the adapter; clicks use the adapter's copy.
     */
    public PopupListAdapter.OnItemClickListener onItemClickListener;

    public PopupListAdapter.OnItemClickListener getOnItemClickListener() {
        return (onItemClickListener);
    }

    /**
     * Must follow showPopupWindow, because popupListAdapter is assigned only there. The adapter
     * attaches click handlers while binding rows, so rows bound before this call get no handler.
     */
    public void setOnItemClickListener(PopupListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // 需要将传递近来的值赋给adapter，否则adapter里的onItemClickListener一直是null
        popupListAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * position and mobileView are handed to the adapter as the click context. Xmoveend and
     * Ymoveend are the touch point that the popup and arrow line up on, compared against the
     * screen's pixel size.
     */
    public void showPopupWindow(Context context, MobileView mobileView, int position, List<String> datas, float Xmoveend, float Ymoveend) {

        ViewGroup popup_layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_list, null);
        RecyclerView rv_popup = (RecyclerView) popup_layout.findViewById(R.id.rv_popup);

        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation puts the labels side by side, which the width formula below
        // relies on.
        linerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_popup.setLayoutManager(linerLayoutManager);

        // 用RecyclerView的setAdapter封装
        popupListAdapter = new PopupListAdapter(datas, mobileView);
        popupListAdapter.setContextView(mobileView);
        popupListAdapter.setContextPosition(position);
        rv_popup.setAdapter(popupListAdapter);
        // This divider between items is why each item's width gets an extra 1dp below.
        rv_popup.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));

/*获取当前设备的屏幕宽度*/
        screenUtils = new ScreenUtils(context);
        ScreenWidth = screenUtils.getScreenWidth(context);
/*初始化popupwindow 的宽度*/
        int PopupWindowWidth = 0;
        // Fills the per-item dp widths for the screen width; any width not listed takes the 720
        // values. The static fields are shared by all instances.
        AdapaterScreenWidth(ScreenWidth);

        if (rv_popup.getAdapter().getItemCount() == 4) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText("复制组合拼接存为贴纸");
            textView.measure(0, 0);
            // Width is (item width + 1dp divider) times the item count, each term rounded by
            // dp2px. For example, 4 items on a 1440-pixel-wide screen give 4 × (dp2px(51.2) +
            // dp2px(1)).
            PopupWindowWidth = (ScreenUtils.dp2px(FOURPOPUPWIDTH) + ScreenUtils.dp2px(1)) * rv_popup.getAdapter().getItemCount();
        } else if (rv_popup.getAdapter().getItemCount() == 3) {
            // For 3 or 2 items the width depends on the first label; a first label that matches
            // neither branch leaves PopupWindowWidth at 0.
            if (datas.get(0).equals("修改背景")) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setText("修改背景清除内部添加图层");
                textView.measure(0, 0);
                PopupWindowWidth = (ScreenUtils.dp2px(THREEPOPUPWIDTH) + ScreenUtils.dp2px(1)) * rv_popup.getAdapter().getItemCount();
            }
            if (datas.get(0).equals("复制")) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setText("复制解除组合存为贴纸");
                textView.measure(0, 0);
                PopupWindowWidth = (ScreenUtils.dp2px(THREECPOPUPWIDTH) + ScreenUtils.dp2px(1)) * rv_popup.getAdapter().getItemCount();
            }
        } else if (rv_popup.getAdapter().getItemCount() == 2) {
            if (datas.get(0).equals("分享")) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setText("分享删除");
                textView.measure(0, 0);
                PopupWindowWidth = (ScreenUtils.dp2px(SECODEDPOPUP) + ScreenUtils.dp2px(1)) * rv_popup.getAdapter().getItemCount();
            }
            if (datas.get(0).equals("复制")) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setText("复制清除内部");
                textView.measure(0, 0);
                PopupWindowWidth = (ScreenUtils.dp2px(SECODEPOPUPWIDTH) + ScreenUtils.dp2px(1)) * rv_popup.getAdapter().getItemCount();
            }
        } else if (rv_popup.getAdapter().getItemCount() == 1) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText("编辑");
            textView.measure(0, 0);
            PopupWindowWidth = (ScreenUtils.dp2px(ONEPOPUPWIDTH) + ScreenUtils.dp2px(1)) * rv_popup.getAdapter().getItemCount();
        } else {
            // Counts outside 1–4, including an empty list, use 42dp per item.
            PopupWindowWidth = (ScreenUtils.dp2px(42) + ScreenUtils.dp2px(1)) * rv_popup.getAdapter().getItemCount();
        }

        // The height is a fixed 42dp whatever the item count.
        int PopupWindowHeight = ScreenUtils.dp2px(42);
/*设置三角形的宽度*/
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.tc_07);
        // The arrow is 15dp wide, so it is shifted back by half its width (7.5dp) to put its
        // middle on the chosen X. If the touch is closer to a screen edge than half the popup
        // width (integer division), the arrow goes at the touch point measured from that edge;
        // otherwise it is centered. For example, with a width of 300px and Xmoveend 100px, 100 <
        // 150, so the translation is 100 - dp2px(7.5).
        float leftEdgeOffset = Xmoveend;
        float rightEdgeOffset = ScreenUtils.getScreenWidth(context) - Xmoveend;
        if (leftEdgeOffset < PopupWindowWidth / 2)
            iv.setTranslationX(leftEdgeOffset - ScreenUtils.dp2px(7.5f));
        else if (rightEdgeOffset < PopupWindowWidth / 2)
            iv.setTranslationX(PopupWindowWidth - rightEdgeOffset - ScreenUtils.dp2px(7.5f));
        else
            iv.setTranslationX(PopupWindowWidth / 2 - ScreenUtils.dp2px(7.5f));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(15), ScreenUtils.dp2px(7));
        // Added as the layout's last child, after the list, sized 15×7 dp.
        popup_layout.addView(iv, layoutParams);

        // The final true makes the window focusable; it is sized with the computed width and
        // height rather than by measuring the layout.
        popupWindow = new PopupWindow(popup_layout, PopupWindowWidth, PopupWindowHeight, true);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // The empty BitmapDrawable gives the window a background, which PopupWindow uses to react
        // to touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // With Gravity.CENTER the offsets are relative to the screen center, so half the screen
        // size is subtracted from the touch point. The extra -height/2 puts the popup's bottom
        // edge at the touch Y, less the status bar height.
        popupWindow.showAtLocation(mobileView, Gravity.CENTER, (int) Xmoveend - ScreenUtils.getScreenWidth(context) / 2, (int) Ymoveend - ScreenUtils.getScreenHeight(context) / 2 - PopupWindowHeight / 2-ScreenUtils.getStatusHeight(context));
        int ogheight = ScreenUtils.getStatusHeight(context);
        ScreenUtils.getScreenHeight(context);
        Log.d("ToolBar--->", "Heihgt::" + ogheight);
    }

    /**
     * Matches only the exact pixel widths 1440, 1080, 1152 and 1536; 1080 and 1152 share one set.
     * The chosen set feeds every width case in showPopupWindow.
     */
    private void AdapaterScreenWidth(int width) {
        if (width == 1440){
            FOURPOPUPWIDTH = 51.2f;
            THREEPOPUPWIDTH = 74.0f;
            THREECPOPUPWIDTH = 64f;
            SECODEPOPUPWIDTH = 59.4f;
            ONEPOPUPWIDTH = 44f;
            SECODEDPOPUP = 44f;
        }else
        if (width == 1080){
            FOURPOPUPWIDTH = 53.2f;
            THREEPOPUPWIDTH = 77.4f;
            THREECPOPUPWIDTH = 66.7f;
            SECODEPOPUPWIDTH = 61.5f;
            ONEPOPUPWIDTH = 45.1f;
            SECODEDPOPUP = 46.1f;
        }else
        if (width == 1152){
            FOURPOPUPWIDTH = 53.2f;
            THREEPOPUPWIDTH = 77.4f;
            THREECPOPUPWIDTH = 66.7f;
            SECODEPOPUPWIDTH = 61.5f;
            ONEPOPUPWIDTH = 45.1f;
            SECODEDPOPUP = 46.1f;
        }else if (width == 1536) {
            FOURPOPUPWIDTH = 51.4f;
            THREEPOPUPWIDTH = 74.3f;
            THREECPOPUPWIDTH = 64.4f;
            SECODEPOPUPWIDTH = 56.7f;
            ONEPOPUPWIDTH = 44.3f;
            SECODEDPOPUP = 45.3f;
        } else {
            FOURPOPUPWIDTH = 53.74f;
            THREEPOPUPWIDTH = 77.25f;
            THREECPOPUPWIDTH = 66.99f;
            SECODEPOPUPWIDTH = 61.6f;
            ONEPOPUPWIDTH = 45.2f;
            SECODEDPOPUP = 46.2f;
        }
    }

    /**
     * Works only after showPopupWindow has assigned popupWindow, and closes only the most recent
     * window.
     */
    public void dimiss() {
        popupWindow.dismiss();
    }

}
