/*
 * Tracks finger movement in onTouchEvent. A downward drag at the top grows the header, and an
 * upward drag at the bottom is added up. On release, passing the threshold starts either a
 * refresh, which holds the header open, or a load-more, which sets the footer to loading. The
 * listener is called once for each. The host must then call stopRefresh or stopLoadMore, because
 * both flags block repeat calls until reset.
 */
package com.example.YNQYFW.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.YNQYFW.R;

/**
 * A ListView with pull-to-refresh (drag the top down past the header's height) and load-more (tap
 * the footer, or drag up at the bottom). It adds exactly one header row, so list rows start at
 * position 1, and one footer row that always holds xlistview_footer_hint_textview.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The finger's movement is divided by this to give header growth, so a 90 px drag adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Converted to pixels in the constructor; this is both the release threshold and the height
	 * the header holds while refreshing.
	 */
	private static final int PULL_DISTANCE = 50; // dp

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private XListViewFooter mFooter;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 means no current gesture; it is set on down and reset on every other action except move.
	 */
	private float mLastY = -1;
	private int mHeaderHeight;
	/**
	 * Upward distance dragged while the last row is showing, in pixels, reset on each down and
	 * release.
	 */
	private float mPullUp;
	private int mPullDistance;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At density 2 the threshold is 100 px.
		mPullDistance = (int) (PULL_DISTANCE * context.getResources().getDisplayMetrics().density);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header starts collapsed and hidden until a pull grows it.
		setHeaderHeight(0);
		// The header is added unselectable and takes position 0, so the first data row is at
		// position 1.
		addHeaderView(header, null, false);
		mFooter = new XListViewFooter(context);
		mFooter.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
		// Sets the footer's initial look and normal hint.
		setPullLoadEnable(true);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Turning refresh off also collapses a header that is open.
		if (!enable) setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setEnabledLook(enable);
		mFooter.setState(XListViewFooter.STATE_NORMAL);
		// Switching load-more on or off drops any pending load state, so a later stopLoadMore does
		// nothing.
		mPullLoading = false;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		// Ignores repeat triggers from a tap and a drag while a load is pending, or while
		// load-more is off.
		if (!mEnablePullLoad || mPullLoading) return;
		mPullLoading = true;
		mFooter.setState(XListViewFooter.STATE_LOADING);
		if (mListener != null) mListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		// Negative heights from upward drags are clamped to 0.
		mHeaderHeight = Math.max(height, 0);
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		if (lp == null) lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		lp.height = mHeaderHeight;
		mHeaderContent.setLayoutParams(lp);
		// At height 0 the header content is GONE, so the header row takes no space.
		mHeaderContent.setVisibility(mHeaderHeight > 0 ? VISIBLE : GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers a move that arrives without its down, for example when a child took the down
			// event.
			if (mLastY == -1) mLastY = ev.getRawY();
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// getFirstVisiblePosition() == 0 means the header row is on screen. An open header
			// keeps following the finger in both directions.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				// Dragging 180 px down from 0 gives a height of 100, which reaches the threshold
				// at density 2.
				setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(mHeaderHeight > mPullDistance ? "松开刷新数据" : "下拉刷新");
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
			}
			break;
		// Every other action, such as up or cancel, ends the gesture.
		default:
			mLastY = -1;
			if (mHeaderHeight > 0 && !mPullRefreshing) {
				// Releasing above the threshold starts a refresh, and any smaller pull springs
				// back to 0.
				if (mEnablePullRefresh && mHeaderHeight > mPullDistance) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在加载...");
					// The header stays open at exactly the threshold height until stopRefresh
					// collapses it.
					setHeaderHeight(mPullDistance);
					if (mListener != null) mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullUp > mPullDistance) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		// The ListView still scrolls normally, because every event is also passed on.
		return super.onTouchEvent(ev);
	}
}
