/*
 * Exercises the guide cards on MainActivity's personal tab: expanding a card and picking items
 * from its wheels, loading with and without a network, recovery after a failed first load, and
 * choosing cards for offline download. ProfileFragment's private pages and time fields are read by
 * reflection from the instance MyApplication returns. Going offline means clearing the active
 * NetworkInfo on the shadowed ConnectivityManager. Each personal() call launches a new
 * MainActivity, so a later call shows what the fragment builds from an earlier one's saved state.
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
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.frag.ProfileFragment;

import stubserver.StubServer;

public class GuideTest extends AppTest {

	private static ConnectivityManager cm() {
		return (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static MainActivity personal() {
		MainActivity m = launch(MainActivity.class);
		m.findViewById(R.id.view_tab).findViewWithTag("personal").performClick();
		idle(50);
		return m;
	}

	/**
	 * Reads a private ProfileFragment field of the instance getProFrg() returns; reflection errors
	 * become RuntimeException.
	 */
	private static Object field(String name) {
		try {
			Field f = ProfileFragment.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(MyApplication.getInstance().getProFrg());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<View> pages() {
		return (List<View>) field("pages");
	}

	private static void tap(View wheel, int item) {
		View c = ((ViewGroup) wheel).getChildAt(item);
		// Y of the child's center in the wheel's visible frame: top 100, height 40 and scrollY 60
		// give 100 + 20 - 60 = 60.
		float y = c.getTop() + c.getHeight() / 2f - wheel.getScrollY();
		// Press and release at one point with no move between; 300 ms of clock then let the wheel
		// react before the caller checks.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		idle(300);
	}

	private static void assertDetail(Intent i, String nid, String type) {
		assertEquals(DetailWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(nid, i.getStringExtra("nid"));
		assertEquals(type, i.getStringExtra("type"));
		// Every guide entry checked here opens the detail page with who set to "3".
		assertEquals("3", i.getStringExtra("who"));
	}

	/** Expand a list card; a web item, a list item's second wheel, a url item. */
	@Test
	public void browseGuide() {
		MainActivity m = personal();
		waitUntil(() -> pages().size() == 8);
		assertEquals("yes", pref("policy_guide_flag"));
		pages().get(2).findViewById(R.id.img).performClick();
		idle(50);
		View wheel = pages().get(2).findViewById(R.id.wheel1);
		assertEquals(View.VISIBLE, wheel.getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.back_orgin).getVisibility());
		// Item 1 of the first wheel is a web item; item 0 opens a second wheel and retitles the
		// card.
		tap(wheel, 1);
		assertDetail(started(m), "220", "web");
		tap(wheel, 0);
		View two = pages().get(2).findViewById(R.id.wheel2);
		assertEquals(View.VISIBLE, two.getVisibility());
		assertEquals("购房", ((TextView) pages().get(2).findViewById(R.id.title)).getText().toString());
		idle(50);
		tap(two, 1);
		Intent out = started(m);
		assertDetail(out, "212", "out");
		assertTrue(out.getStringExtra("address").endsWith("page/guide/212.html"));
	}

	/** Offline without a cached guide only "无网络"; with one the cards come from it. */
	@Test
	public void guideOffline() {
		NetworkInfo net = cm().getActiveNetworkInfo();
		shadowOf(cm()).setActiveNetworkInfo(null);
		MainActivity m = personal();
		assertEquals("无网络", toast());
		// With neither network nor cached guide, the pager gets no adapter at all.
		assertNull(((ViewPager) m.findViewById(R.id.view_pager)).getAdapter());
		shadowOf(cm()).setActiveNetworkInfo(net);
		personal();
		// The online start saves the list under guideList, from which the next offline start
		// builds its 8 cards.
		waitUntil(() -> pages().size() == 8 && pref("guideList") != null);
		shadowOf(cm()).setActiveNetworkInfo(null);
		MainActivity m2 = personal();
		assertEquals("无网络", toast());
		assertEquals(8, ((ViewPager) m2.findViewById(R.id.view_pager)).getAdapter().getCount());
		pages().get(0).findViewById(R.id.img).performClick();
		assertEquals("请检查网络是否连接", toast());
	}

	/** A guide list that fails at the first start leaves no guide time behind, so the next start loads it. */
	@Test
	public void guideFailsFirst() {
		StubServer.failing = "policy/guide";
		personal();
		// time is set even though the list failed, yet guideTime stays unsaved; after the
		// successful start both hold the same value.
		waitUntil(() -> field("time") != null);
		assertNull(pref("guideTime"));
		StubServer.failing = null;
		personal();
		waitUntil(() -> pages().size() == 8);
		assertEquals(field("time"), pref("guideTime"));
	}

	/** A chosen card's web items are saved for offline reading; a url category's package opens offline. */
	@Test
	public void downloadGuide() throws Exception {
		MainActivity m = personal();
		waitUntil(() -> pages().size() == 8);
		TextView logo = (TextView) m.findViewById(R.id.download_logo);
		logo.performClick();
		// The first click enters choose mode and shows card 2's checkbox; a tap on a card's image
		// then toggles its choice.
		assertEquals("完成", logo.getText().toString());
		CheckBox cb = (CheckBox) pages().get(2).findViewById(R.id.choose);
		assertEquals(View.VISIBLE, cb.getVisibility());
		pages().get(2).findViewById(R.id.img).performClick();
		assertTrue(cb.isChecked());
		pages().get(0).findViewById(R.id.img).performClick();
		logo.performClick();
		assertEquals("离线", logo.getText().toString());
		assertEquals("yes", pref("download_guide_flag"));
		assertEquals(View.INVISIBLE, cb.getVisibility());
		MyApplication app = MyApplication.getInstance();
		// Cards 2 and 0 were chosen, so checklist marks positions 0 and 2 of the eight.
		assertEquals(Arrays.asList("1", "0", "1", "0", "0", "0", "0", "0"), ProfileFragment.string2List(app.getStrValue("checklist")));
		File dir = m.getFilesDir();
		// Card 2's web items 211 and 220 are saved as files and prefs in the background, hence the
		// wait.
		waitUntil(() -> new File(dir, "220content.txt").exists() && new File(dir, "211content.txt").exists()
				&& app.getStrValue("211") != null && app.getStrValue("220") != null);
		assertTrue(new String(Files.readAllBytes(new File(dir, "211.txt").toPath()), "UTF-8").contains("购房资格"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "211content.txt").toPath()), "UTF-8").contains("限购两套"));
		// Card 0 is a url category; its package ends up unpacked on external storage.
		File page = new File(Environment.getExternalStorageDirectory(), "downloadDemo/imm/webpart1/immigration.html");
		waitUntil(page::exists);
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("护照办理"));
		// Waits until a dialog has been shown and dismissed before going offline.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm()).setActiveNetworkInfo(null);
		pages().get(0).findViewById(R.id.img).performClick();
		Intent i = started(m);
		assertEquals(DetailWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("file:///" + page, i.getStringExtra("address"));
	}

	/** An unchosen card's saved items are deleted; offline nothing is downloaded. */
	@Test
	public void downloadRules() throws Exception {
		MainActivity m = personal();
		waitUntil(() -> pages().size() == 8);
		File saved = new File(m.getFilesDir(), "220.txt");
		// An empty saved file for item 220 of card 2, which stays unchosen.
		saved.createNewFile();
		TextView logo = (TextView) m.findViewById(R.id.download_logo);
		logo.performClick();
		// Entering and leaving choose mode with no card chosen deletes that file.
		logo.performClick();
		waitUntil(() -> !saved.exists());
		shadowOf(cm()).setActiveNetworkInfo(null);
		// Offline, this click is refused with a toast and the label stays unchanged.
		logo.performClick();
		assertEquals("无网络不能离线", toast());
		assertEquals("离线", logo.getText().toString());
	}
}
