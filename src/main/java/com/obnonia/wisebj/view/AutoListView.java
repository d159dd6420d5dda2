/*
 * A ListView with a pull-to-refresh header and a load-more footer, both built in code and added
 * once. Touch events drive a three-state header whose top padding shows more of it as the finger
 * moves down. Lifting in RELEASE pins the header open and calls onRefresh, and onRefreshComplete
 * hides it again. When scrolling stops on the last row, onLoad is called unless a load is running,
 * everything is loaded or a refresh is active. The loading flag is cleared by onLoadComplete or by
 * a new adapter, and setResultSize decides whether more pages exist.
 */
package com.obnonia.wisebj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.wisebj.util.Utils;

/**
 * 下拉刷新, 滑到底部加载更多的 ListView. The header and footer are added once here, so their
 * states survive every new adapter.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** 头部状态: 下拉刷新, 松开刷新, 正在刷新 **/
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;
	/** 手指移动距离与头部露出距离之比 **/
	private static final int RATIO = 3;

	private LinearLayout header;
	private TextView headerTip;
	private TextView footer;
	private int headerHeight;
	private int state = PULL;
	private boolean isRecorded;
	private float startY;

	/** 每页条数, 与服务器分页一致 **/
	private int pageSize = 10;
	/** 已加载全部 **/
	private boolean isLoadFull;
	/** 正在加载更多 **/
	private boolean isLoading;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView(context);
	}

	private void iniView(Context context) {
		int pad = Utils.dipToPx(context, 15);
		headerTip = new TextView(context);
		headerTip.setGravity(Gravity.CENTER);
		headerTip.setPadding(0, pad, 0, pad);
		header = new LinearLayout(context);
		header.addView(headerTip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// measure(0, 0) uses UNSPECIFIED specs, so the header's natural height is known before the
		// first layout pass, and showHeader can hide the header with that height as negative
		// padding.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		// Passing false makes the header and footer unselectable, so item clicks never report
		// them.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		showHeader(PULL, 0);
		showFooter();
		setOnScrollListener(this);
	}

	private void showHeader(int state, int offset) {
		this.state = state;
		// Example: with headerHeight 60, an offset of 20 gives padding -40 and shows a third of
		// the header; REFRESHING pins it fully open at 0.
		header.setPadding(0, state == REFRESHING ? 0 : offset - headerHeight, 0, 0);
		headerTip.setText(state == PULL ? "下拉刷新" : state == RELEASE ? "松开刷新" : "正在刷新…");
	}

	private void showFooter() {
		footer.setText(isLoading ? "加载中…" : isLoadFull ? "已加载全部" : "上拉加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only if the list is at its top; otherwise a later MOVE that reaches
			// the top restarts it from that point.
			isRecorded = getFirstVisiblePosition() == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecorded && getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = ev.getY();
			}
			if (isRecorded && state != REFRESHING) {
				// The drag is divided by RATIO, so 180 px of finger travel shows 60 px of header,
				// and an upward drag clamps to 0; reaching headerHeight switches the tip to
				// RELEASE.
				int offset = Math.max(0, (int) (ev.getY() - startY) / RATIO);
				showHeader(offset >= headerHeight ? RELEASE : PULL, offset);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecorded = false;
			if (state == RELEASE) {
				// The state is set first: some listeners end the refresh inside onRefresh.
				showHeader(REFRESHING, 0);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				// A lift short of RELEASE hides the header again, and a header that is refreshing
				// is left open.
				showHeader(PULL, 0);
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	public void onRefreshComplete() {
		showHeader(PULL, 0);
	}

	public void onLoadComplete() {
		isLoading = false;
		showFooter();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * A page shorter than pageSize (or empty) was the last one: no further onLoad.
	 */
	public void setResultSize(int resultSize) {
		// Example: with pageSize 10, a page of 10 keeps loading possible, while 7 or 0 marks the
		// list full.
		isLoadFull = resultSize < pageSize;
		showFooter();
	}

	/**
	 * Every response sets a new adapter, which also ends a load for callers that never call
	 * onLoadComplete.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		isLoading = false;
		showFooter();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires only when the footer row is the
		// last one visible.
		if (scrollState == SCROLL_STATE_IDLE && !isLoadFull && !isLoading && state != REFRESHING
				&& onLoadListener != null && getLastVisiblePosition() == getCount() - 1) {
			// The flag is set before onLoad, so another idle scroll during the request does not
			// start a second load.
			isLoading = true;
			showFooter();
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
