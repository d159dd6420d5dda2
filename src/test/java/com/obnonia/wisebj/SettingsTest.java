/*
 * Drives the settings screens and checks that each choice is saved as a preference and reaches the
 * code that reads it. That code includes the JPushInterface static fields, the article web view's
 * text size and the page's "demo" JavaScript bridge. The helper open goes from the settings screen
 * to a row's screen: it clicks the row, asserts which class the started intent targets, then
 * launches that class with the intent. groupArticle and bridge open article 1002 and call a bridge
 * method by reflection, so each bridge read reflects the preferences saved at that moment.
 * Launching a screen a second time checks that a saved value is read back when the screen is
 * created.
 */
package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.obnonia.wisebj.activity.AboutActivity;
import com.obnonia.wisebj.activity.AccountBindActivity;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.activity.BrowseModelActivity;
import com.obnonia.wisebj.activity.GroupPlayActivity;
import com.obnonia.wisebj.activity.LoginActivity;
import com.obnonia.wisebj.activity.PushSetActivity;
import com.obnonia.wisebj.activity.SettingActivity;
import com.obnonia.wisebj.http.HttpFactory;

public class SettingsTest extends AppTest {

	/**
	 * Casts to CompoundButton, so id must name a checkable view; any other view fails with
	 * ClassCastException.
	 */
	static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	/**
	 * Answers the cache dialog with the given button, taken from the most recently created
	 * AlertDialog, so clicking r_clear must have shown it by the time click returns; idle(0) then
	 * lets posted work, such as the toast, run.
	 */
	static void clear(SettingActivity s, int button) {
		click(s, R.id.r_clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	/**
	 * Fails the test at the class-name assert if the row starts some other screen, before that
	 * screen is launched.
	 */
	static <T extends Activity> T open(int row, Class<T> cls) {
		SettingActivity s = launch(SettingActivity.class);
		click(s, row);
		Intent i = started(s);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return launch(cls, i);
	}

	/**
	 * Article 1002 with type "1" and who "1"; the "demo" interface is polled for because it may
	 * not be registered yet when launch returns.
	 */
	static WebView groupArticle() {
		WebView wv = launch(DetailWebViewActivity.class, new Intent().putExtra("nid", "1002").putExtra("type", "1").putExtra("who", "1")).findViewById(R.id.wv);
		waitUntil(() -> shadowOf(wv).getJavascriptInterface("demo") != null);
		return wv;
	}

	/**
	 * Matches on name alone and invokes with no arguments, so the first public method of that name
	 * must take none; setAccessible lets a public method of a non-public bridge class be invoked
	 * from here. A name with no match gives null, which then fails the caller's assert.
	 */
	static Object bridge(String name) throws Exception {
		Object b = shadowOf(groupArticle()).getJavascriptInterface("demo");
		for (Method m : b.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(b);
			}
		}
		return null;
	}

	/** Push on/off. */
	@Test
	public void pushSwitch() {
		// Push starts off, and JPushInterface.pushStopped shows that the app asked to stop it;
		// each click flips both the "pushCtrl" preference and that field.
		PushSetActivity a = open(R.id.r_push, PushSetActivity.class);
		assertEquals("推送", text(a, R.id.title));
		assertFalse(checked(a, R.id.receive));
		assertTrue(JPushInterface.pushStopped);
		click(a, R.id.receive);
		assertEquals("yes", pref("pushCtrl"));
		assertFalse(JPushInterface.pushStopped);
		// A fresh screen must read the saved "yes" back into the switch.
		assertTrue(checked(launch(PushSetActivity.class), R.id.receive));
		click(a, R.id.receive);
		assertEquals("no", pref("pushCtrl"));
		assertTrue(JPushInterface.pushStopped);
	}

	/** Night push. */
	@Test
	public void nightPush() {
		// Daytime window 6 to 22 by default; turning night push on widens it to 0 to 23 for all 7
		// week days, and turning it off restores 6 to 22.
		assertEquals(6, JPushInterface.pushStartHour);
		assertEquals(22, JPushInterface.pushEndHour);
		PushSetActivity a = launch(PushSetActivity.class);
		click(a, R.id.night_receive);
		assertEquals("yes", pref("pushNightCtrl"));
		assertEquals(0, JPushInterface.pushStartHour);
		assertEquals(23, JPushInterface.pushEndHour);
		assertEquals(7, JPushInterface.pushDays.size());
		assertTrue(checked(launch(PushSetActivity.class), R.id.night_receive));
		click(a, R.id.night_receive);
		assertEquals("no", pref("pushNightCtrl"));
		assertEquals(6, JPushInterface.pushStartHour);
		assertEquals(22, JPushInterface.pushEndHour);
	}

	/** Wi-Fi prefetch switch. */
	@Test
	public void wifiSwitch() {
		// With no "wifi" preference saved the switch starts checked, and one click saves "no".
		SettingActivity s = launch(SettingActivity.class);
		assertTrue(checked(s, R.id.wifi));
		click(s, R.id.wifi);
		assertEquals("no", pref("wifi"));
		assertFalse(checked(launch(SettingActivity.class), R.id.wifi));
	}

	/** Bind and unbind a third-party account; a bound account logs in as its user. */
	@Test
	public void bindAccount() throws Exception {
		// Must be logged in: bindRules shows that the row refuses a logged-out user. The QQ label
		// changes only after the platform's answer is posted to the main looper, hence the waits.
		loggedIn();
		AccountBindActivity a = open(R.id.r_bind_account, AccountBindActivity.class);
		assertEquals("账号绑定", text(a, R.id.title));
		assertEquals("未绑定", text(a, R.id.qq));
		click(a, R.id.r_qq);
		waitUntil(() -> "绑定".equals(text(a, R.id.qq)));
		assertEquals("yes", pref("isQQBind"));
		assertEquals("绑定", text(launch(AccountBindActivity.class), R.id.qq));
		// Taken before the QQ login so that logging in with the bound account can be shown to keep
		// the same uid.
		String uid = pref("uid");
		click(launch(LoginActivity.class), R.id.qq);
		waitToast("登录成功");
		assertEquals(uid, pref("uid"));
		click(a, R.id.r_qq);
		waitUntil(() -> "未绑定".equals(text(a, R.id.qq)));
		assertEquals("no", pref("isQQBind"));
	}

	/** The bind row is for phone users only; a refused bind says "绑定失败". */
	@Test
	public void bindRules() {
		// Logged out, the row is GONE yet still handles a click: it toasts and starts nothing.
		SettingActivity s = launch(SettingActivity.class);
		assertEquals(View.GONE, s.findViewById(R.id.r_bind_account).getVisibility());
		click(s, R.id.r_bind_account);
		assertEquals("请先登录", toast());
		assertNull(shadowOf(s).getNextStartedActivity());
		loggedIn();
		// A user who logged in through QQ does not get the bind row either.
		MyApplication.getInstance().saveValue("loginType", "QQ");
		assertEquals(View.GONE, launch(SettingActivity.class).findViewById(R.id.r_bind_account).getVisibility());
		// With rsid replaced, the weibo bind is refused: the label stays "未绑定" and isWEIBOBind is
		// never written, so it reads null rather than "no".
		MyApplication.getInstance().saveValue("rsid", "stale");
		AccountBindActivity a = launch(AccountBindActivity.class);
		click(a, R.id.r_weibo);
		waitToast("绑定失败");
		assertEquals("未绑定", text(a, R.id.weibo));
		assertNull(pref("isWEIBOBind"));
	}

	/** Font size. */
	@Test
	public void fontSize() throws Exception {
		// Default label "中"; choosing large in the popup saves "4", shows "特大", closes the popup
		// and, on an article, gives TextSize.LARGEST.
		SettingActivity s = launch(SettingActivity.class);
		assertEquals("中", text(s, R.id.font));
		click(s, R.id.r_font);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		p.getContentView().findViewById(R.id.large).performClick();
		assertEquals("4", pref("font"));
		assertEquals("特大", text(s, R.id.font));
		assertFalse(p.isShowing());
		assertEquals("特大", text(launch(SettingActivity.class), R.id.font));
		assertEquals(WebSettings.TextSize.LARGEST, groupArticle().getSettings().getTextSize());
	}

	/** Image mode. */
	@Test
	public void imageMode() throws Exception {
		// "small" saves "2" and moves the visible marker from auto_pic to small_pic; the bridge's
		// startNopic returns that same string. The row with id font saves "1", and a fresh screen
		// marks font_pic.
		BrowseModelActivity a = open(R.id.r_browse_model, BrowseModelActivity.class);
		assertEquals("浏览模式", text(a, R.id.title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.auto_pic).getVisibility());
		click(a, R.id.small);
		assertEquals("2", pref("nopic"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.small_pic).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.auto_pic).getVisibility());
		assertEquals("2", bridge("startNopic"));
		click(a, R.id.font);
		assertEquals("1", pref("nopic"));
		assertEquals(View.VISIBLE, launch(BrowseModelActivity.class).findViewById(R.id.font_pic).getVisibility());
	}

