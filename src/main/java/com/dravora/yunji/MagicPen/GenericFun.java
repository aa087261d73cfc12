/*
 * Shared constants and static helpers for the editor: the preferences file name and key, the label
 * arrays for each pop-up menu, and a bitmap-to-file writer. Each onLayer…PopupWindow method copies
 * one label array, in order, into a new list held in the static popupList and hands it to the
 * single shared PopupList at the touch point. position is a static slot written by setPosition and
 * read by getPosition; no other code here reads it.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dravora.yunji.MagicPen.PopWindow.PopupList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GenericFun {

	/**
	 * GuidePageActivity opens the same preferences file to read its first-run flag.
	 */
	public static final String SHAREDPREFERENCES_NAME = "BWGuidHome";
	public static final String BWSHAREIDKEY = "BwShareKey";
	
	//弹出菜单项
	public static final String [] WorkStr = {"分享","删除"};
	public static final String [] EmptyStr = {"修改背景","清除全部","添加图层"};
	public static final String [] oneSelectStr = {"复制","清除内部"};
	public static final String [] conbinationStr = {"复制","解除组合","存为贴纸"};
	public static final String [] moreSelectStr = {"复制","组合","拼接","存为贴纸"};
	public static final String [] editTextStr = {"编辑"};
	/**
	 * Replaced by a new list on every menu call, so it holds the labels of the most recently shown
	 * menu.
	 */
	private static ArrayList popupList;
	public static PopupList popupListWindow = new PopupList();
	/**
	 * Holds -1 until setPosition is first called.
	 */
	public static int position = -1;
	public static void setPosition(int _position){
		position = _position;
	}
	public static int getPosition(){
		return position;
	}
	/**
	 * The other five menu methods follow the same steps with a different label array, so the
	 * labels shown depend only on which method the caller picks.
	 */
	public static void onLayerNonePopupWindow(Context context,MobileView view,float x,float y){
		popupList = new ArrayList();
		for (int i = 0;i < EmptyStr.length; i++)
			popupList.add(EmptyStr[i]);
		popupListWindow.showPopupWindow(context, view, 0, popupList, x, y);
	}
	public static void onLayerWorkPopupWindow(Context context,MobileView view,float x,float y){
		popupList = new ArrayList();
		for (int i = 0;i < WorkStr.length; i++)
			popupList.add(WorkStr[i]);
		popupListWindow.showPopupWindow(context, view, 0, popupList, x, y);
	}
	public static void onLayerOnePopupWindow(Context context,MobileView view,float x,float y){
		popupList = new ArrayList();
		for (int i = 0;i < oneSelectStr.length; i++)
			popupList.add(oneSelectStr[i]);
		popupListWindow.showPopupWindow(context, view, 0, popupList, x, y);
	}
	public static void onLayerMorePopupWindow(Context context,MobileView view,float x,float y){
		popupList = new ArrayList();
		for (int i = 0;i < moreSelectStr.length; i++)
			popupList.add(moreSelectStr[i]);
		popupListWindow.showPopupWindow(context, view, 0, popupList, x, y);
	}
	public static void onLayerConbinationPopupWindow(Context context,MobileView view,float x,float y){
		popupList = new ArrayList();
		for (int i = 0;i < conbinationStr.length; i++)
			popupList.add(conbinationStr[i]);
		popupListWindow.showPopupWindow(context, view, 0, popupList, x, y);
	}
	public static void onLayerEditTextPopupWindow(Context context,MobileView view,float x,float y){
		popupList = new ArrayList();
		for (int i = 0;i < editTextStr.length; i++)
			popupList.add(editTextStr[i]);
		popupListWindow.showPopupWindow(context, view, 0, popupList, x, y);
	}
	/**
	 * 将bitmap保存到路径中去
	 *
	 * @param bm
	 * @throws IOException
	 */
	public static void saveBitmap(Bitmap bm, File filePath) throws IOException {
		// A null path returns without writing and without throwing.
		if (filePath != null) {
			// Parent directories are created first so that opening the FileOutputStream can find
			// its folder.
			if (!filePath.getParentFile().exists()) {
				filePath.getParentFile().mkdirs();
			}
			Log.d("save----image","path:"+filePath.getName());
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(filePath);
				// Writes JPEG at quality 100. The stream is flushed only when compress returns
				// true, and closed in any case; a failure to open or write reaches the caller.
				if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				// Runs even after the close above; closing an already closed FileOutputStream has
				// no effect.
				if (out != null) out.close();
			}
		}
	}
}
