/*
 * Drives the article detail screen, its comment list and the reply list against StubServer, using
 * the AppTest helpers to launch activities, run the main looper and wait. Activities are built
 * from intents carrying string extras. Logins come from fresh accounts registered straight on the
 * server. The detail page's JavaScript bridge is called by reflection. Paging is checked by making
 * StubServer fail one service for a pull-up and then letting the next pull-up succeed.
 */
package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.obnonia.wisebj.activity.CCommentList;
import com.obnonia.wisebj.activity.CommentListActivity;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.activity.LoginActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.AutoListView;

import stubserver.StubServer;

public class DetailTest extends AppTest {

	/**
	 * Extras come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException at the
	 * last name.
	 */
	static Intent open(Class<?> c, String... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		return i;
	}

	/**
	 * The phone number includes System.nanoTime(), so each call registers a distinct account; only
	 * uid, rsid and isLogin are saved, unlike AppTest.loggedIn.
	 */
	static String newUser() throws Exception {
		JSONObject b = post(HttpFactory.REGISTER, "phone", "t2" + System.nanoTime(), "password", "123456", "nickname", "t2", "avatar", "1")
				.getJSONObject("body");
		MyApplication.getInstance().saveValue("uid", b.getString("uid"));
		MyApplication.getInstance().saveValue("rsid", b.getString("rsid"));
		MyApplication.getInstance().saveValue("isLogin", "yes");
		return b.getString("uid");
	}

	/**
	 * Looks up the object registered as the "demo" JavaScript interface and calls its public
	 * no-argument method by name; a null result becomes the string "null".
	 */
	static String demo(WebView wv, String method) throws Exception {
		Object bridge = shadowOf(wv).getJavascriptInterface("demo");
		Method m = bridge.getClass().getMethod(method);
		m.setAccessible(true);
		return String.valueOf(m.invoke(bridge));
	}

	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	/**
	 * Climbs from the view holding the text to its nearest ancestor with id item, the row whose
	 * praise and comment views the tests read.
	 */
	static View row(Activity a, String text) {
		waitUntil(() -> NewsTest.find(a.getWindow().getDecorView(), text) != null);
		View v = NewsTest.find(a.getWindow().getDecorView(), text);
		while (v.getId() != R.id.item) {
			v = (View) v.getParent();
		}
		return v;
	}

	static void reply(String text) {
		EditText e = (EditText) popup().findViewById(R.id.pinglun);
		e.setText(text);
		// Sending from the keyboard submits the reply; idle(0) then runs the main-looper tasks
		// already due without advancing its clock.
		e.onEditorAction(EditorInfo.IME_ACTION_SEND);
		idle(0);
	}

	/** A pull-up whose page fails, then one that loads it: rows in all, plus header and footer. */
	static void failThenLoad(AutoListView l, String service, int rows) {
		// While failing names this service the pull-up's request fails, and the list must show its
		// pull-up prompt again before the second try.
		StubServer.failing = service;
		MenuListsTest.more(l);
		waitUntil(() -> NewsTest.find(l, "上拉加载更多") != null);
		StubServer.failing = null;
		MenuListsTest.more(l);
		// The two extra items are header and footer, so with 11 rows the count reaches 13.
		waitUntil(() -> l.getCount() == rows + 2);
	}

