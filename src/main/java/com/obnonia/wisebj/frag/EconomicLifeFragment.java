/*
 * Shows news as a ViewPager with one OnePage per date, loaded from a local cache directory (dir)
 * or from the seven and more endpoints. pages and titleContainer are filled in step and rebuilt by
 * updateData or extended by refershMore and updataMore. A touch listener drags the content when
 * the user pulls right on the first page, which reloads, or left on the last page, which loads the
 * days before the last tab. isTodayLoding and isMoreLoding block a second request while one is
 * running. A city lookup chain saves weather values and notifies myHandler.
 */
package com.obnonia.wisebj.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.adapter.ViewPagerAdapter;
import com.obnonia.wisebj.base.BaseFragment;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.bean.NewsBean;
import com.obnonia.wisebj.bean.Seven;
import com.obnonia.wisebj.constants.SlideFlag;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.page.OnePage;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.util.FileUtils;
import com.obnonia.wisebj.util.UtilsTime;
import com.obnonia.wisebj.view.HeaderView;
import com.obnonia.wisebj.view.RightView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EconomicLifeFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	HeaderView headerView;
	RightView rightView;
	ViewPager viewPager;
	ViewPagerAdapter adapter;
	TextView tv;
	PagerTabStrip tabStrip = null;
	ArrayList<BasePage> viewContainter = new ArrayList<BasePage>();
	/**
	 * Tab titles in yyyy-MM-dd form, kept at the same index as their page in pages; refershMore
	 * and getFormerDate rely on the last entry being the oldest shown day.
	 */
	ArrayList<String> titleContainer = new ArrayList<String>();
	ArrayList<BasePage> pages = new ArrayList<BasePage>();

	ArrayList<NewsBean> newsList = new ArrayList<NewsBean>();
	/**
	 * Days currently shown, either read from the cache directory or parsed from the seven reply's
	 * body.indexList.
	 */
	ArrayList<Seven> newsList1 = new ArrayList<Seven>();
	ArrayList<Seven> newsAll = new ArrayList<Seven>();
	ArrayList<Seven> newsTemp = new ArrayList<Seven>();
	ArrayList<Seven> moreList = new ArrayList<Seven>();
	ArrayList<Seven> moreList1 = new ArrayList<Seven>();
	ArrayList<Seven> newsTodayList = new ArrayList<Seven>();
	static int j = 7;
	int current = 0;
	Context ct;
	private FileUtils fu = new FileUtils();
	// 子类 SessionFragment 换成京日关注的缓存目录和地址
	protected String dir = "demo";
	/**
	 * Base addresses: seven is requested as is, while more always has a yyyy-MM-dd date appended
	 * to it.
	 */
	protected String seven = HttpFactory.SEVEN_M;
	protected String more = HttpFactory.MORE_M;

	/**
	 * True means idle: a pull starts a load only while the flag is true, and every finishing path
	 * sets it back to true.
	 */
	boolean isMoreLoding = true;
	boolean isTodayLoding = true;
	/**
	 * Set after a pull-to-refresh, so that later updateData calls skip the Wi-Fi prefetch of older
	 * weeks.
	 */
	boolean isToday = false;

	View cContent;
	ProgressBar mProgressBar;
	View view;
	ProgressBar mLoadProgressBar;
	ProgressBar loadBarRight;
	LinearLayout main;

	LinearLayout content;

	public EconomicLifeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only finds views and queues the first load; the header and footer views and the touch
		// handling are set up later in initView.
		view = inflater.inflate(R.layout.fragment_session, container, false);
		main = (LinearLayout) view.findViewById(R.id.main);
		// The day palette applies when the "theme" setting is unset or "day"; any other value
		// gives the dark palette.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"theme"))
				| "day".equals(MyApplication.getInstance().getStrValue(
						"theme"))) {
			main.setBackgroundColor(Color.parseColor("#ededed"));
		} else {
			main.setBackgroundColor(Color.parseColor("#2d2d2d"));
		}
		cContent = view.findViewById(R.id.c_content);
		mLoadProgressBar = (ProgressBar) view
				.findViewById(R.id.load_progressbar);
		loadBarRight = (ProgressBar) view.findViewById(R.id.load_bar_right);
		ct = getActivity();
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		tabStrip = (PagerTabStrip) view.findViewById(R.id.tabstrip);
		// Queued rather than called directly, so refershData runs on a later pass of the message
		// loop and not inside onCreateView.
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
		return view;
	}

	/**
	 * Bound to the Looper of the thread that builds the fragment. what 0 starts refershData and
	 * what 2 prefetches older weeks into the cache.
	 */
	android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				refershData();
			}
			if (msg.what == 2) {
				// prefetch the older weeks into the local cache
				String weekAgo = UtilsTime.getDate(7);
				String twoWeeksAgo = UtilsTime.getDate(14);
				String threeWeeksAgo = UtilsTime.getDate(21);

				downloadMore(weekAgo);
				downloadMore(twoWeeksAgo);
				downloadMore(threeWeeksAgo);
			}
		}

	};

	LinearLayout left, right;
	LinearLayout.LayoutParams spParams;
	LinearLayout.LayoutParams spParamsL;

	HeaderView footerView;

	@Override
	public void onClickF(View v) {
		switch (v.getId()) {
		default:
		}
	}

	@Override
	public void setListener() {

	}

	/**
	 * Builds the pull header on the left and the footer on the right, applies the tab colours,
	 * installs an adapter over the still empty lists, and attaches the drag logic that drives the
	 * header and footer state.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		register();

		headerView = new HeaderView(ct);
		rightView = new RightView(ct);
		left = (LinearLayout) view.findViewById(R.id.left);
		right = (LinearLayout) view.findViewById(R.id.right);

		spParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		spParamsL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		footerView = new HeaderView(ct);
		// Index 0 places each pull view before the existing children of its side container.
		left.addView(headerView, 0);
		right.addView(footerView, 0);

		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"theme"))
				| "day".equals(MyApplication.getInstance().getStrValue(
						"theme"))) {
			tabStrip.setTextColor(Color.parseColor("#1f1f1f"));
			tabStrip.setBackgroundColor(Color.parseColor("#ededed"));
			tabStrip.setTabIndicatorColor(Color.parseColor("#ededed"));
		} else {
			tabStrip.setTextColor(Color.parseColor("#b2b2b2"));
			tabStrip.setBackgroundColor(Color.parseColor("#2d2d2d"));
			tabStrip.setTabIndicatorColor(Color.parseColor("#2d2d2d"));
		}
		viewPager.setOnPageChangeListener(this);
		viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		adapter = new ViewPagerAdapter(ct, titleContainer, pages);
		viewPager.setAdapter(adapter);

		// Pulling right on the first page reloads, pulling left on the last page loads older days.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			float downX = 0f;

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// First page: a rightward drag widens the header, and releasing it decides whether
				// to reload.
				if (viewPager.getCurrentItem() == 0) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						pointX = event.getX();
						break;
					case MotionEvent.ACTION_MOVE:
						// A positive temp means the finger moved right; for example, 23 px of
						// movement scrolls the content 10 px left and widens the header by 10 px,
						// since RADIO is 2.3.
						float temp = event.getX() - pointX;
						pointX = event.getX();
						if (temp > 0) {
							if (headerView.getSTATE() != 2
									&& (headerView.getHeadWidth()
											+ temp / RADIO >= 0)) {
								cContent.scrollBy((int) (0 - temp / RADIO), 0);
								setHeadViewWidth(temp / RADIO);
								SlideFlag.isRight = true;
								// Returning here skips the last-page block, so when only one page
								// exists a rightward drag is not also checked as a footer pull.
								return false;
							}
						}
						break;

					case MotionEvent.ACTION_UP:
						// State 0 snaps back and shrinks the header by its full width; state 1
						// reloads once if no reload is running; state 2 only resets the scroll.
						switch (headerView.getSTATE()) {
						case 0:
							cContent.scrollTo(0, 0);
							cContent.invalidate();
							setHeadViewWidth(0 - headerView.getWidth());
							break;
						case 1:
							if (SlideFlag.isRight) {
								SlideFlag.isRight = false;
								// The network check only warns; refershData still runs and can
								// fall back to the cache.
								if (isTodayLoding) {
									if (CommonUtil.isNetworkAvailable(ct) == 0) {
										Toast.makeText(ct, "请检查网络是否连接",
												1000).show();
									}
									refershData();
									isToday = true;
									isTodayLoding = false;
								}
								cContent.scrollTo(0, 0);
								cContent.invalidate();
								setHeadViewWidth(0 - headerView.getWidth());
							}
							break;
						case 2:
							cContent.scrollTo(0, 0);
							cContent.invalidate();
							break;

						}
						break;
					default:
						break;
					}
				}
				// Last page: a leftward drag widens the footer. With no pages, size - 1 is -1, so
				// this block never runs.
				if (viewPager.getCurrentItem() == pages.size() - 1) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						// pointX is not set on ACTION_DOWN here; it comes from the first-page
						// branch or from onRequireTouchEvent and onRequireChildTouchEvent.
						float temp = pointX - event.getX();
						if (temp > 0) {
							pointX = event.getX();
							if (footerView.getSTATE() != 2
									&& (footerView.getHeadWidth() + temp
											/ RADIO >= 0)) {
								cContent.scrollBy((int) (temp / RADIO + 0), 0);
								setRightViewWidth(temp / RADIO);
								SlideFlag.isLeft = true;
							}

						}
						break;

					case MotionEvent.ACTION_UP:
						switch (footerView.getSTATE()) {
						case 0:
							cContent.scrollTo(0, 0);
							cContent.invalidate();
							setRightViewWidth(0 - footerView.getWidth());
							break;
						case 1:
							if (SlideFlag.isLeft) {
								SlideFlag.isLeft = false;
								// Asks for the day before the oldest tab shown, so a batch already
								// on screen is not requested again.
								if (titleContainer.size() > 0 && isMoreLoding) {
									refershMore(getFormerDate(titleContainer
											.get(titleContainer.size() - 1)));
									isMoreLoding = false;
								}
								cContent.scrollTo(0, 0);
								cContent.invalidate();
								setRightViewWidth(0 - footerView.getWidth());
							}
							break;
						case 2:
							cContent.scrollTo(0, 0);
							cContent.invalidate();
							break;

						}
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
	}

	protected void register() {
		MyApplication.getInstance().setEcoFrg(this);
	}

	/**
	 * Parses a yyyy-MM-dd date, subtracts 86400000 ms (24 hours), and formats the result again. If
	 * parsing fails, dif stays 0 and the day of the epoch is returned.
	 */
	public String getFormerDate(String dateTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long dif = 0;
		try {
			long ctime = df.parse(dateTime).getTime();
			dif = ctime - 86400000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date d = new Date();
		d.setTime(dif);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dt = sdf.format(d);
		return dt;

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	private float pointX;
	/**
	 * Damping factor: content and header move by finger distance divided by 2.3.
	 */
	private float RADIO = 2.3f;

	/**
	 * Records where a touch starts so the next ACTION_MOVE in the pager listener measures from it;
	 * the other actions are ignored.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
	}

	public void onRequireChildTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}

	}

	/**
	 * Adds the change to the header width, then sets state 1 (armed) when the inner layout is
	 * wider than 60 px and state 0 when it is wider than 0 px; state 2 is left as it is. A width
	 * of 65 gives state 1.
	 */
	public void setHeadViewWidth(float widthChange) {
		headerView.setHeaderViewWidth((int) (headerView.getHeadWidth() + widthChange));
		if (headerView.getSTATE() != 2) {
			if (headerView.getLinearLayout().getWidth() > 60) {
				headerView.setState((byte) 1);
			} else if (headerView.getLinearLayout().getWidth() > 0) {
				headerView.setState((byte) 0);
			}

		}

	}

	/**
	 * Same rule as setHeadViewWidth, applied to the footer used for loading older days.
	 */
	public void setRightViewWidth(float widthChange) {

		footerView.setHeaderViewWidth((int) (footerView.getHeadWidth() + widthChange));
		if (footerView.getSTATE() != 2) {
			if (footerView.getLinearLayout().getWidth() > 60) {
				footerView.setState((byte) 1);
			} else if (footerView.getLinearLayout().getWidth() > 0) {
				footerView.setState((byte) 0);
			}

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		current = position;
	}

	@Override
	public void initTheme() {
		// Reapplies the same two palettes as onCreateView and initView to the background and the
		// tab strip.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"theme"))
				| "day".equals(MyApplication.getInstance().getStrValue(
						"theme"))) {
			main.setBackgroundColor(Color.parseColor("#ededed"));
			tabStrip.setTextColor(Color.parseColor("#1f1f1f"));
			tabStrip.setBackgroundColor(Color.parseColor("#ededed"));
			tabStrip.setTabIndicatorColor(Color.parseColor("#ededed"));
		} else {
			main.setBackgroundColor(Color.parseColor("#2d2d2d"));
			tabStrip.setTextColor(Color.parseColor("#b2b2b2"));
			tabStrip.setBackgroundColor(Color.parseColor("#2d2d2d"));
			tabStrip.setTabIndicatorColor(Color.parseColor("#2d2d2d"));
		}
	}

	/**
	 * Uses the network when the cache is null or empty, or whenever any network is available;
	 * otherwise it shows the cached days. isTodayLoding is reset on every path.
	 */
	private void refershData() {
		newsList1 = fu.getDir(dir);
		// Precedence makes this (size == 0) | (network != 0) inside the ternary's false branch, so
		// a null cache always goes to the network.
		if (newsList1 == null ? true : newsList1.size() == 0
				| CommonUtil.isNetworkAvailable(ct) != 0) {
			loadData(HttpRequest.HttpMethod.GET, seven, null,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								newsList1 = (ArrayList<Seven>) JSON.parseArray(
										new JSONObject(responseInfo.result)
												.getJSONObject("body")
												.getString("indexList"),
										Seven.class);
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that cannot be parsed ends like a failure: the cache read by
								// getDir is neither written back nor shown as fresh.
								mLoadProgressBar.setVisibility(View.GONE);
								isTodayLoding = true;
								return;
							}
							// Each day is written to the cache under its date, so later offline
							// loads and refershMore can find it.
							for (Seven s : newsList1) {
								fu.write(s.getDate(), dir, s.getData());
							}

							updateData();
							isTodayLoding = true;
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mLoadProgressBar.setVisibility(View.GONE);
							isTodayLoding = true;

						}
					});
		} else {
			updateData();
			isTodayLoding = true;
		}

	}

	/**
	 * Rebuilds pages and titles from newsList1 in order, then may request the prefetch of older
	 * weeks.
	 */
	private void updateData() {
		mLoadProgressBar.setVisibility(View.GONE);
		// Pages are rebuilt from scratch. A new adapter is installed only when at least one page
		// exists; otherwise the installed one is set again, so the pager drops the pages it shows.
		pages.clear();
		titleContainer.clear();
		for (int i = 0; i < newsList1.size(); i++) {
			pages.add(new OnePage(ct, newsList1.get(i).getData()));
			titleContainer.add(newsList1.get(i).getDate());
		}
		if (pages.size() != 0) {
			adapter = new ViewPagerAdapter(ct, titleContainer, pages);
			viewPager.setAdapter(adapter);
		} else if (adapter != null) {
			viewPager.setAdapter(adapter);
		}
		// Since | binds tighter than &&, the prefetch needs isToday false, Wi-Fi, and a "wifi"
		// setting that is unset or "yes".
		if (isToday == false && CommonUtil.isWifiConnect(ct)
				&& TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
						"wifi"))
				| "yes".equals(MyApplication.getInstance().getStrValue(
						"wifi"))) {
			Message msg = new Message();
			msg.what = 2;
			if (titleContainer.size() != 0) {
				msg.obj = titleContainer.get(titleContainer.size() - 1);
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Fetches today's list and caches it under "demo". It replaces page 0 only when the first day
	 * has data and its date equals the first tab title.
	 */
	private void refershToday() {
		loadData(HttpRequest.HttpMethod.GET, HttpFactory.TODAY_M, null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							newsTodayList = (ArrayList<Seven>) JSON
									.parseArray(
											new JSONObject(
													responseInfo.result)
													.getJSONObject("body")
													.getString("indexList"),
											Seven.class);
							for (Seven s : newsTodayList) {
								fu.write(s.getDate(), "demo", s.getData());
							}
							// When titleContainer is empty, get(0) throws and the generic catch
							// below absorbs it, so the pages are left unchanged.
							if (newsTodayList.size() != 0
									&& newsTodayList.get(0).getData()
											.size() != 0
									&& newsTodayList.get(0)
											.getDate()
											.equals(titleContainer.get(0))) {
								newsList1.set(0, newsTodayList.get(0));
								pages.set(0, new OnePage(ct, newsTodayList
										.get(0).getData()));
								adapter = new ViewPagerAdapter(ct,
										titleContainer, pages);
								viewPager.setAdapter(adapter);
								((OnePage) pages.get(0)).notifyDataSetChanged();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 刷新更多
	 * 
	 * @param refershDate
	 */
	private void refershMore(String refershDate) {
		// Offline, it appends older cached days without any request; online, it requests more plus
		// the given date and appends the reply. Either way the new pages go after the existing
		// ones.
		loadBarRight.setVisibility(View.VISIBLE);
		if (CommonUtil.isNetworkAvailable(ct) == 0) {
			// offline: take up to 7 older cached days not shown yet
			newsAll = fu.getDir(dir);
			newsTemp.clear();
			int j = 0;
			for (int i = 0; i < newsAll.size(); i++) {
				if (titleContainer.size() > 0) {
					// yyyy-MM-dd strings sort the same way as their dates, so compareTo < 0 picks
					// days older than the last tab; the contains check drops days already shown.
					if (newsAll.get(i).getDate()
							.compareTo(
									titleContainer.get(titleContainer.size() - 1)) < 0
							& (!titleContainer.contains(newsAll.get(i).getDate()))) {
						newsTemp.add(newsAll.get(i));
						j++;
						if (j == 7) {
							break;
						}

					}
				}

			}
			// Runs even when newsTemp is empty; it then adds nothing and only notifies the
			// adapters.
			updataMore(newsTemp);
			isMoreLoding = true;
			loadBarRight.setVisibility(View.GONE);
		} else {
			loadData(HttpRequest.HttpMethod.GET, more + refershDate, null,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							loadBarRight.setVisibility(View.GONE);
							try {
								moreList = (ArrayList<Seven>) JSON.parseArray(
										new JSONObject(responseInfo.result)
												.getJSONObject("body")
												.getString("indexList"),
										Seven.class);
							} catch (JSONException e) {
								e.printStackTrace();
								// Ends like a failure, so the previous batch in moreList is not appended
								// again.
								isMoreLoding = true;
								return;
							}
							// An empty or missing list shows a "no more data" toast and frees the
							// flag without changing any pages.
							if (moreList == null ? true
									: moreList.size() == 0) {
								Toast.makeText(ct, "没有更多数据", 1000).show();
								isMoreLoding = true;
								return;
							}
							for (Seven s : moreList) {
								fu.write(s.getDate(), dir, s.getData());
							}
							// Appends in reply order, keeping pages and titleContainer at the same
							// indices.
							for (int i = 0; i < moreList.size(); i++) {
								pages.add(new OnePage(ct, moreList.get(i)
										.getData()));
								titleContainer
										.add(moreList.get(i).getDate());
							}
							// Page 0 and the pager adapter are notified in place; no new adapter
							// is installed, so the current position is kept.
							if (pages.size() != 0) {
								((OnePage) pages.get(0)).notifyDataSetChanged();
								adapter.notifyDataSetChanged();
							}
							isMoreLoding = true;
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							loadBarRight.setVisibility(View.GONE);
							isMoreLoding = true;
						}
					});
		}
	}

	/**
	 * Appends the given days after the existing pages and notifies the first page and the pager
	 * adapter; it needs adapter already set by initView.
	 */
	private void updataMore(ArrayList<Seven> newsTemp) {
		for (int i = 0; i < newsTemp.size(); i++) {
			pages.add(new OnePage(ct, newsTemp.get(i).getData()));
			titleContainer.add(newsTemp.get(i).getDate());
		}
		if (pages.size() != 0) {
			((OnePage) pages.get(0)).notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}

	}


	public void load() {

	}

	private void transfrom(ArrayList<NewsBean> newsList1) {
		this.newsList = newsList1;
	}

	/**
	 * Posts message 0 to myHandler only when a city name has been saved and a network is
	 * available.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"cityName"))) {
			if (CommonUtil.isNetworkAvailable(getActivity()) != 0) {
				Message msg = new Message();
				msg.what = 0;
				myHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Looks up a code for the city name; when the reply's status is "0", the code of the first
	 * body entry is passed on to loadWeather.
	 */
	public void load(String name){
		loadData(HttpRequest.HttpMethod.GET,HttpFactory.OBTAIN_CITY_CODE+name,null,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo=new JSONObject(responseInfo.result);
					if ("0".equals(jo.getString("status"))) {
						String code=jo.getJSONArray("body").getJSONObject(0).getString("code");
						loadWeather(code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}});
	}
	/**
	 * The request path ends with the current time as yyyyMMddHH, a slash, and the city code, so
	 * the hour is part of each request.
	 */
	public void loadWeather(String code){
		SimpleDateFormat df=new SimpleDateFormat("yyyyMMddHH");
		String time=df.format(new Date());
		loadData(HttpRequest.HttpMethod.GET,HttpFactory.OBTAIN_CITY_WEATHER+time+"/"+code,null,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo=new JSONObject(responseInfo.result);
					if ("0".equals(jo.getString("status"))) {
						// Fields c5, fa, fd and fc are saved under cityName, weatherPho, low and
						// height, and then myHandler is notified with message 0.
						String cityName=jo.getJSONObject("body").getJSONObject("c").getString("c5");
						String weatherPho=jo.getJSONObject("body").getJSONObject("f").getJSONArray("f1").getJSONObject(0).getString("fa");
						String low=jo.getJSONObject("body").getJSONObject("f").getJSONArray("f1").getJSONObject(0).getString("fd");
						String height=jo.getJSONObject("body").getJSONObject("f").getJSONArray("f1").getJSONObject(0).getString("fc");
						MyApplication.getInstance().saveValue("cityName", cityName);
						MyApplication.getInstance().saveValue("weatherPho", weatherPho);
						MyApplication.getInstance().saveValue("low", low);
						MyApplication.getInstance().saveValue("height", height);
						Message msg=new Message();
						msg.what=0;
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}});
	}

	/**
	 * Caches one older batch without touching the pages; it sends nothing unless on Wi-Fi, and an
	 * empty reply writes nothing.
	 */
	private void downloadMore(String refershDate) {
		if (CommonUtil.isWifiConnect(ct)) {
			loadData(HttpRequest.HttpMethod.GET, more + refershDate, null,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								moreList1 = (ArrayList<Seven>) JSON.parseArray(
										new JSONObject(responseInfo.result)
												.getJSONObject("body")
												.getString("indexList"),
										Seven.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (moreList1 == null ? true : moreList1
									.size() == 0) {
								return;
							}
							for (Seven s : moreList1) {
								fu.write(s.getDate(), dir, s.getData());
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		}

	}
}
