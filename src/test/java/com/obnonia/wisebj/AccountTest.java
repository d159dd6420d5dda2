/*
 * Robolectric tests of the account screens: phone and third-party login, registration by SMS code,
 * password reset, and the personal centre's avatar, nickname, password and logout. The tests drive
 * real activities through helpers of AppTest such as launch, click, set, toast, waitToast, pref
 * and post. They check toasts, started intents, stored preferences and, through direct posts, the
 * server's copy of the user. Register screens are tracked so the @After method destroys them.
 * newUser creates a fresh user with a random phone by a direct post and stores its session as the
 * app does, and code() reads the latest SMS code from the log.
 */
package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.obnonia.wisebj.activity.AmendPwActivity;
import com.obnonia.wisebj.activity.ChoosePhotoActivity;
import com.obnonia.wisebj.activity.FindPwActivity;
import com.obnonia.wisebj.activity.LoginActivity;
import com.obnonia.wisebj.activity.PerfectInfoActivity;
import com.obnonia.wisebj.activity.PersionActivity;
import com.obnonia.wisebj.activity.ProWebView;
import com.obnonia.wisebj.activity.RegisterActivity;
import com.obnonia.wisebj.http.HttpFactory;

public class AccountTest extends AppTest {

	private final List<ActivityController<RegisterActivity>> registers = new ArrayList<>();

	/** Closes the register screens, whose SMS handlers would answer in later tests. */
	@After
	public void closeRegisters() {
		for (ActivityController<RegisterActivity> c : registers) {
			c.destroy();
		}
	}

	private RegisterActivity register(Intent intent) {
		// setup() takes the activity through create, start and resume, so the screen is live
		// before the test touches it.
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
		registers.add(c);
		return c.get();
	}

