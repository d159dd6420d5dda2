/*
 * Walks through the launch flow and the main screen against StubServer, whose version numbers and
 * suspended service are static. It covers the splash with its ad, version gate, update dialog and
 * Back handling, then the side menu, tabs, double Back, pushed-article broadcasts and the push
 * schedule set at process start. restoreServer resets the server after every test, so each one
 * starts at version "1"/"1" with nothing suspended. Started intents are read one at a time from
 * the shadows, so the order of reads matters where two starts happen.
 */
package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.activity.WelcomeActivity;
import com.obnonia.wisebj.constants.SlideFlag;
import com.obnonia.wisebj.frag.EconomicLifeFragment;
import com.obnonia.wisebj.frag.ProfileFragment;

import stubserver.StubServer;

public class StartTest extends AppTest {

	/**
	 * StubServer's fields are static and outlive a test; without this reset a test that raised the
	 * version would gate the next test's splash.
	 */
	@After
	public void restoreServer() {
		StubServer.setVersion("1", "1");
		StubServer.suspended = null;
	}

	/** Splash, version check, ad, main screen; Back on the splash, before or after the ad, opens nothing later. */
	@Test
	public void start() {
		// Once the ad shows, the splash image is gone, MainActivity has been started and the
		// splash is finishing.
		WelcomeActivity w = launch(WelcomeActivity.class);
		waitUntil(() -> w.findViewById(R.id.ad).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, w.findViewById(R.id.iv_splash).getVisibility());
		Intent next = started(w);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(w.isFinishing());
		MainActivity m = launch(MainActivity.class, next);
		assertEquals("京日关注", text(m, R.id.title));
		assertFalse(m.findViewById(R.id.menu_frame).isShown());
		// Back after the ad is up: idle(5000) gives any delayed start time to fire, and none may.
		WelcomeActivity back = launch(WelcomeActivity.class);
		waitUntil(() -> back.findViewById(R.id.ad).getVisibility() == View.VISIBLE);
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(5000);
		assertNull(shadowOf(back).getNextStartedActivity());
		// Back before the ad: the ad still appears, but nothing is started afterwards.
		WelcomeActivity early = launch(WelcomeActivity.class);
		early.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> early.findViewById(R.id.ad).getVisibility() == View.VISIBLE);
		idle(5000);
		assertNull(shadowOf(early).getNextStartedActivity());
	}

	/** Below limited_version the app stays on the splash. */
	@Test
	public void versionGate() {
		// The test's use of setVersion is (newest, lowest allowed); with the lowest allowed raised
		// to 2 the app is refused, stays on the splash and does not finish.
		StubServer.setVersion("2", "2");
		WelcomeActivity w = launch(WelcomeActivity.class);
		waitToast("此版本不能使用，请下载最新版本");
		idle(5000);
		assertNull(shadowOf(w).getNextStartedActivity());
		assertFalse(w.isFinishing());
	}

	/** Ad service suspended, and no network. */
	@Test
	public void suspendedOrOffline() {
		// A suspended ad service only toasts; the flow still reaches MainActivity.
		StubServer.suspended = "ad";
		WelcomeActivity w = launch(WelcomeActivity.class);
		waitToast("当前不可用");
		assertEquals(MainActivity.class.getName(), started(w).getComponent().getClassName());
		// With no active network, MainActivity must already have been started right after launch,
		// with no wait.
		shadowOf((ConnectivityManager) w.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WelcomeActivity off = launch(WelcomeActivity.class);
		assertEquals(MainActivity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());
	}

	/** Update dialog when a newer version exists; none once Back has closed the splash. */
	@Test
	public void updateDialog() throws Exception {
		// A newer version 2 that is still allowed shows the update dialog; the positive button
		// opens the download page with ACTION_VIEW.
		StubServer.setVersion("2", "1");
		WelcomeActivity w = launch(WelcomeActivity.class);
		AlertDialog d = dialog();
		assertEquals("请更新您的应用", shadowOf(d).getTitle().toString());
		assertEquals("修复若干问题，提升稳定性", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = started(w);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith("page/download.html"));
		WelcomeActivity w2 = launch(WelcomeActivity.class);
		// The negative button skips the update and goes on to MainActivity.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(MainActivity.class.getName(), started(w2).getComponent().getClassName());
		// Only created, never resumed. Plain sleeps poll for up to 1000 × 10 ms = 10 s until
		// myHandler holds message 1, then Back before that message is handled must leave no dialog
		// showing.
		WelcomeActivity w3 = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		for (int i = 0; i < 1000 && !w3.myHandler.hasMessages(1); i++) {
			Thread.sleep(10);
		}
		assertTrue(w3.myHandler.hasMessages(1));
		w3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Open the splash ad. */
	@Test
	public void openAd() {
		// One tap starts two screens in order: the ad article (nid 1001, type "0", who "1",
		// isfirst "is"), then MainActivity.
		WelcomeActivity w = launch(WelcomeActivity.class);
		waitUntil(() -> w.findViewById(R.id.ad).getVisibility() == View.VISIBLE);
		click(w, R.id.ad);
		Intent d = shadowOf(w).getNextStartedActivity();
		assertEquals(DetailWebViewActivity.class.getName(), d.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1001", d.getStringExtra("nid"));
		assertEquals("0", d.getStringExtra("type"));
		assertEquals("1", d.getStringExtra("who"));
		assertEquals("is", d.getStringExtra("isfirst"));
		// A second tap on the same splash starts nothing.
		click(w, R.id.ad);
		idle(5000);
		assertNull(shadowOf(w).getNextStartedActivity());
	}

	/** Open and close the side menu. */
	@Test
	public void sideMenu() {
		// Logged in so the menu header shows the user's name "张三".
		loggedIn();
		MainActivity m = launch(MainActivity.class);
		View menu = m.findViewById(R.id.menu_frame);
		assertFalse(menu.isShown());
		click(m, R.id.s_menu);
		waitUntil(() -> menu.isShown());
		assertEquals("张三", text(m, R.id.username));
		click(m, R.id.s_menu);
		waitUntil(() -> !menu.isShown());
	}

	/** Switch content tab; a new main screen starts on 京日关注 again. */
	@Test
	public void switchTab() {
		// The "service" tab sets the static SlideFlag.who to 2 and shows EconomicLifeFragment. The
		// "personal" tab shows ProfileFragment with the weather hidden and the download logo
		// shown; a new main screen puts who back to 1.
		MainActivity m = launch(MainActivity.class);
		View tabs = m.findViewById(R.id.view_tab);
		tabs.findViewWithTag("service").performClick();
		idle(0);
		assertEquals("生活资讯", text(m, R.id.title));
		assertEquals(2, SlideFlag.who);
		assertTrue(shown(m) instanceof EconomicLifeFragment);
		tabs.findViewWithTag("personal").performClick();
		idle(0);
		assertEquals("服务导图", text(m, R.id.title));
		assertTrue(shown(m) instanceof ProfileFragment);
		assertEquals(View.GONE, m.findViewById(R.id.l_weather).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.download_logo).getVisibility());
		launch(MainActivity.class);
		assertEquals(1, SlideFlag.who);
	}

	/** Leave the app with two Backs. */
	@Test
	public void twoBacks() {
		// The first Back only toasts, and the second one finishes the screen.
		MainActivity m = launch(MainActivity.class);
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(m.isFinishing());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
	}

	/** Open a pushed article, with a task of this app running and with none. */
	@Test
	public void pushOpened() {
		// While a task of this app is listed, an opened push goes straight to the article as an
		// "out" page for who "1".
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo mine = task(app.getPackageName()), other = task("com.other");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(mine));
		app.sendBroadcast(push("1006"));
		Intent d = startedApp();
		assertEquals(DetailWebViewActivity.class.getName(), d.getComponent().getClassName());
		assertEquals("out", d.getStringExtra("type"));
		assertTrue(d.getStringExtra("address").endsWith("page/article/1006.html"));
		assertEquals("1", d.getStringExtra("who"));
		// With only other packages' tasks, the push starts WelcomeActivity instead, and nothing
		// else within 100 ms. That splash then passes platform "1" and newsid "1002" on to
		// MainActivity as push extras.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other, other));
		app.sendBroadcast(push("1002"));
		Intent w = startedApp();
		assertEquals(WelcomeActivity.class.getName(), w.getComponent().getClassName());
		idle(100);
		assertNull(shadowOf(app).getNextStartedActivity());
		Intent main = started(launch(WelcomeActivity.class, w));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("pushtype"));
		assertEquals("1", main.getStringExtra("pushplatform"));
		assertEquals("1002", main.getStringExtra("pushnewsid"));
	}

	/** MainActivity started with push and type extras. */
	@Test
	public void mainWithExtras() {
		// Two starts follow, and the first one read comes from the type/address extras, with who
		// "1". The second comes from the push extras: pushnewsid becomes its address, with who "2"
		// for platform "2".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushtype", "4")
				.putExtra("pushplatform", "2").putExtra("pushnewsid", "http://a/1.html")
				.putExtra("type", "out").putExtra("address", "http://b/2.html");
		MainActivity m = launch(MainActivity.class, i);
		Intent t = shadowOf(m).getNextStartedActivity(), p = shadowOf(m).getNextStartedActivity();
		assertEquals(DetailWebViewActivity.class.getName(), p.getComponent().getClassName());
		assertEquals("http://a/1.html", p.getStringExtra("address"));
		assertEquals("out", p.getStringExtra("type"));
		assertEquals("2", p.getStringExtra("who"));
		assertEquals("http://b/2.html", t.getStringExtra("nid"));
		assertEquals("out", t.getStringExtra("type"));
		assertEquals("1", t.getStringExtra("who"));
		assertEquals("sssss" + "http://b/2.html", toast());
	}

	/** Push schedule at process start: every day of the week, 0 (Sunday) to 6. */
	@Test
	public void pushSchedule() {
		// Values set when the process started. JPushInterface here only records the last calls, so
		// running onCreate again after saving both preferences as "yes" shows that they are read
		// and applied.
		assertTrue(JPushInterface.pushStopped);
		assertEquals(6, JPushInterface.pushStartHour);
		assertEquals(22, JPushInterface.pushEndHour);
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)), JPushInterface.pushDays);
		MyApplication app = MyApplication.getInstance();
		app.saveValue("pushCtrl", "yes");
		app.saveValue("pushNightCtrl", "yes");
		app.onCreate();
		assertFalse(JPushInterface.pushStopped);
		assertEquals(0, JPushInterface.pushStartHour);
		assertEquals(23, JPushInterface.pushEndHour);
	}

	/**
	 * Waits until the latest dialog exists and is showing, not merely created.
	 */
	private static AlertDialog dialog() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Gives the first visible fragment inside layout_content, or null if there is none, which then
	 * fails the instanceof asserts.
	 */
	private static Fragment shown(MainActivity m) {
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.layout_content && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Only the top and base activities are set, and the package name is what tells this app's task
	 * apart.
	 */
	private static ActivityManager.RunningTaskInfo task(String pkg) {
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.topActivity = t.baseActivity = new ComponentName(pkg, pkg + ".Main");
		return t;
	}

	/**
	 * The newsid is pasted into the JSON unescaped, so it must hold no quote or backslash.
	 */
	private static Intent push(String newsid) {
		return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"platform\":\"1\",\"newsid\":\"" + newsid + "\"}");
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so the polled value is kept in an
	 * array the lambda can write to.
	 */
	private static Intent startedApp() {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
