/*
 * A horizontal bar of three equal-width TextView tabs built in code, each titled from TITLES and
 * tagged from TAGS at the same index. A tap turns the clicked view back into its index and passes
 * it to setCurrentTab. setCurrentTab recolours every tab and then tells the listener the tag of
 * the newly selected tab.
 */
package com.obnonia.wisebj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnonia.wisebj.util.Utils;

/**
 * 底部标签栏: three titled tabs; the listener hears only real changes of the selected tab.
 */
public class TabView extends LinearLayout implements View.OnClickListener {

	/**
	 * TAGS and TITLES are paired by index and must keep the same length, since the loop counts
	 * TAGS but reads both.
	 */
	private static final String[] TAGS = { "message", "service", "personal" };
	private static final String[] TITLES = { "京日关注", "生活资讯", "服务导图" };

	/** 当前选中的标签, 初始为第一个 **/
	private int mCurrentTab = 0;
	private OnTabChangeListener mOnTabChangeListener;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniTabs();
	}

	private void iniTabs() {
		setOrientation(HORIZONTAL);
		int pad = Utils.dipToPx(getContext(), 10);
		for (int i = 0; i < TAGS.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(TITLES[i]);
			tab.setTag(TAGS[i]);
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the bar's width equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		showCurrentTab();
	}

	private void showCurrentTab() {
		// The selected tab gets the first colour and every other tab the second; both are opaque
		// ARGB values.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mCurrentTab ? 0xffd0021b : 0xff8a8a8a);
		}
	}

	/**
	 * Selecting the tab already shown does nothing, so the first setCurrentTab(0) stays silent.
	 */
	public void setCurrentTab(int index) {
		if (index == mCurrentTab) {
			return;
		}
		mCurrentTab = index;
		showCurrentTab();
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChange(TAGS[index]);
		}
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		mOnTabChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// indexOfChild matches the tab indices because the tabs are the only children, added in
		// TAGS order.
		setCurrentTab(indexOfChild(v));
	}

	public interface OnTabChangeListener {
		void onTabChange(String tag);
	}
}
