/*
 * Shows the page whose address arrives in the "url" intent extra, with text size taken from the
 * same stored font value that SettingActivity writes. Links the page navigates to are passed to
 * UrlWebViewClient, which opens each in a new instance of this activity, so back finishes only the
 * top one.
 */
package com.obnonia.wisebj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

public class WebViewUrlActivity extends BaseActivity {
	// 标题栏返回
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.wv)
	WebView wView;
	@ViewInject(R.id.title)
	TextView title;
	WebSettings settings;
	Bundle b;
	String url = "";
	String type = "";

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_webview_url);
		ViewUtils.inject(this);
	}

	@Override
	protected void initView() {
		// Requires extras carrying "url"; the page loads at the end of initView, after all
		// settings are applied.
		b = getIntent().getExtras();
		url = b.getString("url");
		settings = wView.getSettings();
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("font"))) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else {
			// Maps 1 to 4 onto SMALLER, NORMAL, LARGER and LARGEST; other numbers keep the
			// WebView's default size.
			switch (Integer.parseInt(MyApplication.getInstance().getStrValue("font"))) {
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
		wView.setWebViewClient(new UrlWebViewClient());
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);// 启用JS脚本
		settings.setAllowFileAccess(true);// 允许访问文件
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

		wView.loadUrl(url);

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// INVISIBLE hides the title but keeps its space in the layout.
		title.setVisibility(View.INVISIBLE);

	}

	@Override
	public void initTheme() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	class UrlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {// 跳转的地址
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			startNextActivity(WebViewUrlActivity.class, bundle);
			return true;
		}
	}
}
