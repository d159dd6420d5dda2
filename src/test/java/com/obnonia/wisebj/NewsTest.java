/*
 * Robolectric tests of the main screen's two day-paged tabs: the news tab, taken from getSeeFrg,
 * and the life tab, taken from getEcoFrg. They check the pager titles against dates counted back
 * from today, the cards under each title, offline loading and caching, left and right drags that
 * load older days or reload, and card taps that start DetailWebViewActivity with nid, who and type
 * extras. The helpers build expected titles with day and days, and find cards by searching the
 * fragment's view tree for exact text. The pull helper then replays a touch gesture through the
 * fragment and the pager's touch listener.
 */
package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.frag.EconomicLifeFragment;
import com.obnonia.wisebj.util.FileUtils;

import stubserver.StubServer;

public class NewsTest extends AppTest {

	/**
	 * Gives today minus ago days in ISO form from LocalDate.toString; pager titles and cache file
	 * names under daylist are compared with this.
	 */
	static String day(int ago) {
		return LocalDate.now().minusDays(ago).toString();
	}

	/**
	 * Passing null leaves the app with no active network, which the tests use as offline;
	 * lifeOffline passes a connected wifi NetworkInfo instead.
	 */
	static void network(NetworkInfo info) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	static ViewPager pager(EconomicLifeFragment f) {
		return (ViewPager) f.getView().findViewById(R.id.viewpager);
	}

	/**
	 * The loop re-checks getAdapter on each pass, so a pager with no adapter gives an empty string
	 * rather than throwing; offlineEmpty depends on that.
	 */
	static String titles(EconomicLifeFragment f) {
		ViewPager vp = pager(f);
		StringBuilder s = new StringBuilder();
		for (int i = 0; vp.getAdapter() != null && i < vp.getAdapter().getCount(); i++) {
			s.append(i == 0 ? "" : ",").append(vp.getAdapter().getPageTitle(i));
		}
		return s.toString();
	}

	/**
	 * Uses the same comma format as titles, adding a comma only once the builder is non-empty, so
	 * days(0, 1) is day(0) + "," + day(1).
	 */
	static String days(int... ago) {
		StringBuilder s = new StringBuilder();
		for (int d : ago) {
			s.append(s.length() == 0 ? "" : ",").append(day(d));
		}
		return s.toString();
	}

	/**
	 * Pre-order depth-first search that returns the first TextView whose whole text equals the
	 * given text, or null; leaves that are not ViewGroups skip the loop.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Precondition: the title must sit inside an ancestor with the given id, because the loop
	 * climbs parents until it meets that id.
	 */
	static View card(EconomicLifeFragment f, String title, int id) {
		waitUntil(() -> find(f.getView(), title) != null);
		View v = find(f.getView(), title);
		while (v.getId() != id) {
			v = (View) v.getParent();
		}
		return v;
	}

	/**
	 * Sends DOWN to the fragment first, then DOWN, three MOVEs and UP to the pager's listener;
	 * with dx -100, x goes 400, 300, 200, 100, a 300 px left drag, while positive dx drags right.
	 */
	static void pull(EconomicLifeFragment f, float dx) {
		ViewPager vp = pager(f);
		View.OnTouchListener l = shadowOf(vp).getOnTouchListener();
		float x = 400;
		f.onRequireChildTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
		l.onTouch(vp, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 0; i < 3; i++) {
			x += dx;
			l.onTouch(vp, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0));
			idle(50);
		}
		l.onTouch(vp, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
		idle(0);
	}

	/**
	 * Switches tabs by clicking the view tagged "service", then waits until the life fragment's
	 * pager holds five pages.
	 */
	static EconomicLifeFragment lifeTab(MainActivity main) {
		main.getWindow().getDecorView().findViewWithTag("service").performClick();
		waitUntil(() -> MyApplication.getInstance().getEcoFrg() != null
				&& MyApplication.getInstance().getEcoFrg().getView() != null
				&& pager(MyApplication.getInstance().getEcoFrg()).getAdapter() != null
				&& pager(MyApplication.getInstance().getEcoFrg()).getAdapter().getCount() == 5);
		return MyApplication.getInstance().getEcoFrg();
	}

	/**
	 * Clicks nothing: it waits for the fragment that launch builds to reach five pages.
	 */
	static EconomicLifeFragment newsTab() {
		waitUntil(() -> MyApplication.getInstance().getSeeFrg() != null
				&& pager(MyApplication.getInstance().getSeeFrg()).getAdapter() != null
				&& pager(MyApplication.getInstance().getSeeFrg()).getAdapter().getCount() == 5);
		return MyApplication.getInstance().getSeeFrg();
	}

