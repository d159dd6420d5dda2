/*
 * A MyViewPager with the flag inverted: setNoScroll(true) turns off finger paging and false turns
 * it back on.
 */
package com.obnonia.wisebj.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager 可禁止手指滑动; setCurrentItem still changes the page.
 */
public class NoScrollViewPager extends MyViewPager {

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		setScrollble(!noScroll);
	}
}