	/** Slide-show playback settings, read by the page bridge beside a 组图 article's pictures. */
	@Test
	public void groupPlay() throws Exception {
		// The defaults read through the bridge are 3 and "0"; startGettime must return an Integer,
		// since the boxed 3 is compared with equals.
		assertEquals(3, bridge("startGettime"));
		assertEquals("0", bridge("startAutoplay"));
		GroupPlayActivity g = open(R.id.r_group_play, GroupPlayActivity.class);
		// Auto play and the 5-second option save grouptype "1" and grouptime "5", which the bridge
		// then returns as 5 and "1".
		click(g, R.id.auto_play);
		click(g, R.id.time5);
		assertEquals("1", pref("grouptype"));
		assertEquals("5", pref("grouptime"));
		assertEquals(5, bridge("startGettime"));
		assertEquals("1", bridge("startAutoplay"));
		assertTrue(String.valueOf(bridge("startMap")).contains("news/1002_3.png"));
		assertTrue(checked(launch(GroupPlayActivity.class), R.id.time5));
	}

	/** Clear cache. */
	@Test
	public void clearCache() throws Exception {
		// Only the files named in the comma-separated "record" preference go on the negative
		// answer; the daylist tree stays until the positive answer.
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File a = new File(dir, "1001.txt"), b = new File(dir, "1001content.txt"), day = new File(dir, "daylist/news/2024-01-01");
		day.getParentFile().mkdirs();
		for (File f : new File[] { a, b, day }) {
			f.createNewFile();
		}
		MyApplication.getInstance().saveValue("record", "1001.txt,1001content.txt");
		SettingActivity s = launch(SettingActivity.class);
		clear(s, AlertDialog.BUTTON_NEGATIVE);
		// The dialog just answered is still the latest one, so its title can be read after the
		// click.
		assertEquals("缓存管理", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(a.exists() || b.exists());
		assertTrue(day.exists());
		assertEquals("", pref("record"));
		clear(s, AlertDialog.BUTTON_POSITIVE);
		assertEquals("清除成功", toast());
		assertFalse(day.exists());
		// A second full clear finds nothing left and reports so with a different toast.
		clear(s, AlertDialog.BUTTON_POSITIVE);
		assertEquals("缓存已全部清除", toast());
	}

	/** Rate the app. */
	@Test
	public void rateApp() {
		SettingActivity s = launch(SettingActivity.class);
		click(s, R.id.r_appraise);
		Intent i = started(s);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The market URI carries the app's own package name.
		assertEquals("market://details?id=com.obnonia.wisebj", i.getDataString());
	}

	/** About. */
	@Test
	public void about() {
		AboutActivity a = open(R.id.r_about, AboutActivity.class);
		assertEquals("关于", text(a, R.id.title));
		// The permission and privacy rows open screens whose "url" extra is the matching
		// HttpFactory constant.
		assertEquals("1.0", text(a, R.id.version));
		click(a, R.id.permission);
		assertEquals(HttpFactory.PROTOCOL, started(a).getStringExtra("url"));
		click(a, R.id.privacy);
		assertEquals(HttpFactory.CONFIDENTIAL, started(a).getStringExtra("url"));
	}
}
