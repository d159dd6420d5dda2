/*
 * Shows one item in a WebView and picks one of four routes from the intent's type. Type "out"
 * loads its address directly. Type "4" loads its urls. Another type, offline and with a cached
 * file, shows the bundled tuwen.html template. Everything else is fetched from the server first.
 * load() fetches the detail JSON for nid and caches it as nid.txt; for some types it also caches
 * the content as nidcontent.txt before showing the template, which reads these files and the
 * user's settings back through the "demo" bridge object. The more menu and its pop-ups handle
 * sharing, bookmarking (with a login step that returns through onActivityResult) and font size,
 * which setFont applies to the WebView.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen of articles, guide pages and links. Numbered types and "web" are shown in the
 * tuwen.html template, which reads the cached nid.txt / nidcontent.txt through the "demo" bridge.
 */
public class DetailWebViewActivity extends BaseActivity implements PlatformActionListener {
	/**
	 * Request code for the login screen; onActivityResult bookmarks only when this code comes back
	 * with RESULT_OK.
	 */
	static final int TO_LOGIN = 1;
	@ViewInject(R.id.wv)
	WebView wv;
	@ViewInject(R.id.detail_back)
	TextView back;
	@ViewInject(R.id.detail_comment)
	TextView comment;
	@ViewInject(R.id.detail_more)
	TextView more;
	WebSettings settings;
	Context ct;
	/**
	 * Object exposed to page scripts under the name "demo"; it is created in initView, and
	 * loadPage attaches or removes it for each page.
	 */
	Object bridge;
	/**
	 * Filled from the intent extras; who is reduced to "1", "2" or "3" and selects the server
	 * endpoints and the platform string used for bookmarks and share links.
	 */
	String nid, type, who, address, urls;
	/** 外链地址，分享时用 */
	String link;
	/**
	 * popupWindow is the more menu and popSet is the font picker; each is rebuilt every time it
	 * opens, and the click handlers dismiss whichever instance is current.
	 */
	PopupWindow popupWindow, popSet;

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_detail_web);
		// Binds the @ViewInject fields, so it must follow setContentView, after the views exist.
		ViewUtils.inject(this);
		ct = this;
	}

	@Override
	protected void initView() {
		Constant.isClick = false;
		// Precondition: the intent must carry extras, because getString is called on the bundle
		// without a null check.
		Bundle b = getIntent().getExtras();
		nid = b.getString("nid");
		type = b.getString("type");
		address = b.getString("address");
		urls = b.getString("urls");
		// Only "2" and "3" have their own endpoints; an absent or other who reads as "1".
		who = "2".equals(b.getString("who")) | "3".equals(b.getString("who")) ? b.getString("who") : "1";

		settings = wv.getSettings();
		// setFont writes through the settings field, so it must come after the assignment above.
		setFont();
		settings.setJavaScriptEnabled(true);
		// Together with overview mode, this lets pages laid out for a wide viewport be zoomed out
		// to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);// 离线指南页为 file:/// 地址
		// Every link followed inside the view goes through loadPage, so the demo bridge is
		// attached or removed for the new address; returning true keeps the WebView from loading
		// the link on its own.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadPage(view, url);
				return true;
			}
		});
		bridge = new Object() {
			@JavascriptInterface
			public String startMap() {
				// Returns the cached detail JSON, or "" when it was never saved, because read
				// swallows the missing-file error.
				return read(nid + ".txt");
			}

			@JavascriptInterface
			public String startGetcon() {
				return read(nid + "content.txt");
			}

			@JavascriptInterface
			public int startGettime() {
				// Seconds per group image, as saved by GroupPlayActivity; 3 when unset.
				String grouptime = MyApplication.getInstance().getStrValue("grouptime");
				return TextUtils.isEmpty(grouptime) ? 3 : Integer.parseInt(grouptime);
			}

			@JavascriptInterface
			public String startAutoplay() {
				// Auto-play flag saved by GroupPlayActivity as "1" or "0"; "0" when unset.
				String grouptype = MyApplication.getInstance().getStrValue("grouptype");
				return TextUtils.isEmpty(grouptype) ? "0" : grouptype;
			}

			// Opens another item from the template in a new instance of this activity and keeps
			// the current who. For nt "4", newsurl is passed as both nid and address with type
			// "out", so the new screen loads it directly. Any other nt is passed through as the
			// type, with id as the nid.
			@JavascriptInterface
			public void startNewsid(String id, String nt, String newsurl) {
				Bundle bundle = new Bundle();
				if ("4".equals(nt)) {
					bundle.putString("nid", newsurl);
					bundle.putString("type", "out");
					bundle.putString("address", newsurl);
				} else {
					bundle.putString("nid", id);
					bundle.putString("type", nt);
				}
				bundle.putString("who", who);
				startNextActivity(DetailWebViewActivity.class, bundle);
			}

			@JavascriptInterface
			public String startNopic() {
				// Returns "0" when the no-picture setting was never saved.
				String nopic = MyApplication.getInstance().getStrValue("nopic");
				return TextUtils.isEmpty(nopic) ? "0" : nopic;
			}

			@JavascriptInterface
			public String startNightmodel() {
				String theme = MyApplication.getInstance().getStrValue("theme");
				// Reports "0" when no theme is saved or the theme is "day", and "1" for any other
				// theme value.
				return TextUtils.isEmpty(theme) | "day".equals(theme) ? "0" : "1";
			}
		};

		// First match wins. Type "out" loads the address. Type "4" with urls loads those. Any
		// other type with no network and a cached nid.txt shows the template offline. Everything
		// else goes through load(). Example: type "1", offline and without a cache, falls to
		// load(); when that request fails, its failure callback still shows the template.
		if ("out".equals(type)) {
			// link is what share() falls back to when the item type has no share page of its own.
			link = address;
			loadPage(wv, address);
		} else if ("4".equals(type) && !TextUtils.isEmpty(urls)) {
			link = urls;
			loadPage(wv, urls);
		} else if (!"4".equals(type) && CommonUtil.isNetworkAvailable(ct) == 0
				&& new File(getFilesDir(), nid + ".txt").exists()) {
			// 离线：读取已下载的详情
			showTemplate();
		} else {
			load();
		}
	}

	/** 字体：1 小，2 中，3 大，4 特大 */
	@SuppressWarnings("deprecation")
	void setFont() {
		// Maps the saved font "1" to "4" onto indexes 0 to 3 of sizes; for example, "3" picks
		// LARGER. With no saved value the size is NORMAL. The value is expected in that range, as
		// popUpWinSet writes it.
		String font = MyApplication.getInstance().getStrValue("font");
		WebSettings.TextSize[] sizes = { WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
				WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
		settings.setTextSize(TextUtils.isEmpty(font) ? WebSettings.TextSize.NORMAL
				: sizes[Integer.parseInt(font) - 1]);
	}

	/**
	 * Attaches the bridge only for pages under the app's asset folder and removes it for every
	 * other address, including null, so pages loaded here from elsewhere get no demo object.
	 */
	void loadPage(WebView view, String url) {
		if (url != null && url.startsWith("file:///android_asset/")) {
			view.addJavascriptInterface(bridge, "demo");
		} else {
			view.removeJavascriptInterface("demo");
		}
		view.loadUrl(url);
	}

	void showTemplate() {
		// The template reads its data through the bridge, so nid.txt (and nidcontent.txt where it
		// is fetched) should be saved before this is called.
		loadPage(wv, "file:///android_asset/tuwen.html");
	}

	/** 获取详情，保存为 nid.txt（需要时再取正文 nidcontent.txt），然后显示模板 */
	public void load() {
		// who "2" and "3" each have their own pair of detail and content endpoints; any other
		// value uses the defaults.
		String addr = HttpFactory.LOAD_WEB;
		final String addrContent;
		if ("2".equals(who)) {
			addr = HttpFactory.LOAD_WEB2;
			addrContent = HttpFactory.CONTENT2;
		} else if ("3".equals(who)) {
			addr = HttpFactory.LOAD_WEB3;
			addrContent = HttpFactory.CONTENT3;
		} else {
			addrContent = HttpFactory.CONTENT;
		}
		// Both request URLs are the chosen endpoint with nid appended.
		loadData(HttpRequest.HttpMethod.GET, addr + nid, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// Status "4" only shows a toast; processing continues below, so the template
					// is still shown.
					if ("4".equals(jo.getString("status"))) {
						alertToast("当前不可用");
					}
					// On status "0", pubdate is stored under the nid key and the whole response,
					// not just the body, is saved as nid.txt.
					if ("0".equals(jo.getString("status"))) {
						JSONObject body = jo.getJSONObject("body");
						MyApplication.getInstance().saveValue(nid, body.optString("pubdate"));
						saveToSDCard(nid + ".txt", responseInfo.result);
						// Type "4" items are links: the body's urls becomes the share link and is
						// loaded instead of the template, which skips the content request.
						if ("4".equals(type)) {
							link = body.optString("urls");
							loadPage(wv, link);
							return;
						}
					}
				} catch (JSONException e) {
					// A malformed response is only logged; the code below still runs and shows the
					// template from whatever is cached.
					e.printStackTrace();
				}
				// Separate content is fetched only for types "0" and "2", or for anything under
				// who "3"; other items show the template from nid.txt alone. Both outcomes of the
				// content request show the template, and a failed request leaves any earlier
				// nidcontent.txt unchanged.
				if ("0".equals(type) | "2".equals(type) | "3".equals(who)) {
					loadData(HttpRequest.HttpMethod.GET, addrContent + nid, null,
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									saveToSDCard(nid + "content.txt", responseInfo.result);
									showTemplate();
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									showTemplate();
								}
							});
				} else {
					showTemplate();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// When the detail request fails, the template still loads and reads older cached
				// files, or gets "" from read.
				showTemplate();
			}
		});
	}

	/** 写入应用私有目录，文件名记入 record（设置里清除缓存用） */
	public void saveToSDCard(String filename, String content) {
		// Appends the name to the comma-separated record list before writing; for example, record
		// "5.txt" plus "5content.txt" becomes "5.txt,5content.txt". A file saved twice is listed
		// twice, and the name is recorded even if the write below fails. The file goes under
		// getFilesDir() and replaces any earlier copy; write errors are only logged.
		String record = MyApplication.getInstance().getStrValue("record");
		MyApplication.getInstance().saveValue("record",
				TextUtils.isEmpty(record) ? filename : record + "," + filename);
		try {
			FileOutputStream fos = new FileOutputStream(new File(getFilesDir(), filename));
			fos.write(content.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取应用私有目录中的文件，不存在时返回 "" */
	public String read(String filename) {
		// Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
		// default charset, the same charset saveToSDCard's getBytes() uses. Any IOException,
		// including a missing file, yields "".
		try {
			FileInputStream fis = new FileInputStream(new File(getFilesDir(), filename));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len;
			byte[] buffer = new byte[1024];
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			fis.close();
			return new String(baos.toByteArray());
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		comment.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void initTheme() {
	}

	@Override
	public void onClick(View v) {
		// Handles the title bar buttons and the buttons inside the more menu, which popUpWin
		// routes to this same listener.
		switch (v.getId()) {
		case R.id.detail_back:
			finish();
			break;
		case R.id.detail_comment:
			// The comment list is opened for this nid and who.
			Bundle bundle = new Bundle();
			bundle.putString("nid", nid);
			bundle.putString("who", who);
			startNextActivity(CommentListActivity.class, bundle);
			break;
		case R.id.detail_more:
			popUpWin();
			break;
		case R.id.collect:
			popupWindow.dismiss();
			// 收藏需先登录
			if ("yes".equals(MyApplication.getInstance().getStrValue("isLogin"))) {
				collect();
			} else {
				// The "go" extra is passed to LoginActivity; when login returns RESULT_OK,
				// onActivityResult bookmarks.
				startActivityForResult(new Intent(ct, LoginActivity.class).putExtra("go", "collect"), TO_LOGIN);
			}
			break;
		case R.id.font_size:
			popupWindow.dismiss();
			popUpWinSet();
			break;
		case R.id.wechat:
		case R.id.friend:
		case R.id.qq:
		case R.id.sina:
		case R.id.qzone:
			popupWindow.dismiss();
			// A return of 0 from isNetworkAvailable counts as offline, as it does in initView.
			if (CommonUtil.isNetworkAvailable(ct) == 0) {
				alertToast("请检查网络是否连接");
			} else {
				// ShareSDK is initialized on each share, before the platform is looked up.
				ShareSDK.initSDK(ct, "YOUR_SHARESDK_APP_KEY");
				String name;
				// Maps the tapped button to its ShareSDK platform name; because the outer cases
				// limit the ids, default is reached only by R.id.qzone.
				switch (v.getId()) {
				case R.id.wechat:
					name = Wechat.NAME;
					break;
				case R.id.friend:
					name = WechatMoments.NAME;
					break;
				case R.id.qq:
					name = QQ.NAME;
					break;
				case R.id.sina:
					name = SinaWeibo.NAME;
					break;
				default:
					name = QZone.NAME;
					break;
				}
				share(ShareSDK.getPlatform(name));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_LOGIN && resultCode == RESULT_OK) {
			collect();
		}
	}

	/**
	 * Maps who to the platform string sent with bookmarks and share links: "2" gives "dec", "3"
	 * gives "policy", and anything else gives "news".
	 */
	String platform() {
		return "2".equals(who) ? "dec" : "3".equals(who) ? "policy" : "news";
	}

	/** 收藏 */
	public void collect() {
		// Posts the saved uid, the nid and the platform to SAVE_COLLECT. A reply with status "0"
		// counts as success; any other status, an unparseable reply or a failed request shows the
		// failure toast.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MyApplication.getInstance().getStrValue("uid"));
		params.addBodyParameter("newsid", nid);
		params.addBodyParameter("platform", platform());
		loadData(HttpRequest.HttpMethod.POST, HttpFactory.SAVE_COLLECT, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					alertToast("0".equals(new JSONObject(responseInfo.result).getString("status")) ? "收藏成功" : "收藏失败");
				} catch (JSONException e) {
					alertToast("收藏失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast("收藏失败");
			}
		});
	}

	/** 分享：标题、描述、图片取自已保存的详情 */
	private void share(Platform plat) {
		// Share text comes from the cached nid.txt. When the file is missing, read returns "",
		// parsing throws, and the empty body makes every optString below return "" while the type
		// falls back to the intent's type.
		JSONObject body;
		try {
			body = new JSONObject(read(nid + ".txt")).getJSONObject("body");
		} catch (JSONException e) {
			body = new JSONObject();
		}
		// The item type picks a share page, with nid and platform as the query. For example, nid
		// "12", who "2" and type "0" give the image-text page plus "?nid=12&platform=dec". Types
		// without a page, such as "4", share link, or "" when link was never set.
		String t = body.optString("type", type);
		String url = link == null ? "" : link;
		String query = "?nid=" + nid + "&platform=" + platform();
		if (t.equals("1")) {
			url = "http://mmsweb.example/app/sharepages/page-group/groupimg.html" + query;
		}
		if (t.equals("0") | t.equals("2")) {
			url = "http://mmsweb.example/app/sharepages/page-img/tuwen.html" + query;
		}
		if (t.equals("3")) {
			url = "http://mmsweb.example/app/sharepages/page-topic/zhuanti.html" + query;
		}
		String title = body.optString("title");
		String image = body.optString("iso_largeimage");
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Platforms are compared by identity with ShareSDK.getPlatform, so plat must be the very
		// object getPlatform returned, as onClick passes it.
		if (plat == ShareSDK.getPlatform(QZone.NAME)) {
			sp.setTitle(title);
			sp.setTitleUrl(url);
			sp.setSite("智慧北京");
			sp.setText(body.optString("description"));
			sp.setSiteUrl(url);
			// QZone builds its image address from HttpFactory.IMG, while QQ and WeChat use IMGIOS;
			// each appends the cached iso_largeimage name.
			sp.setImageUrl(HttpFactory.IMG + image);
		}
		if (plat == ShareSDK.getPlatform(QQ.NAME)) {
			sp.setTitle(title);
			sp.setText(body.optString("description"));
			sp.setTitleUrl(url);
			sp.setImageUrl(HttpFactory.IMGIOS + image);
		}
		if (plat == ShareSDK.getPlatform(Wechat.NAME) | plat == ShareSDK.getPlatform(WechatMoments.NAME)) {
			sp.setImageUrl(HttpFactory.IMGIOS + image);
			sp.setUrl(url);
			sp.setText(body.optString("description"));
			sp.setTitle(title);
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		if (plat == ShareSDK.getPlatform(SinaWeibo.NAME)) {
			// Weibo gets the title and URL joined into the text, and a local image path instead of
			// an image URL.
			sp.setText(title + url);
			sp.setImagePath("/sdcard/108.jpg");
		}
		// The outcome comes back to this activity's onComplete, onCancel or onError, each of which
		// only shows a toast.
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	/** 更多：分享、收藏、字体 */
	public void popUpWin() {
		// Routes every share, bookmark and font button to this activity's onClick; taps on the
		// main and bottom areas only dismiss the menu.
		View contentView = LayoutInflater.from(ct).inflate(R.layout.layout_detail_pop, null);
		int[] ids = { R.id.wechat, R.id.friend, R.id.qq, R.id.sina, R.id.qzone, R.id.collect, R.id.font_size };
		for (int id : ids) {
			contentView.findViewById(id).setOnClickListener(this);
		}
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		};
		contentView.findViewById(R.id.main).setOnClickListener(dismiss);
		contentView.findViewById(R.id.bottom).setOnClickListener(dismiss);
		// A new window is built each time, and popupWindow points to the latest one, which the
		// onClick cases dismiss.
		popupWindow = showPop(contentView);
	}

	/** 全屏、透明背景、点外部关闭的弹窗 */
	PopupWindow showPop(View contentView) {
		// Fills the screen and takes focus (last argument true); with a background drawable set
		// and outside touch enabled, touching outside the content dismisses the window.
		PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));
		pop.setOutsideTouchable(true);
		// Shown at the bottom of the WebView's window; the WebView only supplies the window to
		// attach to.
		pop.showAtLocation(wv, Gravity.BOTTOM, 0, 0);
		return pop;
	}

	/** 字体改变，与设置页相同：选中 #3ca7f4，其余日间 #4d4d4d、夜间 #808080 */
	public void popUpWinSet() {
		// Opens the font picker and marks the saved size.
		View contentView = LayoutInflater.from(ct).inflate(R.layout.layout_detail_pop_set, null);
		contentView.findViewById(R.id.main1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (popSet.isShowing()) {
					popSet.dismiss();
				}
			}
		});
		final TextView[] options = { (TextView) contentView.findViewById(R.id.small),
				(TextView) contentView.findViewById(R.id.center), (TextView) contentView.findViewById(R.id.big),
				(TextView) contentView.findViewById(R.id.large) };
		String font = MyApplication.getInstance().getStrValue("font");
		// With no saved font, the second option is highlighted, matching NORMAL in setFont;
		// otherwise markFont colors all options around the saved one.
		if (TextUtils.isEmpty(font)) {
			options[1].setTextColor(Color.parseColor("#3ca7f4"));
		} else {
			markFont(options, Integer.parseInt(font) - 1);
		}
		// Each option saves its 1-based index as the font (the third option, index 2, saves "3"),
		// recolors the options, reapplies the size to the WebView at once and closes the picker.
		for (int i = 0; i < options.length; i++) {
			final int index = i;
			options[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApplication.getInstance().saveValue("font", (index + 1) + "");
					markFont(options, index);
					setFont();
					if (popSet.isShowing()) {
						popSet.dismiss();
					}
				}
			});
		}
		popSet = showPop(contentView);
	}

	/**
	 * Highlights the selected index and gives all other options the day color when no theme is
	 * saved or the theme is "day", and the other grey for any other theme.
	 */
	void markFont(TextView[] options, int selected) {
		String theme = MyApplication.getInstance().getStrValue("theme");
		String other = TextUtils.isEmpty(theme) | "day".equals(theme) ? "#4d4d4d" : "#808080";
		for (int i = 0; i < options.length; i++) {
			options[i].setTextColor(Color.parseColor(i == selected ? "#3ca7f4" : other));
		}
	}

	/**
	 * ShareSDK result callbacks; each only shows a toast with the outcome.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		alertToast("取消分享");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		alertToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		alertToast("分享错误");
	}
}
