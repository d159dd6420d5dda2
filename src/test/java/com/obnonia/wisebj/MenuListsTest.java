package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.obnonia.wisebj.activity.CollectActivity;
import com.obnonia.wisebj.activity.CommentActivity;
import com.obnonia.wisebj.activity.LoginActivity;
import com.obnonia.wisebj.activity.MessageActivity;
import com.obnonia.wisebj.activity.SeachActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.AutoListView;
import com.obnonia.wisebj.view.SlideView;

import stubserver.StubServer;

public class MenuListsTest extends AppTest {

	static View menu(MainActivity m, int id) {
		return m.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(id);
	}

	static String open(MainActivity m, int id) {
		menu(m, id).performClick();
		return started(m).getComponent().getClassName();
	}

	static View row(Activity a, int listId, String text, int id) {
		View list = a.findViewById(listId);
		waitUntil(() -> NewsTest.find(list, text) != null);
		View v = NewsTest.find(list, text);
		while (v.findViewById(id) == null) {
			v = (View) v.getParent();
		}
		return v;
	}

	static String detail(Activity a) {
		Intent i = started(a);
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("nid") + "|"
				+ i.getStringExtra("who") + "|" + i.getStringExtra("type") + "|"
				+ String.valueOf(i.getStringExtra("urls")).replaceAll(".*/page/", "");
	}

	static void save(String uid, String nid, String platform) throws Exception {
		post(HttpFactory.SAVE_COLLECT, "uid", uid, "newsid", nid, "platform", platform);
	}

	/** The menu opens messages (and participation, collections, search); replies and praise to me open the detail (type-4 urls); a user with no comments of his own. */
	@Test
	public void messages() throws Exception {
		loggedIn();
		MainActivity m = launch(MainActivity.class);
		assertEquals(MessageActivity.class.getName(), open(m, R.id.r_message));
		assertEquals(CommentActivity.class.getName(), open(m, R.id.r_join));
		assertEquals(CollectActivity.class.getName(), open(m, R.id.r_collect));
		assertEquals(SeachActivity.class.getName(), open(m, R.id.seach));
		MessageActivity a = launch(MessageActivity.class);
		View r = row(a, R.id.my_comment, "公交线路实时查询", R.id.report);
		assertEquals("李四|等车不再着急|公交查询很实用", text(r, R.id.name) + "|" + text(r, R.id.my_comment) + "|" + text(r, R.id.comment));
		r.findViewById(R.id.article).performClick();
		assertEquals("DetailWebViewActivity 1006|1|4|article/1006.html", detail(a));
		click(a, R.id.zan);
		row(a, R.id.my_praise, "周末去哪儿：奥森公园赏花", R.id.c_con).performClick();
		assertEquals("DetailWebViewActivity 2001|2|0|null", detail(a));
		JSONObject none = post(HttpFactory.REGISTER, "phone", "13700000000", "nickname", "王五", "avatar", "1", "password", "1234567");
		MyApplication.getInstance().saveValue("uid", none.getJSONObject("body").getString("uid"));
		a.getComment();
		waitUntil(() -> ((ViewPager) a.findViewById(R.id.message_vp)).getAdapter().getCount() == 4);
	}

