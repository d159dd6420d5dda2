/*
 * A WebView that passes each change of scroll position, with the new and old left and top offsets,
 * to one optional listener after the superclass has handled it.
 */
package com.obnonia.wisebj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView 报告滚动位置的变化
 */
public class Wv extends WebView {

	/** 滚动监听 **/
	private ScrollInterface mScrollInterface;

	public Wv(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollInterface != null) {
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * Setting a listener replaces the previous one, and null stops the callbacks.
	 */
	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		mScrollInterface = scrollInterface;
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}
}
