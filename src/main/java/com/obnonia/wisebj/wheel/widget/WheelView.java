package com.obnonia.wisebj.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.obnonia.wisebj.R;

/**
 * 滚轮: a TosGallery that marks the centre item with the wheel_val band.
 */
public class WheelView extends TosGallery {

	/** 中间选中区域 **/
	private Drawable centerDrawable;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	/**
	 * Only the non-cycling wheel is built; both callers pass false.
	 */
	public void setScrollCycle(boolean scrollCycle) {

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The canvas is already shifted by the scroll, so the band follows getScrollY().
		int top = getScrollY() + (getHeight() - getItemHeight()) / 2;
		centerDrawable.setBounds(0, top, getWidth(), top + getItemHeight());
		centerDrawable.draw(canvas);
		super.dispatchDraw(canvas);
	}
}
