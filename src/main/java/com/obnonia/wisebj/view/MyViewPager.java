package com.obnonia.wisebj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 可关闭手指滑动; setCurrentItem still changes the page.
 */
public class MyViewPager extends ViewPager {

	/** 是否可以滑动 **/
	private boolean scrollble = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollble && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without interception the pages' own lists and wheels get their drags.
		return scrollble && super.onInterceptTouchEvent(ev);
	}
}
