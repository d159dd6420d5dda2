/*
 * Shows a news or ad page in a WebView, with a bottom bar that hides while scrolling down. The
 * intent's "type" and "content" extras choose the path. Type "0" passes the content value to init,
 * which loads it directly. Any other type calls load, which fetches the item and its body over
 * HTTP, saves each response in the app's files directory and then opens the bundled tuwen.html
 * asset. That page reads the saved files and the user's display preferences back through the
 * JavaScript bridge named "demo", which loadPage attaches only for asset URLs.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MainActivity;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.view.Wv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends BaseActivity implements Wv.ScrollInterface,
		View.OnClickListener {

	String type = "";
	/**
	 * Filled from the intent in initView: nid holds the "content" extra and serves both as a URL
	 * and as the id that names the saved files.
	 */
	String nid = "";
	String content = "";
	String address = "";
	@ViewInject(R.id.wv)
	Wv wv;
	WebSettings settings;
	@ViewInject(R.id.bottom)
	LinearLayout bottom;
	/**
	 * Kept so onDestroy can check the "isfirst" extra.
	 */
	Bundle b;
	@ViewInject(R.id.detail_back)
	ImageView back;
	Context ct;
	Object bridge;

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_ad);
		ViewUtils.inject(this);
		ct = this;
		ViewUtils.inject(this);
	}

	@Override
	protected void initView() {
		b = getIntent().getExtras();
		type = b.getString("type");
		nid = b.getString("content");

		// A stored "font" of 1 to 4 maps to SMALLER through LARGEST. Any other number keeps the
		// WebView default, and a non-numeric value makes parseInt throw NumberFormatException.
		settings = wv.getSettings();
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("font"))) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else {
			switch (Integer.parseInt(MyApplication.getInstance().getStrValue(
					"font"))) {
			case 1:
				settings.setTextSize(WebSettings.TextSize.SMALLER);

				break;
			case 2:
				settings.setTextSize(WebSettings.TextSize.NORMAL);
				break;
			case 3:
				settings.setTextSize(WebSettings.TextSize.LARGER);
				break;
			case 4:
				settings.setTextSize(WebSettings.TextSize.LARGEST);
				break;
			}
		}
		settings.setJavaScriptEnabled(true);
		wv.requestFocus();
		wv.setWebViewClient(new LinkClient());
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);

		// 适应手机屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		settings.setJavaScriptEnabled(true);

		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 设置默认缩放方式尺寸是far
		settings.setLoadWithOverviewMode(true);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// densityDpi picks the default zoom below. For example 120 (LOW) gives CLOSE and 160
		// (MEDIUM) gives MEDIUM, while a density not listed, such as 480, falls to MEDIUM.
		int mDensity = metrics.densityDpi;
		Log.d("maomao", "densityDpi = " + mDensity);
		// This replaces the FAR zoom set above.
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

		/*
		 * 设置自适应屏幕
		 */
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wv.getSettings().setUseWideViewPort(true);
		// The page calls these methods as "demo" while loadPage has the object attached. They read
		// the nid field, so the page sees this activity's id.
		bridge = new Object() {

			@JavascriptInterface
			// 需要先加这句
			public String startMap() {
				// Returns the item response that load saved as nid + ".txt", or "" when the file
				// is missing or unreadable.
				String read = "";
				try {
					read = read(nid + ".txt");
					Log.e("2100", read);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("2100", e.getMessage());
				}

				return read;
			}

			@JavascriptInterface
			public String startGetcon() {
				// Same as startMap, but for the body saved by load's second request under nid +
				// "content.txt".
				String read = "";

				try {
					read = read(nid + "content.txt");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("210", read + "     aa");
				}

				return read;
			}

			@JavascriptInterface
			public int startGettime() {
				// Returns 3 when "grouptime" is unset; a non-numeric stored value makes parseInt
				// throw.
				String grouptime = MyApplication.getInstance().getStrValue(
						"grouptime");

				return TextUtils.isEmpty(grouptime) ? 3 : Integer
						.parseInt(grouptime);
			}

			@JavascriptInterface
			public String startAutoplay() {
				String grouptype = MyApplication.getInstance().getStrValue(
						"grouptype");
				return TextUtils.isEmpty(grouptype) ? "0" : MyApplication
						.getInstance().getStrValue("grouptype");
			}

			@JavascriptInterface
			public void startNewsid(String nid, String nt, String newsurl) {
				alertToast("sssss");
				// When nt is "4", newsurl opens in a new AdActivity of type "0", which loads it
				// directly. Otherwise the id reopens with type "1", which goes through load.
				if (nt.equals("4")) {
					goToDetail(newsurl, "0");
				} else {
					goToDetail(nid, "1");
				}

			}

			@JavascriptInterface
			public String startNopic() {
				// This is the value BrowseModelActivity saves ("0", "1" or "2"); when unset it
				// reads as "0".
				String nopic = MyApplication.getInstance().getStrValue("nopic");
				return TextUtils.isEmpty(nopic) ? "0" : nopic;
			}

			@JavascriptInterface
			public String startNightmodel() {
				// An empty or "day" theme maps to "0", and any other stored theme to "1".
				String theme = MyApplication.getInstance().getStrValue("theme");
				String result = null;
				if (TextUtils.isEmpty(theme) | "day".equals(theme)) {
					result = "0";
				} else {
					result = "1";
				}
				return result;
			}

			@JavascriptInterface
			public void advTrans(String adv, String name, String type) {

				if (adv.equals("0")) {

				} else if (adv.equals("1")) {

				}

			}

		};

		Log.e("40", type + "  " + nid + "  " + content);
		// Type "0" treats the content extra as a URL, or as the asset page when it is "0" itself;
		// every other type fetches by id first.
		if (type.equals("0")) {
			init(wv, nid);
		} else {
			load(nid, "0");
		}

	}

	public void init(WebView wv, String content) {

		String address = "";
		// "0" selects the bundled asset page; any other value is loaded exactly as given.
		if (content.equals("0")) {
			address = "file:///android_asset/tuwen.html";

		} else {
			address = content;
		}

		loadPage(wv, address);

	}

	private void loadPage(WebView view, String url) {
		if (url != null && url.startsWith("file:///android_asset/")) {
			view.addJavascriptInterface(bridge, "demo");
		} else {
			view.removeJavascriptInterface("demo");
		}
		view.loadUrl(url);
	}

	/**
	 * Starts a new AdActivity instead of navigating this WebView. The "isfirst" extra keeps that
	 * activity's onDestroy from starting MainActivity.
	 */
	public void goToDetail(String content, String type) {

		Bundle bundle = new Bundle();
		if (type.equals("0")) {
			bundle.putString("type", type);
			bundle.putString("content", content);
		} else {
			bundle.putString("type", type);

			bundle.putString("content", content);
		}
		bundle.putString("isfirst", "nofirst");
		Intent intent = new Intent(ct, AdActivity.class);
		intent.putExtras(bundle);
		ct.startActivity(intent);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		wv.setOnCustomScroolChangeListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void initTheme() {

	}

	class LinkClient extends WebViewClient {

		/**
		 * Every link goes through loadPage so the bridge rule is applied per URL. Returning true
		 * stops the WebView from also loading the URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadPage(view, url);

			return true;
		}

	}

	/**
	 * Runs two independent GETs: the item at LOAD_WEB + nid and, for type "0" or "2", its body at
	 * CONTENT + nid. Each success writes its file and calls init(wv, "0"), so the asset page can
	 * be loaded twice, in whatever order the replies arrive.
	 */
	public void load(String nid, String type) {
		// 广告
		String address = HttpFactory.LOAD_WEB;
		String addressContent = HttpFactory.CONTENT;
		loadData(HttpRequest.HttpMethod.GET, address + nid, null,
				new RequestCallBack<String>() {

					private JSONObject jo;

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.e("resultweb", responseInfo.result + "");

						try {
							// The item file is written only when the raw text contains
							// "status":"0" with a string value and no spaces.
							if (responseInfo.result.toString().trim()
									.contains("\"status\":\"0\"")) {
								System.out.println("...");

								saveToSDCard(nid + ".txt", responseInfo.result);
							}

							jo = new JSONObject(responseInfo.result);
							if ("4".equals(jo.getString("status"))) {
								Toast.makeText(ct, "当前不可用", 1000).show();
							}

							// jo.get returns the JSON value itself, so this branch needs a string
							// "0"; it stores body.pubdate under the nid key.
							if (jo.get("status").equals("0")) {
								MyApplication
										.getInstance()
										.saveValue(
												nid + "",
												jo.getJSONObject("body")
														.getString("pubdate"));
								Log.e("time467", MyApplication.getInstance()
										.getStrValue(nid + ""));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							alertToast(e.getMessage());
						} finally {

							// In finally, so the asset page still loads when parsing fails and
							// then reads whatever files were saved earlier.
							init(wv, "0");

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("resultweb", "error");

					}
				});
		// The | evaluates both equals calls. Since initView passes "0", this request always runs.
		if ("0".equals(type) | "2".equals(type)) {
			loadData(HttpRequest.HttpMethod.GET, addressContent + nid, null,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Log.e("content", responseInfo.result + "");
							saveToSDCard(nid + "content.txt",
									responseInfo.result);
							init(wv, "0");

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		}
	}

	/**
	 * Appends the file name to the comma-separated "record" preference: "12.txt" then
	 * "12content.txt" gives "12.txt,12content.txt", and saving the same name again appends it
	 * again. The file itself goes in the app's private files directory, replacing any earlier
	 * copy.
	 */
	public void saveToSDCard(String filename, String content) {
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("record"))) {
			MyApplication.getInstance().saveValue("record", filename);
		} else {
			MyApplication.getInstance().saveValue("record",
					MyApplication.getInstance().getStrValue("record") + ","
							+ filename);

		}

		File file = new File(ct.getFilesDir(), filename);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// getBytes uses the platform default charset, the same one new String uses in read.
			fos.write(content.getBytes());
			fos.close();
		} catch (IOException e) {
			Log.e("msg", e.getMessage());
			e.printStackTrace();
		}
	}

	/* 从应用私有目录读取文件的全部内容 */
	public String read(String filename) throws IOException {

		// A missing file throws FileNotFoundException, which the bridge methods catch, returning
		// "".
		File file = new File(ct.getFilesDir(), filename);
		FileInputStream fis = new FileInputStream(file);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		// Copies 1024-byte chunks until read returns -1, so a file of any length is returned
		// whole.
		byte[] buffer = new byte[1024];
		try {
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} finally {
			fis.close();
		}
		byte[] data = baos.toByteArray();
		return new String(data);
	}

	@Override
	public void onSChanged(int l, int t, int oldl, int oldt) {
		// height is the scaled content height and webViewHeight is the bottom edge of the
		// viewport. They are equal only at the exact end, which shows the bar. Otherwise, beyond
		// 11 px from the top, scrolling down by more than 1 px (t 180 to 200) hides it and
		// scrolling up (200 to 180) shows it, while a 1 px step changes nothing.
		float height = wv.getContentHeight() * wv.getScale();
		float webViewHeight = wv.getHeight() + wv.getScrollY();
		if ((height - webViewHeight) == 0) {
			Log.e("value1", "l  " + l + "  t   " + t + "   oldl   " + oldl
					+ "   oldt  " + oldt);
			bottom.setVisibility(View.VISIBLE);
		} else {
			if (t != oldt) {
				if (t - oldt > 1 && wv.getScrollY() > 11) {
					if (bottom.getVisibility() == View.VISIBLE) {
						bottom.setVisibility(View.GONE);

					}
				}
				if (t - oldt < 1 && wv.getScrollY() > 11) {
					if (bottom.getVisibility() == View.GONE) {
						bottom.setVisibility(View.VISIBLE);
					}

				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		// 处理监听事件
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a launch without "isfirst", one not made by goToDetail, opens MainActivity when
		// this screen closes.
		if (b.getString("isfirst") == null) {
			Intent intent = new Intent(ct, MainActivity.class);
			startActivity(intent);

		}

	}

}
