/*
 * Builds one child per adapter item up front and stacks them in a column whose first item starts
 * centred. Item i is centred when scrollY equals i times the item height. A drag changes scrollY
 * within the bounds of the first and last items. A release or cancel starts a Scroller snap to the
 * nearest item, and computeScroll selects mPendingSelection once the snap ends. selectItem fades
 * the other items to mUnselectedAlpha and notifies the selection listener only when the index
 * changes. A setSelection without animation sets mSyncScroll, so the next onLayout applies the
 * scroll.
 */
package com.obnonia.wisebj.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * 竖直滚动的选择列表. Every adapter item is a child, tagged with its index (equal to its
 * position); the items are stacked from the centre, a drag scrolls them and the release snaps the
 * nearest one to the centre, where it becomes the selection. A tap clicks the item under it.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	/**
	 * Snap duration in milliseconds, as Scroller expects it.
	 */
	private static final int SCROLL_DURATION = 250;

	private SpinnerAdapter mAdapter;
	/** 选中的位置 **/
	private int mSelected = -1;
	/** 滚动结束后要选中的位置 **/
	private int mPendingSelection;
	/** 未选中项的透明度 **/
	private float mUnselectedAlpha = 1f;
	/** 布局后把选中项滚到中间 **/
	private boolean mSyncScroll;
	private Scroller mScroller;
	private int mTouchSlop;
	private float mDownY, mLastY;
	private boolean mDragging;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		mScroller.forceFinished(true);
		// Resetting to -1 makes the setSelection(0) below count as a change, so the listener hears
		// about item 0 even if it was selected before.
		mSelected = -1;
		// getView gets null as convertView, so every item gets its own new view.
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			child.setTag(i);
			addView(child);
		}
		setSelection(0, false);
	}

	public void setSelection(int position, boolean animate) {
		// The item height is 0 before the first measure, so no scroll distance can be computed and
		// the jump path is used.
		if (animate && getItemHeight() > 0) {
			smoothScrollToItem(position);
		} else {
			// The scroll waits for onLayout because the view and item heights are only known after
			// layout.
			mSyncScroll = true;
			selectItem(position);
			requestLayout();
		}
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
		updateAlpha();
	}

	protected int getItemHeight() {
		return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
	}

	private void selectItem(int position) {
		// Out-of-range positions are ignored, which also covers an empty adapter.
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		boolean changed = position != mSelected;
		mSelected = position;
		updateAlpha();
		if (changed && mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(this, getChildAt(position), position,
					mAdapter.getItemId(position));
		}
	}

	private void updateAlpha() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(i == mSelected ? 1f : mUnselectedAlpha);
		}
	}

	private void smoothScrollToItem(int position) {
		mPendingSelection = position;
		// Example: item height 40, position 3 and scrollY 100 give dy 20, so the scroll ends at
		// 120.
		int dy = position * getItemHeight() - getScrollY();
		// With no distance to travel the Scroller is not started and computeScroll would never
		// select, so the item is selected at once.
		if (dy == 0) {
			selectItem(position);
		} else {
			mScroller.startScroll(0, getScrollY(), 0, dy, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			// The final computeScrollOffset call lands on the final Y and reports the Scroller
			// finished; only then is the pending item selected.
			if (mScroller.isFinished()) {
				selectItem(mPendingSelection);
			}
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child gets the parent's specs, but the scroll math uses the first child's height
		// for every item, so all items should share one height.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: a view 200 high with 40 px items puts the first item's top at 80, centred at
		// scrollY 0.
		int top = (getHeight() - getItemHeight()) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, getWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
		if (mSyncScroll) {
			mSyncScroll = false;
			// An mSelected of -1 is treated as item 0.
			scrollTo(0, Math.max(mSelected, 0) * getItemHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownY = mLastY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
				// Once a drag starts, the parent may no longer take the gesture away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// The scroll is clamped so that neither end item leaves the centre: 10 items of 40
				// px allow 0 to 360.
				int max = Math.max(0, (getChildCount() - 1) * getItemHeight());
				// Moving the finger down lowers scrollY, so the items follow the finger.
				scrollTo(0, (int) Math.max(0, Math.min(max, getScrollY() + mLastY - y)));
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// Adding scrollY turns the touch into content coordinates, which is how the
				// children's tops and bottoms are laid out.
				int position = indexAt((int) y + getScrollY());
				if (position >= 0) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(this, getChildAt(position), position,
								mAdapter.getItemId(position));
					}
					// A tapped item also snaps to the centre and becomes the selection when the
					// snap ends.
					smoothScrollToItem(position);
				}
				// Only a tap breaks here; the UP of a drag falls through to the CANCEL snap.
				break;
			}
		case MotionEvent.ACTION_CANCEL:
			if (getItemHeight() > 0) {
				// The snap rounds to the nearest item: scrollY 130 with 40 px items gives 3.25, so
				// item 3.
				smoothScrollToItem(Math.round((float) getScrollY() / getItemHeight()));
			}
			break;
		}
		// Returning true for every action, DOWN included, keeps the rest of the gesture coming
		// here.
		return true;
	}

	private int indexAt(int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}
}