	/** The article is saved as nid.txt/nidcontent.txt and the demo bridge reads them, also offline. */
	@Test
	public void articleFiles() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		DetailWebViewActivity a = launch(DetailWebViewActivity.class, open(DetailWebViewActivity.class, "nid", "1001", "who", "1", "type", "0"));
		WebView wv = (WebView) a.findViewById(R.id.wv);
		waitUntil(() -> "file:///android_asset/tuwen.html".equals(shadowOf(wv).getLastLoadedUrl()));
		// Both files are written under getFilesDir(), named from the nid.
		assertTrue(new File(files, "1001.txt").exists() && new File(files, "1001content.txt").exists());
		assertTrue(demo(wv, "startMap").contains("北京地铁新线今日开通运营"));
		assertTrue(demo(wv, "startGetcon").contains("首班车六点发车"));
		NewsTest.network(null);
		a = launch(DetailWebViewActivity.class, open(DetailWebViewActivity.class, "nid", "1001", "who", "1", "type", "0"));
		WebView off = (WebView) a.findViewById(R.id.wv);
		// No wait here: with the saved files, the asset page must already be loaded while setup()
		// runs.
		assertEquals("file:///android_asset/tuwen.html", shadowOf(off).getLastLoadedUrl());
		assertTrue(demo(off, "startGetcon").contains("首班车六点发车"));
	}

	/** Comments, collect after login, font size. */
	@Test
	public void articleTools() throws Exception {
		DetailWebViewActivity a = launch(DetailWebViewActivity.class, open(DetailWebViewActivity.class, "nid", "1007", "who", "1", "type", "0"));
		click(a, R.id.detail_comment);
		Intent i = started(a);
		assertEquals(CommentListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1007|1", i.getStringExtra("nid") + "|" + i.getStringExtra("who"));
		click(a, R.id.detail_more);
		popup().findViewById(R.id.collect).performClick();
		i = started(a);
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("collect", i.getStringExtra("go"));
		String uid = newUser();
		// Delivers RESULT_OK for the login request, after which the activity carries on with the
		// collect it started.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		waitToast("收藏成功");
		// The collect is checked on the server's list for this uid rather than in the UI.
		String list = new String(new URL(HttpFactory.COLLECT_LIST + uid).openStream().readAllBytes(), "UTF-8");
		assertTrue(list.contains("\"nid\":\"1007\""));
		click(a, R.id.detail_more);
		popup().findViewById(R.id.font_size).performClick();
		popup().findViewById(R.id.big).performClick();
		assertEquals("3", pref("font"));
	}

	/** An article's comments; like adds one (kept when the rows are bound again), a reply adds one and says 评论成功. */
	@Test
	public void comments() throws Exception {
		// The like and the reply below go out under this fresh account.
		newUser();
		Activity a = launch(CommentListActivity.class, open(CommentListActivity.class, "nid", "2001", "who", "2"));
		View r = row(a, "周末准备去看看");
		assertEquals("张三", text(r, R.id.name));
		assertEquals("1|1", text(r, R.id.praise) + "|" + text(r, R.id.comment));
		r.findViewById(R.id.l_praise).performClick();
		waitUntil(() -> "2".equals(text(r, R.id.praise)));
		assertFalse(r.findViewById(R.id.l_praise).isClickable());
		((ListView) a.findViewById(R.id.listview)).invalidateViews();
		// After invalidateViews the rows are bound again, so the row is looked up afresh and must
		// still show 2 and stay unclickable.
		idle(50);
		assertEquals("2", text(row(a, "周末准备去看看"), R.id.praise));
		assertFalse(row(a, "周末准备去看看").findViewById(R.id.l_praise).isClickable());
		// Clicking the row itself opens the reply popup addressed to that commenter.
		r.performClick();
		assertEquals("对 张三 进行评论", ((EditText) popup().findViewById(R.id.pinglun)).getHint().toString());
		// The text carries nanoTime so repeated runs post distinct replies.
		reply("说得好 " + System.nanoTime());
		waitToast("评论成功");
		assertEquals("2", text(r, R.id.comment));
	}

	/** Empty reply, reply while logged out, a comment without replies. */
	@Test
	public void commentMistakes() {
		// No account is registered in this test, so the second reply is refused for lack of login.
		Activity a = launch(CommentListActivity.class, open(CommentListActivity.class, "nid", "1004", "who", "1"));
		View r = row(a, "希望蓝天越来越多");
		r.performClick();
		reply("");
		// Read at once without waiting: the empty check happens before any request.
		assertEquals("内容不能为空", toast());
		r.performClick();
		reply("同意");
		waitToast("请先登录");
		r.findViewById(R.id.l_comment).performClick();
		// With no replies the row shows a toast instead of starting CCommentList.
		assertEquals("当前无评论查看", toast());
	}

	/** The replies to one comment. */
	@Test
	public void replies() {
		Activity a = launch(CommentListActivity.class, open(CommentListActivity.class, "nid", "1001", "who", "1"));
		row(a, "地铁开通，上班方便多了！").findViewById(R.id.l_comment).performClick();
		Intent i = started(a);
		assertEquals(CCommentList.class.getName(), i.getComponent().getClassName());
		Activity c = launch(CCommentList.class, i);
		waitUntil(() -> NewsTest.find(c.getWindow().getDecorView(), "同意，终于不用换乘了") != null);
		// The name view sits in the same parent as the reply text.
		View v = (View) NewsTest.find(c.getWindow().getDecorView(), "同意，终于不用换乘了").getParent();
		assertEquals("张三", text(v, R.id.name));
	}

	/** A next page whose request fails is asked for again by the next pull-up. */
	@Test
	public void failedPage() throws Exception {
		Activity a = launch(CommentListActivity.class, open(CommentListActivity.class, "nid", "1008", "who", "1"));
		AutoListView l = (AutoListView) a.findViewById(R.id.listview);
		// 12 items are 10 rows plus header and footer, so one more row arrives on the second page.
		waitUntil(() -> l.getCount() == 12);
		failThenLoad(l, "news", 11);
		String uid = newUser();
		String cid = new JSONObject(new String(new URL(HttpFactory.NEWS_COMMENT + "1008").openStream().readAllBytes(), "UTF-8"))
				.getJSONObject("body").getJSONArray("data").getJSONObject(0).getString("cid");
		for (int i = 1; i <= 11; i++) {
			// Eleven replies to the first comment give its reply list the same shape: 10 rows on
			// the first page, 1 on the next.
			post(HttpFactory.COMMENT_COMMENT, "newsid", "1008", "comment", "赞同 " + i, "userid", uid, "commentid", cid);
		}
		Activity c = launch(CCommentList.class, open(CCommentList.class, "cid", cid));
		AutoListView r = (AutoListView) c.findViewById(R.id.list);
		waitUntil(() -> r.getCount() == 12);
		failThenLoad(r, "comment", 11);
	}
}
