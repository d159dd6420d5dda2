package com.obnonia.wisebj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.obnonia.wisebj.constants.SlideFlag;
import com.obnonia.wisebj.http.HttpFactory;

import stubserver.StubServer;

/** Shared ground of the app's tests: the backend stand-in, the main looper, and the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		if (System.getProperty("wisebj.server") == null) {
			try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
				System.setProperty("wisebj.server", "http://127.0.0.1:" + s.getLocalPort() + "/");
			}
		}
		StubServer.start();
	}

	@Before
	public void resetStatics() {
		Constant.isClick = false;
		Constant.listBA.clear();
		Constant.welAndAd.clear();
		SlideFlag.who = 1;
		StubServer.failing = null;
		StubServer.suspended = null;
	}

	/** Runs the main looper (advancing its clock by 50 ms a turn) until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			idle(50);
		}
	}

	/** Lets requests in flight answer: real time passes and the main looper runs by ms of its clock. */
	protected static void idle(long ms) {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle(0);
	}

	/** Waits for the next activity this one starts. */
	protected static Intent started(Activity a) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String pref(String key) {
		return MyApplication.getInstance().getStrValue(key);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Posts a form (name, value, ...) to the stand-in and returns its JSON answer. */
	protected static JSONObject post(String url, String... kv) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			s.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(s.toString().getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Logs the stand-in's user 13800000000 in and stores what LoginActivity stores on success. */
	protected static void loggedIn() {
		try {
			JSONObject body = post(HttpFactory.LOGIN, "phone", "13800000000", "password", "123456").getJSONObject("body");
			MyApplication app = MyApplication.getInstance();
			app.saveValue("uid", body.getString("uid"));
			app.saveValue("rsid", body.getString("rsid"));
			app.saveValue("username", body.getJSONObject("user").getString("nickname"));
			app.saveValue("avatar", body.getJSONObject("user").getString("avatar"));
			app.saveValue("isLogin", "yes");
			app.saveValue("loginType", "phone");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