	/** The 京日关注 days on the main screen. */
	@Test
	public void newsDays() {
		launch(MainActivity.class);
		EconomicLifeFragment f = newsTab();
		// The expected titles skip day 4, so the pages are not consecutive days.
		assertEquals(days(0, 1, 2, 3, 5), titles(f));
		card(f, "北京地铁新线今日开通运营", R.id.one);
		View c = card(f, "组图：颐和园春色正浓", R.id.two);
		assertEquals("组图", ((TextView) c.findViewById(R.id.mark_text1)).getText().toString());
		assertEquals("yes", pref("news_guide_flag"));
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "daylist/news/" + day(5)).exists());
	}

	/** First load offline with an empty day cache. */
	@Test
	public void offlineEmpty() {
		network(null);
		launch(MainActivity.class);
		// Gives the offline load time to show its toast before the check.
		idle(500);
		assertTrue(ShadowToast.showedToast("无网络，请检查网络连接！！"));
		// An empty string here means the pager has no adapter or no pages.
		assertEquals("", titles(MyApplication.getInstance().getSeeFrg()));
	}

	/** The 生活资讯 days. */
	@Test
	public void lifeDays() {
		MainActivity main = launch(MainActivity.class);
		newsTab();
		EconomicLifeFragment f = lifeTab(main);
		assertEquals(days(0, 1, 2, 4, 6), titles(f));
		View c = card(f, "周末去哪儿：奥森公园赏花", R.id.main);
		assertEquals("图文", ((TextView) c.findViewById(R.id.mark_text)).getText().toString());
	}

	/** Pulling left on the last day appends older days (day 9 also holds an empty story group) until there are none. */
	@Test
	public void lifeOlderDays() {
		MainActivity main = launch(MainActivity.class);
		newsTab();
		EconomicLifeFragment f = lifeTab(main);
		// Index 4 is the last of the five starting pages, where a left drag asks for older days.
		pager(f).setCurrentItem(4);
		pull(f, -100);
		waitUntil(() -> titles(f).equals(days(0, 1, 2, 4, 6, 9)));
		// Day 9 is now the last page, at index 5, so a second left drag finds nothing older.
		pager(f).setCurrentItem(5);
		pull(f, -100);
		waitToast("没有更多数据");
		assertEquals(days(0, 1, 2, 4, 6, 9), titles(f));
	}

	/** A reload whose answer cannot be read, after the day cache was cleared, keeps the days shown. */
	@Test
	public void lifeReloadUnreadable() throws Exception {
		MainActivity main = launch(MainActivity.class);
		newsTab();
		EconomicLifeFragment f = lifeTab(main);
		// Clears the day cache and holds back "dec" answers before a right drag reloads.
		new FileUtils().clearCache1();
		StubServer.suspended = "dec";
		pull(f, 100);
		// Reads the private loading flag by reflection, so the check runs only once the reload has
		// started.
		Field busy = EconomicLifeFragment.class.getDeclaredField("isTodayLoding");
		busy.setAccessible(true);
		waitUntil(() -> {
			try {
				return busy.getBoolean(f);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		idle(50);
		assertEquals(days(0, 1, 2, 4, 6), titles(f));
	}

	/** On wifi older weeks are cached; offline, older days come from the cache and a reload pull warns. */
	@Test
	public void lifeOffline() {
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		MainActivity main = launch(MainActivity.class);
		newsTab();
		EconomicLifeFragment f = lifeTab(main);
		// The wifi connection lets older weeks be cached; this waits until day 9's file exists
		// before going offline.
		File older = new File(RuntimeEnvironment.getApplication().getFilesDir(), "daylist/demo/" + day(9));
		waitUntil(older::exists);
		network(null);
		pager(f).setCurrentItem(4);
		pull(f, -100);
		// Checked right after the drag with no wait.
		assertEquals(days(0, 1, 2, 4, 6, 9), titles(f));
		pager(f).setCurrentItem(0);
		pull(f, 100);
		assertEquals("请检查网络是否连接", toast());
		assertEquals(days(0, 1, 2, 4, 6, 9), titles(f));
	}

	/** A card opens the detail; further taps wait until the detail screen has opened. */
	@Test
	public void openCard() {
		MainActivity main = launch(MainActivity.class);
		EconomicLifeFragment f = newsTab();
		card(f, "北京地铁新线今日开通运营", R.id.one).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1001|1|0", i.getStringExtra("nid") + "|" + i.getStringExtra("who") + "|" + i.getStringExtra("type"));
		card(f, "组图：颐和园春色正浓", R.id.two).performClick();
		// A tap made before the detail screen opens starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Launching the detail screen with the first intent lets the next tap through.
		launch(DetailWebViewActivity.class, i);
		card(f, "组图：颐和园春色正浓", R.id.two).performClick();
		i = shadowOf(main).getNextStartedActivity();
		assertEquals("1002|1|1", i.getStringExtra("nid") + "|" + i.getStringExtra("who") + "|" + i.getStringExtra("type"));
	}

	/** A 生活资讯 web card opens with who 2, type out and its link. */
	@Test
	public void openWebCard() {
		MainActivity main = launch(MainActivity.class);
		newsTab();
		EconomicLifeFragment f = lifeTab(main);
		// Index 3 of the life tab is day 4.
		pager(f).setCurrentItem(3);
		card(f, "天气与出行提示", R.id.two).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals("2007|2|out", i.getStringExtra("nid") + "|" + i.getStringExtra("who") + "|" + i.getStringExtra("type"));
		assertTrue(i.getStringExtra("address").endsWith("page/article/2007.html"));
	}
}
