package com.obnonia.wisebj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直滑动的 ViewPager: a ViewPager whose touch axes are swapped and whose pages are moved
 * from their horizontal slots onto a vertical stack.
 */
public class VerticalViewPager extends ViewPager {

	/** 调用者设置的页面变换 **/
	private PageTransformer mTransformer;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, null);
	}

	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		mTransformer = transformer;
		super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setTranslationX(-position * page.getWidth());
				page.setTranslationY(0);
				if (mTransformer != null) {
					mTransformer.transformPage(page, position);
				}
				page.setTranslationY(page.getTranslationY() + position * page.getHeight());
			}
		});
	}

	/**
	 * Horizontal swipes belong to the day pager around this one.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return false;
	}

	// The swap is undone before returning, because the touch listener reads the same event.
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(swapXY(ev));
		swapXY(ev);
		return handled;
	}
}
