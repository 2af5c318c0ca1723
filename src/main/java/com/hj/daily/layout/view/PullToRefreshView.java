/*
 * Wraps one AdapterView child, adding a header above it and a footer below it, and turns a
 * vertical drag at the list's top or end into a refresh request. onInterceptTouchEvent decides
 * from the distance and the list's position whether a pull has started, and then takes the events.
 * onTouchEvent shows the header or footer and, on release, calls the matching listener.
 * mRefreshing blocks new pulls until onHeaderRefreshComplete is called, which also ends a footer
 * load.
 */
package com.hj.daily.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hj.daily.R;

/**
 * 包住一个列表的下拉刷新, 上拉加载. Pulled down at the list's top it asks its header listener to
 * refresh; pulled up at the list's end, its footer listener.
 */
public class PullToRefreshView extends LinearLayout {
	/** 拉动多少像素后松开即刷新 */
	private static final int PULL_DELTA = 60;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mUpdatedAt;
	private AdapterView<?> mAdapterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private float mDownY;
	/** 1 下拉, -1 上拉, 0 未拉动 */
	private int mPullState;
	private boolean mRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mUpdatedAt = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mHeaderView.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			// If there are several AdapterView children, the last one found is the one watched.
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		// The header and footer are added after the children are known, so the header always comes
		// first and the footer last.
		addView(mHeaderView, 0);
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		mUpdatedAt.setText(lastUpdated);
	}

	/**
	 * This is the only place mRefreshing is cleared, so it must be called after footer refreshes
	 * as well as header ones.
	 */
	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	private boolean isAtTop() {
		// A missing or empty list counts as being at the top, so pulling down works before any
		// data arrives.
		return mAdapterView == null || mAdapterView.getCount() == 0
				|| (mAdapterView.getFirstVisiblePosition() == 0
						&& (mAdapterView.getChildCount() == 0 || mAdapterView.getChildAt(0).getTop() >= 0));
	}

	private boolean isAtEnd() {
		if (mAdapterView == null || mAdapterView.getCount() == 0) {
			return true;
		}
		// Being at the end requires the last item to be visible and fully inside the list's bottom
		// edge.
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& (last == null || last.getBottom() <= mAdapterView.getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getRawY();
			mPullState = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
			float deltaY = e.getRawY() - mDownY;
			// PULL_DELTA / 6 is 10 in integer division, so a 10 px move decides the direction. A
			// list at both top and end, such as a short one, prefers the header.
			if (deltaY > PULL_DELTA / 6 && isAtTop() && mOnHeaderRefreshListener != null) {
				mPullState = 1;
			} else if (deltaY < -PULL_DELTA / 6 && isAtEnd() && mOnFooterRefreshListener != null) {
				mPullState = -1;
			}
			return mPullState != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float deltaY = e.getRawY() - mDownY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == 1) {
				mHeaderView.setVisibility(VISIBLE);
				mHeaderText.setText(deltaY > PULL_DELTA ? "松开后刷新" : "下拉刷新");
			} else if (mPullState == -1) {
				mFooterView.setVisibility(VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past 60 px calls the listener; a shorter pull, such as 40 px, just hides
			// the header and footer.
			if (mPullState == 1 && deltaY > PULL_DELTA) {
				mRefreshing = true;
				mHeaderText.setText("正在刷新...");
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPullState == -1 && -deltaY > PULL_DELTA) {
				mRefreshing = true;
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				onHeaderRefreshComplete();
			}
			mPullState = 0;
			return true;
		}
		return mPullState != 0;
	}
}
