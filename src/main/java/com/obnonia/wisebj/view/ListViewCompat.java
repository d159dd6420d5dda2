/*
 * On each ACTION_DOWN, finds the row under the finger and keeps it if it is a SlideView. That row
 * then gets every event of the gesture before ListView handles the event as usual.
 */
package com.obnonia.wisebj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView 把触摸事件同时交给按下的 SlideView 行, so rows slide while taps and scrolls still work.
 */
public class ListViewCompat extends ListView {

	/** 当前触摸的行 **/
	private SlideView mFocusedItemView;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// pointToPosition returns an adapter position, but getChildAt counts only visible
			// children, so the first visible position is subtracted.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			// A DOWN on a row of another type, or on empty space, clears the row, so that gesture
			// reaches no row.
			mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}
}
