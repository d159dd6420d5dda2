/*
 * Shows a vertical, zooming pager of news pages, with one view per item built by OneChildPage and
 * a trailing extra view after them. The pages list is what the inner adapter reads: two of the
 * constructors and reflush fill it, and notifyDataSetChanged or getContentView push the changes to
 * the pager. initView must run before initData, which looks up views in the inflated layout.
 * initData must run before any adapter notification, because only it creates the adapter. Touches
 * on the pager are recorded and forwarded to the fragment that SlideFlag.who selects, and an idle
 * stop on the trailing view pulls the pager back one page.
 */
package com.obnonia.wisebj.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.obnonia.wisebj.constants.SlideFlag;
import com.obnonia.wisebj.util.PopUpWinUtil;
import com.obnonia.wisebj.view.HeaderView;
import com.obnonia.wisebj.view.VerticalViewPager;
import com.obnonia.wisebj.view.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class OnePage extends BasePage implements View.OnTouchListener,
		VerticalViewPager.OnPageChangeListener {
	MyPagerAdapter adapter;
	VerticalViewPager viewpager;
	ProgressBar loadProgressbar;
	View flush;
	List<News> newsList = new ArrayList<News>();
	Boolean flag = false;
	LinearLayout shuaxin;
	LinearLayout main;
	LinearLayout.LayoutParams sp_params;
	TextView tab1;
	/**
	 * Views handed to the pager by position. getCount and instantiateItem read this list directly,
	 * so each change to it needs a later adapter notification.
	 */
	ArrayList<View> pages = new ArrayList<View>();
	// 用来获取触摸点
	float x;
	float y;
	View view;
	FrameLayout mainF;
	HeaderView headerView;
	private float RADIO = 2.3f;
	String date;

	/**
	 * Keeps only the context and date; pages stays empty until reflush fills it.
	 */
	public OnePage(Context ct,String date) {
		super(ct);
		this.ct = ct;
		this.date=date;
	}

	/**
	 * Builds one child page per News from its news data, index and template, then appends an
	 * invisible placeholder as the last page. The idle handler below does not let the pager rest
	 * on that placeholder while at least two pages exist.
	 */
	@SuppressLint("NewApi")
	public OnePage(Context ct, List<News> list) {
		super(ct);
		this.ct = ct;
		newsList = list;
		for (int i = 0; i < newsList.size(); i++) {
			pages.add(new OneChildPage(ct, newsList.get(i).getNews(), i,
					newsList.get(i).getTemplate()).getContentView());
			// Shows the guide popup at most once across runs. Only the first item can trigger it,
			// and only while the stored flag is empty; saving "yes" stops it from showing again.
			if (i==0&&TextUtils.isEmpty(MyApplication.getInstance().getStrValue("news_guide_flag"))) {
				PopUpWinUtil.popUpWin(ct, 1);
				MyApplication.getInstance().saveValue("news_guide_flag", "yes");
			}
		}
		View vv = inflater.inflate(R.layout.layout_null_item, null);
		vv.setVisibility(View.INVISIBLE);
		pages.add(vv);
		// Starts the second page at 85% scale before any scroll. With a single News item, pages
		// has two entries and index 1 is the placeholder.
		if (pages.size() > 1) {
			pages.get(1).setScaleX(0.85f);
			pages.get(1).setScaleY(0.85f);
		}

		notifyDataSetChanged();
	}

	/**
	 * Each child page receives the whole list plus its own index. The trailing layout_v_item view
	 * is added only for a non-empty list, so an empty list leaves pages empty.
	 */
	public OnePage(Context ct, List<NewsBean> list, int x) {
		super(ct);
		this.ct = ct;
		for (int i = 0; i < list.size(); i++) {
			pages.add(new OneChildPage(ct, list, i,"").getContentView());
		}
		if(list.size()!=0){
			View v = inflater.inflate(R.layout.layout_v_item, null);
			pages.add(v);
		}
		
	}
	/**
	 * Rebuilds pages with the trailing placeholder, without notifying the adapter. The caller has
	 * to trigger notifyDataSetChanged, for example through getContentView.
	 */
	public void reflush(Context ct,List<News> list){
		this.newsList=list;
		this.pages.clear();
		for (int i = 0; i < newsList.size(); i++) {
			pages.add(new OneChildPage(ct, newsList.get(i).getNews(), i,
					newsList.get(i).getTemplate()).getContentView());
		}
		View vv = inflater.inflate(R.layout.layout_null_item, null);
		vv.setVisibility(View.INVISIBLE);
		pages.add(vv);
	}


	@Override
	public View initView() {
		view = inflater.inflate(R.layout.tab1, null);
		loadProgressbar = (ProgressBar) view.findViewById(R.id.load_progressbar);
		return view;
	}

	/**
	 * Needs view from initView. It also replaces newsList and pages with fresh empty lists, so the
	 * adapter no longer sees any pages built before this call.
	 */
	public void initData() {
		sp_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		// viewpager作为一个整体
		viewpager = (VerticalViewPager) view.findViewById(R.id.v_viewpager);
		// 新闻列表
		newsList = new ArrayList<News>();
		// 当前viewpager中显示的新闻（实际条数决定于加载的数据是否充足）
		pages = new ArrayList<View>();
		viewpager.setPageTransformer(true, new ZoomOutPageTransformer());
		adapter = new MyPagerAdapter(ct);
		viewpager.setAdapter(adapter);
		viewpager.setOnTouchListener(this);
		viewpager.setOnPageChangeListener(this);
	}

	/**
	 * Only initData creates adapter, so this throws a NullPointerException if it is called first.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public View getView() {
		return view;
	}

	@SuppressLint("NewApi")
	protected void processClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	public void initTheme() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		// 滑动过程
		case MotionEvent.ACTION_MOVE:
			break;
		// 按下viewpager
		case MotionEvent.ACTION_DOWN:
			// Keeps the down position in x and y, and registers this page with the application
			// object on each press.
			x = event.getX();
			y = event.getY();
			MyApplication.getInstance().setOnePage(this);
			break;
		// 放开viewpager
		case MotionEvent.ACTION_UP:
			break;

		default:
			break;
		}
		// Every event, not just a press, is forwarded: a value of 1 goes to getSeeFrg, 2 goes to
		// getEcoFrg, and any other value forwards nothing.
		if (SlideFlag.who == 1) {
			MyApplication.getInstance().getSeeFrg().onRequireTouchEvent(event);
		}
		if (SlideFlag.who == 2) {
			MyApplication.getInstance().getEcoFrg()
					.onRequireChildTouchEvent(event);
		}
		// Returning false leaves the event unconsumed, so the pager still scrolls on it.
		return false;
	}

	public void onRequireTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		// 按下viewpager
		case MotionEvent.ACTION_DOWN:
			break;
		// 按住移动viewpager
		case MotionEvent.ACTION_MOVE:
			break;
		// 放开viewpager
		case MotionEvent.ACTION_UP:
			break;
		}
	}

	/*
	 * 自定义PagerAdapter
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		private static final String TAG = "PagerAdapter";
		View itemView;
		TextView tv;
		Boolean flag = true;

		ViewHolder holder = null;
		Context ct;
		TextView title;
		TextView describe;
		ImageView img;

		public MyPagerAdapter(Context ct) {
			super();
			this.ct = ct;
			this.inflater = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		class ViewHolder {
			TextView title;
			TextView describe;
			TextView iv;
			TextView ye;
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

		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup container, final int position) {
			itemView = inflater.inflate(R.layout.layout_v_item, null);

			((VerticalViewPager) container).addView(pages.get(position), 0);
			// The page view itself is the item key. isViewFromObject matches it by identity, and
			// getItemPosition looks it up in pages.
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			Log.d(TAG, "destroyItem:" + position);
			// The view shown there, which pages may no longer hold after reflush.
			((VerticalViewPager) container).removeView((View) object);
		}

	}

	@Override
	public View getContentView() {

		// Each call notifies the adapter first, so this method also needs initData to have run.
		notifyDataSetChanged();
		return view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case VerticalViewPager.SCROLL_STATE_IDLE:// ViewPager没有正在被动画改变。

			// With at least two pages, the last one is the trailing view, and coming to rest on it
			// scrolls back one page. For example, three news items plus the placeholder give a
			// count of 4, so resting at index 3 moves the pager to 2.
			if (pages.size() >= 2
					&& viewpager.getCurrentItem() == viewpager.getAdapter()
							.getCount() - 1) {
				viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
			}
			break;
		case VerticalViewPager.SCROLL_STATE_DRAGGING:// ViewPager正在拖动。
			break;
		case VerticalViewPager.SCROLL_STATE_SETTLING:// 拖动完成后，viewpager设置其内部当前页面。
			break;
		}
	}

}
