package com.obnonia.wisebj.adapter;

/**
 * 竖直翻页 view.VerticalViewPager 的适配器
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
