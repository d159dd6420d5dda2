package com.obnonia.wisebj.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换时缩小淡出; the pages leave vertically, so the margin shift is on Y.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	/** 最小缩放 (OnePage pre-scales its second page to this) **/
	private static final float MIN_SCALE = 0.85f;
	/** 最小透明度 **/
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setAlpha(0);
		} else {
			float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
			float vertMargin = view.getHeight() * (1 - scale) / 2;
			float horzMargin = view.getWidth() * (1 - scale) / 2;
			if (position < 0) {
				view.setTranslationY(vertMargin - horzMargin / 2);
			} else {
				view.setTranslationY(-vertMargin + horzMargin / 2);
			}
			view.setScaleX(scale);
			view.setScaleY(scale);
			view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
		}
	}
}