	/** The menu header opens login when logged out, the personal centre when logged in. */
	@Test
	public void menuHeader() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		assertEquals("请登录", text(main, R.id.username));
		click(main, R.id.r_head);
		// The opened screen is identified by the class name in the started intent's component.
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		loggedIn();
		// The new login is checked only after a pause and resume, when the main screen is expected
		// to reload the stored state.
		c.pause().resume();
		assertEquals("张三", text(main, R.id.username));
		// The avatar is identified by the drawable resource it was created from, since the
		// Drawable objects themselves are not compared.
		assertEquals(R.drawable.h3, shadowOf(((ImageView) main.findViewById(R.id.menu_head)).getDrawable()).getCreatedFromResId());
		click(main, R.id.r_head);
		assertEquals(PersionActivity.class.getName(), started(main).getComponent().getClassName());
	}

	/** Phone login stores the session and closes the screen. */
	@Test
	public void phoneLogin() throws Exception {
		LoginActivity a = launch(LoginActivity.class, new Intent().putExtra("go", "collect"));
		assertEquals("登录", text(a, R.id.title));
		showPassword(a, R.id.visible, R.id.input_pw);
		login(a, "13800000000", "123456");
		waitToast("登录成功");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The expected uid comes from posting the same credentials directly, so the test does not
		// depend on a fixed id.
		assertEquals(post(HttpFactory.LOGIN, "phone", "13800000000", "password", "123456").getJSONObject("body").getString("uid"), pref("uid"));
		assertEquals("张三", pref("username"));
		assertEquals("3", pref("avatar"));
		assertEquals("yes", pref("isLogin"));
		assertEquals("phone", pref("loginType"));
	}

	/** The login form's checks and the server's refusal. */
	@Test
	public void phoneLoginMistakes() {
		LoginActivity a = launch(LoginActivity.class);
		// Each malformed form is refused locally with an immediate toast, so toast() can read it
		// at once; only the well-formed wrong password needs waitToast for the server's reply.
		login(a, "", "123456");
		assertEquals("手机号不能为空", toast());
		login(a, "1380000000", "123456");
		assertEquals("请输入11位手机号码", toast());
		login(a, "13800000000", "");
		assertEquals("密码不能为空", toast());
		login(a, "13800000000", "12345");
		assertEquals("密码有误，应为6到16位字符", toast());
		login(a, "13800000000", "1234567");
		waitToast("手机号或密码错误");
		// A refused login must leave isLogin at "no" and the login screen open.
		assertEquals("no", pref("isLogin"));
		assertFalse(a.isFinishing());
	}

	/** Third-party login through the ShareSDK stand-in; a refused one does not claim success. */
	@Test
	public void thirdLogin() {
		LoginActivity a = launch(LoginActivity.class);
		click(a, R.id.wechat);
		waitToast("登录成功");
		assertTrue(a.isFinishing());
		assertEquals("third", pref("loginType"));
		// The platform name Wechat appears in both the stored username and the avatar path.
		assertEquals("Wechat用户", pref("username"));
		assertTrue(pref("avatar").endsWith("sharesdk/Wechat.png"));
		// Toasts are cleared so that the count below sees only what the second screen shows.
		ShadowToast.reset();
		LoginActivity b = launch(LoginActivity.class);
		// onComplete is called directly with an empty user-info map, a platform reply that carries
		// no profile.
		b.onComplete(ShareSDK.getPlatform(Wechat.NAME), Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
		waitUntil(() -> "no".equals(pref("isLogin")));
		// After the state settles, idle(100) gives any late toast time to appear before the count
		// is checked.
		idle(100);
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(b.isFinishing());
	}

	/** Register by SMS code and profile; the server keeps the new user. */
	@Test
	public void register() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.register);
		// register() keeps the controller, so @After destroys this screen even if an assertion
		// fails.
		RegisterActivity reg = register(started(login));
		// A random phone keeps this registration from colliding with users made in earlier runs.
		String phone = phone();
		set(reg, R.id.input_no, phone);
		click(reg, R.id.send_yzm);
		waitToast("验证码已经发送");
		// After the code is sent, the send button shows a countdown ending in " 秒".
		assertTrue(text(reg, R.id.send_yzm).endsWith(" 秒"));
		((CheckBox) reg.findViewById(R.id.check_protocol)).setChecked(true);
		set(reg, R.id.input_pw, "0");
		// The wrong code "0" must be refused by the server before the real code is tried.
		click(reg, R.id.register_next);
		waitToast("验证码错误");
		set(reg, R.id.input_pw, code());
		// code() is read only after the send toast, since it takes the latest SMSSDK log entry.
		click(reg, R.id.register_next);
		Intent next = started(reg);
		// showedToast searches every toast shown, not only the latest one.
		assertTrue(ShadowToast.showedToast("提交验证码成功"));
		assertEquals(phone, next.getStringExtra("phone"));
		PerfectInfoActivity info = launch(PerfectInfoActivity.class, next);
		pickAvatar(info, 4);
		set(info, R.id.nickname, "新用户");
		showPassword(info, R.id.visible, R.id.input_pw);
		set(info, R.id.input_pw, "1234567");
		click(info, R.id.finish_register);
		waitToast("注册成功");
		// Finishing the registration closes the whole chain of login, register and profile
		// screens.
		assertTrue(login.isFinishing() && reg.isFinishing() && info.isFinishing());
		assertEquals("yes", pref("isLogin"));
		assertEquals("新用户", pref("username"));
		assertEquals("4", pref("avatar"));
		// user() logs in with 1234567, which is why this test registers with that password.
		assertEquals("新用户", user(phone).getString("nickname"));
	}

	/** Profile checks, a registered phone refused, no submit without the protocol; unticking the protocol box at night. */
	@Test
	public void registerMistakes() {
		// The night theme is stored before the screen is built, so the screen starts with night
		// colours.
		MyApplication.getInstance().saveValue("theme", "night");
		RegisterActivity reg = register(null);
		CheckBox box = (CheckBox) reg.findViewById(R.id.check_protocol);
		box.setChecked(true);
		// Ticking and then unticking the box must leave the next button in its grey, disabled
		// colour.
		box.setChecked(false);
		assertEquals(Color.parseColor("#b2b2b2"), ((TextView) reg.findViewById(R.id.register_next)).getCurrentTextColor());
		set(reg, R.id.input_pw, "1234");
		// With the protocol unticked, a tap on next must show no toast and start nothing.
		reg.findViewById(R.id.register_next).performClick();
		idle(100);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(null, shadowOf(reg).getNextStartedActivity());
		// 13800000000 is the phone that phoneLogin logs into, so the server refuses it as already
		// registered.
		PerfectInfoActivity info = launch(PerfectInfoActivity.class, new Intent().putExtra("phone", "13800000000"));
		click(info, R.id.finish_register);
		assertEquals("请选择头像", toast());
		pickAvatar(info, 1);
		click(info, R.id.finish_register);
		assertEquals("请输入昵称", toast());
		set(info, R.id.nickname, "重复");
		set(info, R.id.input_pw, "123456");
		// A password of exactly six characters is refused here, while 1234567 passes the local
		// check below.
		click(info, R.id.finish_register);
		assertEquals("密码必须大于6位小于16位", toast());
		set(info, R.id.input_pw, "1234567");
		click(info, R.id.finish_register);
		waitToast("注册失败，请确保该手机号没注册过");
		assertFalse(info.isFinishing());
	}

	/** The terms and privacy links open ProWebView on their page. */
	@Test
	public void termsAndPrivacy() {
		RegisterActivity reg = register(null);
		click(reg, R.id.privacy);
		assertEquals(HttpFactory.CONFIDENTIAL, started(reg).getStringExtra("url"));
		// The privacy link is checked only by its url extra, while the terms link is followed into
		// ProWebView to check the page it loads.
		click(reg, R.id.permission);
		ProWebView pro = launch(ProWebView.class, started(reg));
		assertEquals("协议", text(pro, R.id.title));
		assertEquals(HttpFactory.PROTOCOL, shadowOf((WebView) pro.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** Reset a forgotten password by SMS code; the new password logs in. A closed register screen no longer answers. */
	@Test
	public void findPassword() throws Exception {
		String phone = newUser("1234567");
		Robolectric.buildActivity(RegisterActivity.class).setup().destroy();
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.forget_pw);
		ActivityController<FindPwActivity> c = Robolectric.buildActivity(FindPwActivity.class, started(login)).setup();
		FindPwActivity f = c.get();
		set(f, R.id.input_no, phone);
		click(f, R.id.send_yzm);
		waitToast("验证码已经发送");
		set(f, R.id.input_yzm, code());
		set(f, R.id.input_new_pw, "7654321");
		click(f, R.id.reset_pw);
		waitToast("密码重置成功，请重新登录");
		// Exactly two toasts, the send notice and the reset success, show that the destroyed
		// register screen added none of its own.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(login.isFinishing() && f.isFinishing());
		c.destroy();
		// A status of "0" from a direct login with the new password shows that the server stored
		// it.
		assertEquals("0", post(HttpFactory.LOGIN, "phone", phone, "password", "7654321").getString("status"));
	}

	/** Short password, wrong code and an unknown phone. */
	@Test
	public void findPasswordMistakes() {
		ActivityController<FindPwActivity> c = Robolectric.buildActivity(FindPwActivity.class).setup();
		FindPwActivity f = c.get();
		set(f, R.id.input_no, "10000000000");
		// 10000000000 is not a user in these tests (new users start with 17), so the refusal comes
		// only after a correct code.
		click(f, R.id.send_yzm);
		waitToast("验证码已经发送");
		set(f, R.id.input_new_pw, "12345");
		// The length check runs locally, before any code check by the server.
		click(f, R.id.reset_pw);
		assertEquals("密码有误，应为6到16位字符", toast());
		set(f, R.id.input_new_pw, "123456");
		set(f, R.id.input_yzm, "0");
		// The wrong code must be refused before the real code reaches the unknown-phone check.
		click(f, R.id.reset_pw);
		waitToast("验证码错误");
		set(f, R.id.input_yzm, code());
		click(f, R.id.reset_pw);
		waitToast("该手机号未注册");
		assertFalse(f.isFinishing());
		c.destroy();
	}

	/** Choose a new avatar; the centre, prefs and server take it. */
	@Test
	public void changeAvatar() throws Exception {
		String phone = newUser("1234567");
		PersionActivity p = launch(PersionActivity.class);
		click(p, R.id.r_head);
		Intent req = started(p);
		ChoosePhotoActivity choose = launch(ChoosePhotoActivity.class, req);
		assertEquals("选择头像", text(choose, R.id.title));
		GridView gv = (GridView) choose.findViewById(R.id.photo_gv);
		// Position 6 is the seventh cell, and the assertions below show it maps to avatar "6" and
		// drawable h6.
		gv.performItemClick(null, 6, 6);
		waitUntil(choose::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// The chooser's result intent is handed back to the personal centre by hand, as if the
		// chooser had returned it.
		shadowOf(p).receiveResult(req, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals(R.drawable.h6, shadowOf(((ImageView) p.findViewById(R.id.head)).getDrawable()).getCreatedFromResId());
		assertEquals("6", pref("avatar"));
		// The server's copy is read through user(), which depends on newUser's password 1234567.
		assertEquals("6", user(phone).getString("avatar"));
	}

	/** Change the nickname through the dialog. */
	@Test
	public void changeNickname() throws Exception {
		String phone = newUser("1234567");
		PersionActivity p = launch(PersionActivity.class);
		nickDialog(p, "改名了");
		// The rename finishes asynchronously, so the test waits until the name label changes.
		waitUntil(() -> "改名了".equals(text(p, R.id.user_name)));
		assertEquals("改名了", pref("username"));
		assertEquals("改名了", user(phone).getString("nickname"));
	}

	/** Change the password, shown as plain text; the new one logs in. */
	@Test
	public void changePassword() throws Exception {
		String phone = newUser("1234567");
		PersionActivity p = launch(PersionActivity.class);
		click(p, R.id.r_amend_pwd);
		AmendPwActivity a = launch(AmendPwActivity.class, started(p));
		assertEquals("修改密码", text(a, R.id.title));
		showPassword(a, R.id.or_visible, R.id.input_or_pw);
		showPassword(a, R.id.new_visible, R.id.input_new_pw);
		set(a, R.id.input_or_pw, "1234567");
		set(a, R.id.input_new_pw, "abcdefg");
		click(a, R.id.confirm_amend);
		waitToast("修改成功");
		assertTrue(a.isFinishing());
		// user() cannot be used here, since it logs in with the old password, so the new one is
		// posted directly.
		assertEquals("0", post(HttpFactory.LOGIN, "phone", phone, "password", "abcdefg").getString("status"));
	}

	/** Refusals and empty fields in the personal centre. */
	@Test
	public void personalCentreMistakes() throws Exception {
		newUser("1234567");
		PersionActivity p = launch(PersionActivity.class);
		nickDialog(p, "");
		// An empty nickname is refused locally, with an immediate toast.
		assertEquals("修改昵称,名称不能为空", toast());
		AmendPwActivity a = launch(AmendPwActivity.class);
		click(a, R.id.confirm_amend);
		assertEquals("原密码不能为空", toast());
		set(a, R.id.input_or_pw, "1234567");
		click(a, R.id.confirm_amend);
		assertEquals("新密码不能为空", toast());
		set(a, R.id.input_or_pw, "7777777");
		set(a, R.id.input_new_pw, "abcdefg");
		// The wrong original password 7777777 must make the server refuse the change.
		click(a, R.id.confirm_amend);
		waitToast("修改失败");
		assertFalse(a.isFinishing());
		// With uid set to "0", the nickname and avatar requests that follow are expected to be
		// refused, as their toasts check.
		MyApplication.getInstance().saveValue("uid", "0");
		nickDialog(p, "无人");
		waitToast("修改用户名失败");
		ChoosePhotoActivity choose = launch(ChoosePhotoActivity.class);
		((GridView) choose.findViewById(R.id.photo_gv)).performItemClick(null, 1, 1);
		waitToast("修改头像失败");
		assertFalse(choose.isFinishing());
	}

	/** A third-party user is told to change avatar, nickname and password at the platform. */
	@Test
	public void thirdPartyCentre() {
		loggedIn();
		MyApplication.getInstance().saveValue("loginType", "third");
		MyApplication.getInstance().saveValue("avatar", HttpFactory.IMG + "sharesdk/QQ.png");
		PersionActivity p = launch(PersionActivity.class);
		// rows and what are paired by index, so each row's dialog must name the matching field.
		int[] rows = { R.id.r_head, R.id.r_nick, R.id.r_amend_pwd };
		String[] what = { "头像", "昵称", "密码" };
		for (int i = 0; i < 3; i++) {
			click(p, rows[i]);
			// The latest dialog is the one opened by this iteration's click, so each message is
			// checked in turn.
			ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("温馨提示", d.getTitle().toString());
			assertEquals("三方登录修改" + what[i] + "，请到三方去修改", d.getMessage().toString());
		}
		// No row may open a screen for a third-party user.
		assertEquals(null, shadowOf(p).getNextStartedActivity());
	}

	/** Log out. */
	@Test
	public void logout() {
		loggedIn();
		PersionActivity p = launch(PersionActivity.class);
		assertEquals("张三", text(p, R.id.user_name));
		click(p, R.id.exit);
		assertTrue(p.isFinishing());
		assertEquals("no", pref("isLogin"));
	}

	private static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Ticks a show-password box: its field then takes plain text. */
	private static void showPassword(Activity a, int box, int field) {
		click(a, box);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) a.findViewById(field)).getInputType());
	}

	private static void login(LoginActivity a, String phone, String pw) {
		set(a, R.id.input_no, phone);
		set(a, R.id.input_pw, pw);
		click(a, R.id.login_bt);
	}

	private static void pickAvatar(PerfectInfoActivity info, int i) {
		click(info, R.id.p_head);
		// The avatar picker is a PopupWindow, found as the application's latest popup.
		GridView g = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.head_photo);
		// Position i is passed as both position and id, with no row view.
		g.performItemClick(null, i, i);
	}

	private static void nickDialog(PersionActivity p, String name) {
		click(p, R.id.r_nick);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修改名称", shadowOf(d).getTitle().toString());
		((EditText) shadowOf(d).getView()).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle(0) runs the pending main-looper work so the dialog's handler has acted before the
		// caller checks.
		idle(0);
	}

	private static String phone() {
		// Example: Math.random() 0.0123 gives 12300000, padded to 012300000, so the phone is
		// 17012300000, always 11 digits.
		return "17" + String.format("%09d", (long) (Math.random() * 1e9));
	}

	/** Registers a fresh phone user on the server and stores its session as the app does. */
	private static String newUser(String pw) throws Exception {
		String phone = phone();
		// substring(7) of the 11-digit phone gives its last four digits for the nickname.
		JSONObject body = post(HttpFactory.REGISTER, "phone", phone, "nickname", "用户" + phone.substring(7), "avatar", "2", "password", pw)
				.getJSONObject("body");
		MyApplication app = MyApplication.getInstance();
		app.saveValue("uid", body.getString("uid"));
		app.saveValue("rsid", body.getString("rsid"));
		app.saveValue("username", body.getJSONObject("user").getString("nickname"));
		// The stored avatar matches the "2" registered above.
		app.saveValue("avatar", "2");
		app.saveValue("isLogin", "yes");
		app.saveValue("loginType", "phone");
		return phone;
	}

	/** The server's stored profile of a phone user, read by logging it in again. */
	private static JSONObject user(String phone) throws Exception {
		// Works only for users whose password is 1234567, as with every caller here.
		return post(HttpFactory.LOGIN, "phone", phone, "password", "1234567").getJSONObject("body").getJSONObject("user");
	}

	/** The last code the SMS stand-in logged as sent. */
	private static String code() {
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("SMSSDK");
		String msg = sent.get(sent.size() - 1).msg;
		// The code is the text after the last space of the newest entry; with no SMSSDK entry the
		// get above throws, so a send must come first.
		return msg.substring(msg.lastIndexOf(' ') + 1);
	}
}
