/*
 * Robolectric tests of the feedback screen: sending text, attaching a camera photo through
 * SelectPicActivity, error toasts for a logged-out user, empty text or a missing file path, and
 * the FAQ page. send types into the edit box and fires the send action, and bubble waits for an
 * exact row count and then renders the last row.
 */
package com.obnonia.wisebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.obnonia.wisebj.activity.OpinionAndFeedBackActivity;
import com.obnonia.wisebj.activity.SelectPicActivity;
import com.obnonia.wisebj.activity.SettingActivity;
import com.obnonia.wisebj.http.HttpFactory;

public class SettingsFeedbackTest extends AppTest {

	static void send(Activity a, String text) {
		EditText e = a.findViewById(R.id.opioion_content);
		e.setText(text);
		// Fires the keyboard send action instead of a button, then idles so the send runs.
		e.onEditorAction(EditorInfo.IME_ACTION_SEND);
		idle(0);
	}

	static View bubble(Activity a, int n) {
		ListView l = a.findViewById(R.id.my_opinion);
		// Waits for exactly n rows, then renders row n - 1 with a null convertView, so the check
		// does not depend on which rows are laid out.
		waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		return l.getAdapter().getView(n - 1, null, l);
	}

	/** Text feedback. */
	@Test
	public void textFeedback() {
		loggedIn();
		OpinionAndFeedBackActivity a = SettingsTest.open(R.id.r_opinion_back, OpinionAndFeedBackActivity.class);
		click(a, R.id.type2);
		// Choosing type2 shows the bottom input bar.
		assertEquals(View.VISIBLE, a.findViewById(R.id.r_bottom).getVisibility());
		send(a, "地铁站指示牌不清楚");
		View row = bubble(a, 1);
		assertEquals("地铁站指示牌不清楚", text(row, R.id.content));
		assertEquals(View.GONE, row.findViewById(R.id.l_img).getVisibility());
		// The edit box is emptied after a send.
		assertEquals("", ((EditText) a.findViewById(R.id.opioion_content)).getText().toString());
	}

	/** Picture feedback through SelectPicActivity. */
	@Test
	public void pictureFeedback() throws Exception {
		loggedIn();
		OpinionAndFeedBackActivity a = launch(OpinionAndFeedBackActivity.class);
		click(a, R.id.camera);
		Intent pick = shadowOf(a).getNextStartedActivity();
		SelectPicActivity p = launch(SelectPicActivity.class, pick);
		click(p, R.id.take_photo);
		Intent camera = shadowOf(p).getNextStartedActivity();
		// The camera intent carries the output Uri, and the test writes a real 160x120 JPEG at
		// that path so a photo exists.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Creates the parent folders, which may not exist yet in the sandbox.
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// A RESULT_OK camera result makes SelectPicActivity return the path as photo_path.
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(photo.getPath(), shadowOf(p).getResultIntent().getStringExtra("photo_path"));
		// Passes the picker's result back to the feedback screen as the result of its pick
		// request.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		View row = bubble(a, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.l_img).getVisibility());
		assertNotNull(((ImageView) row.findViewById(R.id.img)).getDrawable());
	}

	/** Feedback mistakes. */
	@Test
	public void feedbackRules() {
		SettingActivity s = launch(SettingActivity.class);
		click(s, R.id.r_opinion_back);
		assertEquals("请先登录", toast());
		// Logged out, the settings entry starts no activity.
		assertNull(shadowOf(s).getNextStartedActivity());
		loggedIn();
		OpinionAndFeedBackActivity a = launch(OpinionAndFeedBackActivity.class);
		send(a, "");
		assertEquals("发送内容不能为空", toast());
		click(a, R.id.camera);
		// RESULT_OK with an empty Intent carries no photo_path, which gives the path error.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertEquals("上传的文件路径出错", toast());
	}

	/** FAQ page. */
	@Test
	public void faq() throws Exception {
		OpinionAndFeedBackActivity a = launch(OpinionAndFeedBackActivity.class);
		click(a, R.id.zan);
		// The zan button switches the pager to page 1, whose WebView loads HttpFactory.QUESTION.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.comment_vp)).getCurrentItem());
		assertEquals(HttpFactory.QUESTION, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
