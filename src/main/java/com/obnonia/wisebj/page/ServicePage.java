/*
 * Shows a vertical stack of news pages in a VerticalViewPager with a ZoomOutPageTransformer. The
 * pages list holds views that ServiceChildPage builds up front, one per item, plus a trailing
 * extra view; only the NewsBean constructor leaves that view out, and only when its list is empty.
 * The inner adapter serves those same view objects by index instead of inflating new ones.
 * initView must run before initData, which finds the pager in the inflated layout and creates the
 * adapter, and the adapter must exist before a constructor or reflush calls notifyDataSetChanged.
 * When scrolling settles on the last page, the pager steps back one page.
 */
package com.obnonia.wisebj.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.PagerAdapter;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.News;
import com.obnonia.wisebj.bean.NewsBean;
import com.obnonia.wisebj.view.HeaderView;
import com.obnonia.wisebj.view.VerticalViewPager;
import com.obnonia.wisebj.view.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class ServicePage extends BasePage implements View.OnTouchListener,
		VerticalViewPager.OnPageChangeListener {

	MyPagerAdapter adapter;
	LinearLayout main;
	LinearLayout.LayoutParams sp_params;
	TextView tab1;
	View view;
	VerticalViewPager viewpager;
	List<News> newsList = new ArrayList<News>();
	Boolean flag = false;
	/**
	 * Views in pager order; the adapter takes its count and positions straight from this list, so
	 * every change to it must be followed by notifyDataSetChanged.
	 */
	ArrayList<View> pages = new ArrayList<View>();

	/**
	 * Coordinates of the most recent ACTION_DOWN on the pager, set in onTouch.
	 */
	float x, y;
	String date;
	HeaderView headerView;
	View flush;
	LinearLayout shuaxin;
	ProgressBar loadProgressbar;

	public ServicePage(Context ct, String date) {
		super(ct);
		this.ct = ct;
		this.date = date;

	}

	@SuppressLint("NewApi")
	public ServicePage(Context ct, List<News> list) {
		super(ct);
		this.ct = ct;
		this.newsList = list;
		// One prebuilt content view per News, built from that item's news, its index and its
		// template.
		for (int i = 0; i < newsList.size(); i++) {
			pages.add(new ServiceChildPage(ct, newsList.get(i).getNews(), i,
					newsList.get(i).getTemplate()).getContentView());
		}
		// An invisible trailing view is always appended, even for an empty list, so with n items
		// getCount is n + 1 and the last real page is at index n - 1.
		View vv = inflater.inflate(R.layout.layout_null_item, null);
		vv.setVisibility(View.INVISIBLE);
		pages.add(vv);
		// Index 1 is the second item's view, or the placeholder when there is only one item; it
		// starts at 85% size in both axes.
		if (pages.size() > 1) {
			pages.get(1).setScaleX(0.85f);
			pages.get(1).setScaleY(0.85f);
		}
		// The adapter is created only in initData, so this call needs initData to have run
		// already.
		notifyDataSetChanged();

	}

	// 刷新数据
	public void reflush(Context ct, List<News> list) {
		// Like the list constructor, this rebuild ends with the placeholder and notifies the
		// adapter.
		newsList = list;
		// Views the pager still shows are no longer in pages after this, so notifyDataSetChanged
		// takes them out through getItemPosition.
		pages.clear();
		for (int i = 0; i < newsList.size(); i++) {
			pages.add(new ServiceChildPage(ct, newsList.get(i).getNews(), i,
					newsList.get(i).getTemplate()).getContentView());
		}
		View vv = inflater.inflate(R.layout.layout_null_item, null);
		vv.setVisibility(View.INVISIBLE);
		pages.add(vv);
		notifyDataSetChanged();
	}

	public ServicePage(Context ct, List<NewsBean> list, int x) {
		super(ct);
		this.ct = ct;
		// Every child gets the whole list with its own index and an empty template, whereas the
		// News constructor passes each item its own news.
		for (int i = 0; i < list.size(); i++) {
			pages.add(new ServiceChildPage(ct, list, i, "").getContentView());
		}
		// This trailing layout_v_item view stays visible and is added only when there are items;
		// an empty list leaves pages, and therefore the pager, empty.
		if (list.size() != 0) {
			View v = inflater.inflate(R.layout.layout_v_item, null);
			pages.add(v);
		}
		notifyDataSetChanged();
	}

	/**
	 * Inflates the tab layout that initData searches for the pager, so this must run first;
	 * getView and getContentView return the same view.
	 */
	public View initView() {
		view = inflater.inflate(R.layout.tab1, null);
		loadProgressbar = (ProgressBar) view.findViewById(R.id.load_progressbar);
		Log.e("107", "107");
		return view;
	}

	/**
	 * Starts pages and newsList as new empty lists and wires the pager to this object for touches
	 * and page changes; the adapter reads the pages field on every call instead of keeping a copy.
	 */
	@Override
	public void initData() {
		sp_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		viewpager = (VerticalViewPager) view.findViewById(R.id.v_viewpager);
		newsList = new ArrayList<News>();
		pages = new ArrayList<View>();
		viewpager.setPageTransformer(true, new ZoomOutPageTransformer());
		adapter = new MyPagerAdapter(ct);
		viewpager.setAdapter(adapter);
		viewpager.setOnTouchListener(this);
		viewpager.setOnPageChangeListener(this);
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public View getView() {
		return view;
	}

	@Override
	@SuppressLint("NewApi")
	protected void processClick(View view) {
		switch (view.getId()) {

		}
	}

	/**
	 * Each position's key object is the view in pages itself, which is why isViewFromObject
	 * compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private static final String TAG = "PagerAdapter";

		Boolean flag = true;
		ViewHolder holder = null;
		private LayoutInflater inflater;
		Context ct;
		View itemView;
		TextView tv, title, describe;
		ImageView img;

		public MyPagerAdapter(Context ct) {
			this.ct = ct;
			inflater = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public int getItemPosition(Object object) {
			// After reflush pages holds new views; a view it no longer holds leaves the pager.
			int position = pages.indexOf(object);
			return position < 0 ? POSITION_NONE : position;
		}

		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
		}

		/**
		 * Attaches the prebuilt view for this position at child index 0 and returns it as the key,
		 * so the same view object comes back each time its position is shown again.
		 */
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			itemView = inflater.inflate(R.layout.layout_v_item, null);
			((VerticalViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view shown there. A prebuilt view stays in pages and is reattached if that
			// position is shown again; after reflush pages may no longer hold it.
			Log.d(TAG, "destroyItem:" + position);
			((VerticalViewPager) container).removeView((View) object);
		}

		class ViewHolder {
			TextView describe, title, iv, ye;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();
			MyApplication.getInstance().setSerPage(this);
			break;
		}
		return false;
	}

	private float RADIO = 2.3f;
	/**
	 * Only ACTION_SCROLL is matched, and it is only logged; other actions are ignored.
	 */
	public void onRequireTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_SCROLL:
			Log.e("scrolla", "scrolla");
			break;
		}
	}

	@Override
	public View getContentView() {
		return view;
	}

	@Override
	public void initTheme() {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int loc) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case VerticalViewPager.SCROLL_STATE_IDLE:
			// when idle on the trailing placeholder page, step back to the last real page
			if (pages.size() >= 2) {
				// Example: 3 items plus the placeholder give a count of 4, so settling on index 3
				// moves the pager to index 2; with fewer than 2 pages nothing moves.
				if (viewpager.getCurrentItem() == viewpager.getAdapter()
						.getCount() - 1) {
					viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
				}
				break;
			} else {
				break;
			}
		default:
			break;
		}
	}

}
