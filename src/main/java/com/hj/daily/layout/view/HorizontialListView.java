/*
 * Lays out its adapter's items in one row, each at its natural width and the view's full height,
 * and scrolls them sideways by dragging. mScrollX is the only scroll state: onLayout shifts every
 * child left by it, and onTouchEvent changes it and requests a new layout.
 */
package com.hj.daily.layout.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: items side by side, dragged sideways, a tap reaching the OnItemClickListener.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mScrollX;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	private final int mTouchSlop;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mScrollX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every pass drops all children and asks the adapter for each item again with no view to
		// reuse, so layout cost grows with the item count.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		int x = -mScrollX;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			final View child = mAdapter.getView(i, null, this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			// The width spec is unspecified so each child takes its natural width, while the
			// height is forced to the view's.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, mAdapter.getItemId(position));
				}
			});
		}
	}

	private int contentWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getWidth();
		}
		return width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = e.getX();
			mDragging = false;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			mScrollX -= (int) (e.getX() - mLastX);
			// The scroll is clamped to 0 through content width minus view width. For example, 900
			// px of items in a 600 px view allow 0 to 300, and narrower content allows only 0.
			mScrollX = Math.max(0, Math.min(mScrollX, Math.max(0, contentWidth() - getWidth())));
			mLastX = e.getX();
			requestLayout();
		}
		return true;
	}
}
