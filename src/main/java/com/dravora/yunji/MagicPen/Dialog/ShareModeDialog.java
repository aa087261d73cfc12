/*
 * Shows a centred dialog whose grid lists share targets. Each cell pairs an entry of the image
 * array with the same entry of the name array, and a SimpleAdapter binds each pair to an icon and
 * a label. The caller receives taps through setOnItemClickListener and closes the dialog with
 * dismiss.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.dravora.yunji.MagicPen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareModeDialog {

	private Dialog shareModeDialog;

	/**
	 * Entry i here and entry i of name form cell i, so both arrays must keep the same length and
	 * order; the position given to the item click listener is that index.
	 */
	private int[] image = { R.drawable.wx, R.drawable.pyq, R.drawable.wb,
			R.drawable.kj, R.drawable.qq };

	private String[] name = { "微信好友", "朋友圈", "新浪微博", "QQ空间", "QQ好友" };

	private GridView gridView;

	private SimpleAdapter saImageItems;

	public ShareModeDialog(Context i_context) {

		shareModeDialog = new Dialog(i_context, R.style.like_contast_dialog);
		shareModeDialog.setCanceledOnTouchOutside(true);

		shareModeDialog.show();

		Window shareModeDialogWindow = shareModeDialog.getWindow();

		shareModeDialogWindow.setGravity(Gravity.CENTER);

		shareModeDialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		shareModeDialogWindow.setContentView(R.layout.sharemode_dialog_main);

		gridView = (GridView) shareModeDialogWindow
				.findViewById(R.id.share_gridView);
		List<HashMap<String, Object>> shareList = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < image.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", image[i]);
			map.put("ItemText", name[i]);
			shareList.add(map);
		}

		// The key and id arrays pair up by index: ItemImage fills share_view and ItemText fills
		// share_text.
		saImageItems = new SimpleAdapter(i_context, shareList,
				R.layout.share_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.share_view, R.id.share_text });

		gridView.setAdapter(saImageItems);

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener Listener) {
		gridView.setOnItemClickListener(Listener);
	}

	public void dismiss() {
		shareModeDialog.dismiss();
	}

}
