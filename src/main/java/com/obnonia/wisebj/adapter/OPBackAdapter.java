/*
 * Adds nothing to CommentAdapter; it pages the given Views in the same way.
 */
package com.obnonia.wisebj.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 意见反馈页的 ViewPager 适配器
 */
public class OPBackAdapter extends CommentAdapter {

	public OPBackAdapter(Context ct, List<View> pages) {
		super(ct, pages);
	}
}
