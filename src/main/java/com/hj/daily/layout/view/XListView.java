/*
 * Extends ListView with a pull-down header and a pull-up or tap footer, which call an
 * IXListViewListener. The header's height is the pull state: onTouchEvent grows it by the finger's
 * movement divided by OFFSET_RATIO. On release, the header either holds at its natural height and
 * calls onRefresh, or collapses. Upward pull is counted in mPullUp and starts onLoadMore once it
 * passes PULL_LOAD_MORE_DELTA. The caller ends each phase with stopRefresh or stopLoadMore; until
 * then, the same gesture is ignored.
 */
package com.hj.daily.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hj.daily.R;

/**
 * 下拉刷新, 上拉加载的列表. Its header is the list's row 0; pulled down past its height it turns
 * into a refresh. Its footer shows only while pull-load is enabled; a tap on it, or a pull up at
 * the list's end, loads more.
 */
public class XListView extends ListView {
	/** 上拉多少像素后松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** 拉动的阻尼 */
	private static final float OFFSET_RATIO = 1.8f;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private View mHeaderView;
	private View mHeaderContent;
	/**
	 * The natural height is read from the layout before the header collapses; pulling past it arms
	 * a refresh.
	 */
	private int mHeaderViewHeight;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Stops a second setAdapter call from adding the footer again.
	 */
	private boolean mIsFooterAdded = false;
	/**
	 * -1 means there is no previous position, so the next move takes its own position as the
	 * start.
	 */
	private float mLastY = -1;
	/**
	 * Upward pull in damped pixels since the last down event.
	 */
	private float mPullUp = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView);
		setHeaderVisibleHeight(0);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在最后加入, 保证它在使用者自己的 footer 之后
		if (!mIsFooterAdded) {
			mIsFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			// Enabling clears a load still marked as in progress, so the footer can start a new
			// one.
			mPullLoading = false;
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * Has an effect only during a refresh. Until it is called, the header stays open and pull-down
	 * is ignored.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	/** 头部露出的高度; 0 时收起 */
	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
		// Negative heights become 0, so pushing back up past closed just keeps the header hidden.
		params.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(params);
	}

	private void startLoadMore() {
		// Shared by the footer tap and a pull-up release; it does nothing while a load is running
		// or while the footer is disabled.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderViewHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mPullUp > 0 || deltaY < 0)) {
				// Upward moves add and downward moves subtract, never below 0. Since 90 px up adds
				// 50, a load needs more than 90 px of finger travel.
				mPullUp = Math.max(mPullUp - deltaY / OFFSET_RATIO, 0);
				mFooterHint.setText(mPullUp > PULL_LOAD_MORE_DELTA
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			break;
		// Any other action, such as up or cancel, ends the gesture.
		default:
			mLastY = -1;
			if (getHeaderVisibleHeight() > mHeaderViewHeight && !mPullRefreshing) {
				mPullRefreshing = true;
				setHeaderVisibleHeight(mHeaderViewHeight);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderVisibleHeight(0);
			}
			if (mPullUp > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		// The list also handles every event, so it keeps scrolling while it is being pulled.
		return super.onTouchEvent(ev);
	}
}
