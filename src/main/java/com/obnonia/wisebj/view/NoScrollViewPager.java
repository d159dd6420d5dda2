package com.obnonia.wisebj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 可禁止手指滑动; setCurrentItem still changes the page.
 */
public class NoScrollViewPager extends ViewPager {

	/** 是否禁止滑动 **/
	private boolean noScroll = false;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !noScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without interception the pages' own lists and wheels get their drags.
		return !noScroll && super.onInterceptTouchEvent(ev);
	}
}
