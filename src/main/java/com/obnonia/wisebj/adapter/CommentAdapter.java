/*
 * Pages a fixed list of ready-made Views in a ViewPager; each page's object is the View itself,
 * which isViewFromObject compares against.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 评论/消息页的 ViewPager 适配器，每页是一个现成的 View
 */
public class CommentAdapter extends PagerAdapter {
	protected List<View> pages;

	public CommentAdapter(Context ct, List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = pages.get(position);
		// A View can have only one parent, so it is detached from any earlier container first;
		// without this, addView throws when the same page is instantiated again.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
