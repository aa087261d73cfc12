/*
 * Builds a full-width, content-high popup from the file_item_pop layout and sends the taps of its
 * three buttons to one listener supplied by the caller. The caller tells the buttons apart by view
 * id. A background drawable and outside touch let the popup be dismissed by touching outside it.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

public class SelectPicPopupWindow extends PopupWindow{

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		View contentView = View.inflate(context, R.layout.file_item_pop, null);
		PopupWindow mOptionPopupWindow = new PopupWindow();
		mOptionPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
		mOptionPopupWindow.setOutsideTouchable(true);
		// 设置SelectPicPopupWindow的View
		setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable set above, this lets touches outside the popup
		// dismiss it.
		setOutsideTouchable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		setAnimationStyle(R.style.PopupAnimation);
		// All three buttons share itemsOnClick, so the listener must switch on the view id to tell
		// them apart.
		Button shareani = (Button) contentView.findViewById(R.id.shareani);
		Button sharepic = (Button) contentView.findViewById(R.id.shaerpic);
		Button saveas = (Button) contentView.findViewById(R.id.save_as);
		shareani.setOnClickListener(itemsOnClick);
		sharepic.setOnClickListener(itemsOnClick);
		saveas.setOnClickListener(itemsOnClick);
	}
}
