/*
 * Only a window of adapter positions exists as children, from mFristIndex to mCurrentIndex.
 * initDatas fills that window in a container it reuses. loadNextImg and loadPreImg move the window
 * by one position and correct the scroll offset by one child width, so the visible items do not
 * jump. Every child is built by makeView, which ties its click and long press to its adapter
 * position.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Sticker strip that holds one screen of children plus two; once a whole child has scrolled by,
 * loadNextImg / loadPreImg swap the children at the ends. mFristIndex is the adapter position of the first child and mChildWidth the width of one child;
 * LabelDialog hit-tests with both.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public int mChildWidth;
	public int mFristIndex;
	/**
	 * Adapter position of the last child, or -1 when the adapter is empty.
	 */
	private int mCurrentIndex;
	private int mCount;
	/**
	 * Passed as the fourth argument of every adapter getView call in makeView.
	 */
	private int mDelectCount = -1;
	private HorizontalScrollAdapter mAdapter;
	private ViewGroup mContainer;
	private OnItemClickListener mOnClickListener;

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	/** The item that shows its delete mark on the next initDatas; -1 leaves the marks as they are. */
	public void setdelectCount(int delectCount) {
		mDelectCount = delectCount;
	}

	public void setCount(int count) {
		// initDatas overwrites this value with the adapter's count.
		mCount = count;
	}

	public void initDatas(HorizontalScrollAdapter adapter) {
		initDatas(adapter, 0);
	}

	/**
	 * Rebuilds the children from the adapter, starting at position start (kept so that the last
	 * screen is full).
	 */
	public void initDatas(HorizontalScrollAdapter adapter, int start) {
		mAdapter = adapter;
		mCount = adapter.getCount();
		// Uses the layout's own first child as the container when there is one; otherwise a
		// LinearLayout is built once.
		if (mContainer == null) {
			if (getChildCount() > 0) {
				mContainer = (ViewGroup) getChildAt(0);
			} else {
				mContainer = new LinearLayout(getContext());
				addView(mContainer);
			}
		}
		mContainer.removeAllViews();
		if (mCount == 0) {
			mFristIndex = 0;
			// With -1 here, the guards in loadNextImg (-1 >= -1) and loadPreImg (0 <= 0) keep both
			// away from the empty container.
			mCurrentIndex = -1;
			return;
		}
		// A throwaway view used only for measuring; it is never added.
		View first = adapter.getView(0, null, mContainer);
		// Zero specs are UNSPECIFIED, so the view reports its natural width.
		first.measure(0, 0);
		mChildWidth = first.getMeasuredWidth();
		int oneScreen = mCount;
		if (mChildWidth > 0) {
			// The window size is screen width over child width, plus two, capped by the count. For
			// example, 1080 px over 200 px children gives 5 + 2 = 7. A zero child width falls back
			// to all items.
			oneScreen = Math.min(mCount,
					getResources().getDisplayMetrics().widthPixels / mChildWidth + 2);
		}
		// Clamped so the window stays full: with 20 items, 7 per window and start 18, the children
		// are positions 13 to 19.
		mFristIndex = Math.max(0, Math.min(start, mCount - oneScreen));
		for (int i = mFristIndex; i < mFristIndex + oneScreen; i++) {
			mContainer.addView(makeView(i));
		}
		mCurrentIndex = mFristIndex + oneScreen - 1;
		// The scroll is reset because the children have been replaced.
		scrollTo(0, 0);
		Log.d("MyHorizontalScrollView", "initDatas first:" + mFristIndex + " childWidth:" + mChildWidth);
	}

	/** Drops the first child and adds the next item at the end. */
	public void loadNextImg() {
		if (mAdapter == null || mCurrentIndex >= mCount - 1) {
			return;
		}
		// Removing the first child shifts the others left by one child width. Scrolling back by
		// the same amount keeps them in place, so with 200 px children a scroll of 250 becomes 50.
		mContainer.removeViewAt(0);
		mContainer.addView(makeView(++mCurrentIndex));
		mFristIndex++;
		scrollTo(Math.max(0, getScrollX() - mChildWidth), 0);
	}

	/** Drops the last child and adds the item before the first at the start. */
	public void loadPreImg() {
		if (mAdapter == null || mFristIndex <= 0) {
			return;
		}
		mContainer.removeViewAt(mContainer.getChildCount() - 1);
		mCurrentIndex--;
		// Inserting at index 0 pushes the rest right, so the scroll moves right by one child width
		// to match.
		mContainer.addView(makeView(--mFristIndex), 0);
		scrollTo(getScrollX() + mChildWidth, 0);
	}

	/** Child view for a position: a click goes to the item listener, a long press to the adapter's onlistner. */
	private View makeView(final int position) {
		// position is final so each listener keeps the position it was built for.
		View view = mAdapter.getView(position, null, mContainer, mDelectCount);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v, position);
				}
			}
		});
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mAdapter.onlistner != null) {
					mAdapter.onlistner.onViewLongClick(position, v);
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		return view;
	}
}
