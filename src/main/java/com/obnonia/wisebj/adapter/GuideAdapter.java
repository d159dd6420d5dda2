/*
 * Pages the same Views as CommentAdapter, but each page takes width as its fraction of the pager's
 * width; for example, 0.5 shows two pages side by side.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 服务导图的 ViewPager 适配器，width 为每页占屏宽的比例
 */
public class GuideAdapter extends CommentAdapter {
	private float width;

	public GuideAdapter(Context ct, List<View> pages, float width) {
		super(ct, pages);
		this.width = width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	@Override
	public float getPageWidth(int position) {
		return width;
	}
}
