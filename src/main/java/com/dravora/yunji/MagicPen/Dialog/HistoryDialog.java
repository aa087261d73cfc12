/*
 * Shows a full-screen grid of stored phone numbers with their login times, and hands the position
 * of a tapped entry to MobileView to switch account. The constructor copies both lists into new
 * ArrayLists, so later changes to the caller's lists do not change the grid. It then shows the
 * dialog and sets its content. initView installs GridAdapter, and iniData makes the back image
 * dismiss the dialog. The adapter reads phone and logtime by the same index.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryDialog {
	private ImageView back;
	private Dialog historyDialog;
	private Window historyWindow;
	private GridView gridView;
	private MobileView mMobileView;
	private Context context;
	private List<String> phone;
	private List<String> logtime;

	public HistoryDialog(Context context, List<String> phone,
			List<String> logtime, MobileView mMobileView) {
		this.context = context;
		this.phone = new ArrayList<String>();
		this.logtime = new ArrayList<String>();
		this.mMobileView = mMobileView;
		// Copying the elements into fresh lists means the adapter's count stays fixed while the
		// dialog is open, even if the caller changes its own lists.
		this.phone.addAll(phone);
		this.logtime.addAll(logtime);
		historyDialog = new Dialog(context, R.style.like_toas);
		historyDialog.show();
		historyWindow = historyDialog.getWindow();
		historyWindow.setGravity(Gravity.CENTER);
		historyWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		historyWindow.setContentView(R.layout.historydialog);
		historyWindow.setWindowAnimations(R.style.historyDialogWindowAnim);
		initView();
		iniData();
	}

	private void iniData() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				historyDialog.dismiss();
			}
		});

	}

	private void initView() {
		back = (ImageView) historyWindow.findViewById(R.id.back_image14);
		gridView = (GridView) historyWindow.findViewById(R.id.history_gridview);
		gridView.setAdapter(new GridAdapter());
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count comes from phone only, so logtime needs at least as many entries: with 3
			// phones and 2 times, binding position 2 reaches logtime.get(2) and throws
			// IndexOutOfBoundsException.
			return phone.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;

			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a new row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.history_list, null);

				viewHolder = new ViewHolder();
				viewHolder.time_text = (TextView) convertView
						.findViewById(R.id.history_time);
				viewHolder.image_go = (ImageView) convertView
						.findViewById(R.id.history_go);
				viewHolder.phone_text = (TextView) convertView
						.findViewById(R.id.hislist_phone);
				viewHolder.history = (RelativeLayout) convertView
						.findViewById(R.id.history_itme);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.phone_text.setText(phone.get(position));

			// A new listener is attached on every bind, so the captured position always matches
			// the row currently shown, even after the row is recycled.
			viewHolder.history.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position 0 is treated as the current user and only shows a toast; any other
					// position is passed unchanged to onLoginByHistory.
					if (position == 0) {
						Toast.makeText(context, "当前用户", Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(context, "切换用户", Toast.LENGTH_SHORT)
								.show();
						mMobileView.onLoginByHistory(position);

					}

				}
			});
			viewHolder.time_text.setText(logtime.get(position));
			return convertView;
		}
	}

	/**
	 * Caches the four child views of one history_list row.
	 */
	public static class ViewHolder {
		public TextView time_text;
		public ImageView image_go;
		public TextView phone_text;
		public RelativeLayout history;

	}
}