	static void pull(AutoListView l) {
		waitUntil(() -> {
			l.scrollListBy(-400);
			return l.getFirstVisiblePosition() == 0;
		});
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			l.onTouchEvent(MotionEvent.obtain(0, 0, a, 5, a == MotionEvent.ACTION_DOWN ? 0 : 1000, 0));
		}
		idle(0);
	}

	static void more(AutoListView l) {
		waitUntil(() -> {
			l.scrollListBy(400);
			return l.getLastVisiblePosition() == l.getCount() - 1;
		});
		l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle(0);
	}

	/**
	 * A user without entries gets lists without data (both tabs end: 已加载全部); with 11 entries, a failed
	 * load-more or refresh ends its spinner and keeps the page number and the rows.
	 */
	static void paging(AutoListView l) {
		waitUntil(() -> NewsTest.find(l, "已加载全部") != null);
		pull(l);
		waitUntil(() -> l.getCount() == 12);
		StubServer.failing = "my";
		more(l);
		waitUntil(() -> NewsTest.find(l, "上拉加载更多") != null);
		StubServer.failing = null;
		more(l);
		waitUntil(() -> l.getCount() == 13);
		StubServer.failing = "my";
		pull(l);
		waitUntil(() -> NewsTest.find(l, "下拉刷新") != null);
		StubServer.failing = null;
		assertEquals(13, l.getCount());
	}

	/** Replies and praise to a user without any; eleven replies (by user 5001, 张三) paged through failures. */
	@Test
	public void messagesPaging() throws Exception {
		String uid = DetailTest.newUser();
		MessageActivity a = launch(MessageActivity.class);
		waitUntil(() -> NewsTest.find(a.findViewById(R.id.my_praise), "已加载全部") != null);
		post(HttpFactory.COMMENT_COMMENT, "newsid", "1001", "comment", "我的评论", "userid", uid, "commentid", "5003");
		String mine = new String(new URL(HttpFactory.MY_COMMENT + uid).openStream().readAllBytes(), "UTF-8");
		String cid = new JSONObject(mine).getJSONObject("body").getJSONArray("data").getJSONObject(0).getString("cid");
		for (int i = 0; i < 11; i++) {
			post(HttpFactory.COMMENT_COMMENT, "newsid", "1001", "comment", "回复" + i, "userid", "5001", "commentid", cid);
		}
		paging((AutoListView) a.findViewById(R.id.my_comment));
	}

	/** Report a reply: 举报成功; refused → 举报失败. */
	@Test
	public void report() {
		loggedIn();
		MessageActivity a = launch(MessageActivity.class);
		View r = row(a, R.id.my_comment, "公交线路实时查询", R.id.report);
		r.findViewById(R.id.report).performClick();
		DetailTest.popup().findViewById(R.id.r_three).performClick();
		DetailTest.popup().findViewById(R.id.sure).performClick();
		waitToast("举报成功");
		MyApplication.getInstance().saveValue("uid", "0");
		r.findViewById(R.id.report).performClick();
		DetailTest.popup().findViewById(R.id.sure).performClick();
		waitToast("举报失败");
	}

	/** My comments and my praise, tap → detail; the quote's author is the same in day and night. */
	@Test
	public void participation() {
		loggedIn();
		CommentActivity a = launch(CommentActivity.class);
		View r = row(a, R.id.my_comment, "同意，终于不用换乘了", R.id.article);
		assertEquals("李四: 地铁开通，上班方便多了！", text(r, R.id.comment));
		r.findViewById(R.id.article).performClick();
		assertEquals("DetailWebViewActivity 1001|1|0|null", detail(a));
		String day = text(row(a, R.id.my_praise, "北京地铁新线今日开通运营", R.id.content), R.id.content);
		assertEquals("李四: 地铁开通，上班方便多了！", day);
		MyApplication.getInstance().saveValue("theme", "night");
		a = launch(CommentActivity.class);
		assertEquals(day, text(row(a, R.id.my_praise, "北京地铁新线今日开通运营", R.id.content), R.id.content));
	}

	/** My comments and praise of a user without any; eleven comments (replies to comment 5003) paged through failures. */
	@Test
	public void participationPaging() throws Exception {
		String uid = DetailTest.newUser();
		CommentActivity a = launch(CommentActivity.class);
		waitUntil(() -> NewsTest.find(a.findViewById(R.id.my_praise), "已加载全部") != null);
		for (int i = 0; i < 11; i++) {
			post(HttpFactory.COMMENT_COMMENT, "newsid", "1001", "comment", "评论" + i, "userid", uid, "commentid", "5003");
		}
		paging((AutoListView) a.findViewById(R.id.my_comment));
	}

	/** Collections with their marks; a tap opens the detail with who by platform. */
	@Test
	public void collections() throws Exception {
		String uid = DetailTest.newUser();
		save(uid, "1002", "news");
		save(uid, "211", "policy");
		CollectActivity a = launch(CollectActivity.class);
		assertEquals("组图", text(row(a, R.id.list, "组图：颐和园春色正浓", R.id.c_mark_tv), R.id.c_mark_tv));
		View s = row(a, R.id.list, "购房资格", R.id.c_mark_tv);
		assertEquals("图文", text(s, R.id.c_mark_tv));
		while (!(s instanceof SlideView)) {
			s = (View) s.getParent();
		}
		((SlideView) s).onRequireTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ListView l = (ListView) a.findViewById(R.id.list);
		l.performItemClick(s, l.getPositionForView(s), 0);
		assertEquals("DetailWebViewActivity 211|3|0|null", detail(a));
	}

	/** Remove a collection: refused → 删除失败; then the row goes and the server's list loses it. */
	@Test
	public void removeCollection() throws Exception {
		String uid = DetailTest.newUser();
		save(uid, "1003", "news");
		save(uid, "2003", "dec");
		CollectActivity a = launch(CollectActivity.class);
		View del = row(a, R.id.list, "本周水电气缴费提醒", R.id.holderDelect).findViewById(R.id.holderDelect);
		MyApplication.getInstance().saveValue("uid", "0");
		del.performClick();
		waitToast("删除失败");
		MyApplication.getInstance().saveValue("uid", uid);
		del.performClick();
		ListView l = (ListView) a.findViewById(R.id.list);
		waitUntil(() -> l.getAdapter().getCount() == 1);
		String list = new String(new URL(HttpFactory.COLLECT_LIST + uid).openStream().readAllBytes(), "UTF-8");
		assertTrue(list.contains("\"1003\"") && !list.contains("\"2003\""));
	}

	/** A new user with 1001, 1002 and 1003 collected, shown newest first. */
	static String threeCollected() throws Exception {
		String uid = DetailTest.newUser();
		save(uid, "1001", "news");
		save(uid, "1002", "news");
		save(uid, "1003", "news");
		return uid;
	}

	/** Two removals whose animations overlap: both rows go, and the right ones. */
	@Test
	public void removeTwoCollections() throws Exception {
		String uid = threeCollected();
		CollectActivity a = launch(CollectActivity.class);
		ListView l = (ListView) a.findViewById(R.id.list);
		// the pictures first, so that only the removals are on the network below
		waitUntil(() -> l.getChildCount() == 3
				&& IntStream.range(0, 3).allMatch(i -> ((ImageView) l.getChildAt(i).findViewById(R.id.img)).getDrawable() != null));
		// no frames and a still clock while an answer is awaited: the first row still collapses at the second tap
		ShadowChoreographer.setPaused(true);
		for (String title : new String[] { "音频：早间新闻速递", "北京地铁新线今日开通运营" }) {
			row(a, R.id.list, title, R.id.holderDelect).findViewById(R.id.holderDelect).performClick();
			for (long end = System.currentTimeMillis() + 10000; !a.isFinish && System.currentTimeMillis() < end;) {
				idle(0);
			}
		}
		waitUntil(() -> l.getAdapter().getCount() == 1);
		String list = new String(new URL(HttpFactory.COLLECT_LIST + uid).openStream().readAllBytes(), "UTF-8");
		assertTrue(list.contains("\"1002\"") && !list.contains("\"1001\"") && !list.contains("\"1003\""));
	}

	/** A removal answered and a share picked after another row's collapse has ended take their own entries. */
	@Test
	public void removeAndShareAfterCollapse() throws Exception {
		threeCollected();
		CollectActivity a = launch(CollectActivity.class);
		ListView l = (ListView) a.findViewById(R.id.list);
		ShadowChoreographer.setPaused(true);
		row(a, R.id.list, "音频：早间新闻速递", R.id.holderDelect).findViewById(R.id.holderDelect).performClick();
		waitUntil(() -> a.isFinish);
		// the server holds both answers until the first row is gone
		synchronized (StubServer.start()) {
			row(a, R.id.list, "组图：颐和园春色正浓", R.id.holderDelect).findViewById(R.id.holderDelect).performClick();
			row(a, R.id.list, "北京地铁新线今日开通运营", R.id.holderCancle).findViewById(R.id.holderCancle).performClick();
			waitUntil(() -> l.getAdapter().getCount() == 2);
		}
		waitUntil(() -> l.getAdapter().getCount() == 1 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("北京地铁新线今日开通运营", ((CollectActivity.MessageItem) l.getAdapter().getItem(0)).msg);
		DetailTest.popup().findViewById(R.id.wechat).performClick();
		waitToast("分享成功");
	}

	/** Share a collection: 分享成功 through the ShareSDK stand-in; offline → 请检查网络是否连接. */
	@Test
	public void shareCollection() throws Exception {
		String uid = DetailTest.newUser();
		save(uid, "1001", "news");
		CollectActivity a = launch(CollectActivity.class);
		row(a, R.id.list, "北京地铁新线今日开通运营", R.id.holderCancle).findViewById(R.id.holderCancle).performClick();
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		DetailTest.popup().findViewById(R.id.wechat).performClick();
		waitToast("分享成功");
		NewsTest.network(null);
		DetailTest.popup().findViewById(R.id.qq).performClick();
		assertEquals("请检查网络是否连接", toast());
	}

	/** Messages, participation and collections logged out → LoginActivity; offline: the lists show noNet and download says 请连接网络！. */
	@Test
	public void loggedOutOffline() {
		NewsTest.network(null);
		MainActivity m = launch(MainActivity.class);
		for (int id : new int[] { R.id.r_message, R.id.r_join, R.id.r_collect }) {
			assertEquals(LoginActivity.class.getName(), open(m, id));
		}
		menu(m, R.id.download).performClick();
		assertEquals("请连接网络！", toast());
		loggedIn();
		for (Class<? extends Activity> c : List.of(MessageActivity.class, CommentActivity.class, CollectActivity.class)) {
			assertEquals(View.VISIBLE, launch(c).findViewById(R.id.noNet).getVisibility());
		}
	}

	/** The menu's day/night switch: pref theme, label, the menu closes. */
	@Test
	public void theme() {
		MainActivity m = launch(MainActivity.class);
		m.getSlidingMenu().showMenu();
		View frame = m.findViewById(R.id.menu_frame);
		waitUntil(frame::isShown);
		menu(m, R.id.l_theme).performClick();
		assertEquals("night|夜间", pref("theme") + "|" + text(menu(m, R.id.theme), R.id.theme));
		waitUntil(() -> !frame.isShown());
		menu(m, R.id.l_theme).performClick();
		assertEquals("day|日间", pref("theme") + "|" + text(menu(m, R.id.theme), R.id.theme));
	}

	/** Download for offline reading: <nid>.txt of both families and 7-day blocks, content for types 0/2, pubdate and record kept, 完成. */
	@Test
	public void download() {
		MainActivity m = launch(MainActivity.class);
		View d = menu(m, R.id.download);
		d.performClick();
		idle(0);
		assertEquals("下载中", text(d, R.id.download));
		File dir = m.getFilesDir();
		waitUntil(() -> new File(dir, "1012.txt").exists() && new File(dir, "2010.txt").exists()
				&& new File(dir, "1001content.txt").exists());
		assertEquals("完成", text(d, R.id.download));
		assertFalse(new File(dir, "1002content.txt").exists());
		assertTrue(pref("record").contains("1001.txt"));
		assertEquals(NewsTest.day(0) + " 08:00:00", pref("1001"));
	}

	/** A failed request gives the button back; every later run fetches the newest week again. */
	@Test
	public void downloadAgain() {
		MainActivity m = launch(MainActivity.class);
		NewsTest.newsTab();
		View d = menu(m, R.id.download);
		StubServer.failing = "news/more";
		d.performClick();
		assertFalse(d.isClickable());
		waitUntil(d::isClickable);
		assertEquals("离线", text(d, R.id.download));
		StubServer.failing = null;
		File today = new File(m.getFilesDir(), "daylist/news/" + NewsTest.day(0));
		for (int run = 0; run < 2; run++) {
			today.delete();
			d.performClick();
			idle(0);
			waitUntil(() -> "完成".equals(text(d, R.id.download)));
			assertTrue(today.exists());
		}
	}

	static void search(SeachActivity a, String key) {
		EditText e = (EditText) a.findViewById(R.id.seach_edt);
		e.setText(key);
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle(0);
	}

	static void tap(Activity a, int listId) {
		ListView l = (ListView) a.findViewById(listId);
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
	}

	/** Hits in the three sections with more buttons; a news hit opens; a policy hit of type 4 opens with its urls; an & in the keyword stays in it. */
	@Test
	public void search() {
		SeachActivity a = launch(SeachActivity.class);
		search(a, "时");
		waitUntil(() -> a.findViewById(R.id.l_policy).getVisibility() == View.VISIBLE);
		for (int id : new int[] { R.id.l_news, R.id.l_democracy, R.id.news_more, R.id.democracy_more, R.id.policy_more }) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		tap(a, R.id.news_list);
		assertEquals("DetailWebViewActivity 1006|1|4|article/1006.html", detail(a));
		tap(a, R.id.policy_list);
		assertEquals("DetailWebViewActivity 312|3|web|null", detail(a));
		search(a, "网签");
		waitUntil(() -> a.findViewById(R.id.l_news).getVisibility() == View.GONE);
		tap(a, R.id.policy_list);
		assertEquals("DetailWebViewActivity -1|3|4|guide/212.html", detail(a));
		search(a, "网签&社区");
		waitUntil(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}

	/** Empty → 请输入关键字; more replaces the rows and hides at the end; no hits → nodata. */
	@Test
	public void searchRules() {
		SeachActivity a = launch(SeachActivity.class);
		search(a, "");
		assertEquals("请输入关键字", toast());
		search(a, "社区");
		ListView d = (ListView) a.findViewById(R.id.democracy_list);
		waitUntil(() -> d.getAdapter() != null && d.getAdapter().getCount() == 3);
		click(a, R.id.democracy_more);
		waitUntil(() -> d.getAdapter().getCount() == 4);
		assertEquals(View.GONE, a.findViewById(R.id.democracy_more).getVisibility());
		search(a, "无此词");
		waitUntil(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.l_democracy).getVisibility());
	}
}
