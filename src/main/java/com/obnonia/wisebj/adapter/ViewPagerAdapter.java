/*
 * Pages BasePage objects, showing each page's content view, with the string at the same index of
 * titles as its title. titles needs at least as many entries as pages, because getCount follows
 * pages.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obnonia.wisebj.base.BasePage;

import java.util.ArrayList;

/**
 * 按日期分页的 ViewPager 适配器，标题为日期
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<String> titles;
	private ArrayList<BasePage> pages;

	public ViewPagerAdapter(Context ct, ArrayList<String> titles,
			ArrayList<BasePage> pages) {
		this.titles = titles;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page's object is its content view, which is detached from any earlier parent before
		// it is added, because a View can have only one parent.
		View v = pages.get(position).getContentView();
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
