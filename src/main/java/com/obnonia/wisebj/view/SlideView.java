package com.obnonia.wisebj.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obnonia.wisebj.R;

/**
 * 可左滑显示按钮的列表行. The holderDelect and holderCancle buttons lie past the right edge of
 * the content; sliding left scrolls the content so they come into view. ListViewCompat hands it
 * the touch events.
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private static final int SCROLL_DURATION = 250;

	private View mContentView;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/** 按钮区的宽度 **/
	private int mHolderWidth;
	private int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;

	public SlideView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		mContentView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public Scroller getScroller() {
		return mScroller;
	}

	/**
	 * Closes the row. A row already closed keeps its scroller finished, so a tap on it still opens.
	 */
	public void shrink() {
		if (mContentView.getScrollX() != 0 || mScroller.getFinalX() != 0) {
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int x) {
		mScroller.startScroll(mContentView.getScrollX(), 0, x - mContentView.getScrollX(), 0,
				SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mContentView.scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	/**
	 * Reports the row's status on touch and on every lift, before the list's click arrives.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				mContentView.scrollTo(mScroller.getFinalX(), 0);
			}
			mDownX = mLastX = x;
			mDownY = event.getY();
			mDragging = false;
			notifySlide(mContentView.getScrollX() == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mDownX);
			if (!mDragging && dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY)) {
				mDragging = true;
				mHolderWidth = findViewById(R.id.holderDelect).getWidth()
						+ findViewById(R.id.holderCancle).getWidth();
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			if (mDragging) {
				int scrollX = mContentView.getScrollX();
				mContentView.scrollTo((int) Math.max(0, Math.min(mHolderWidth, scrollX + mLastX - x)), 0);
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target = mContentView.getScrollX();
			if (mDragging) {
				// Started even for a zero distance, so the click of this lift finds it running.
				target = target > mHolderWidth / 2 ? mHolderWidth : 0;
				smoothScrollTo(target);
				mDragging = false;
			}
			notifySlide(target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			break;
		}
	}

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}
}
