/*
 * Base for pages that are plain objects rather than fragments. The constructor applies the stored
 * theme to the given context, calls initView and keeps its result as contentView, calls initData
 * and registers the page with MyApplication. A Handler re-runs initTheme on any message, clicks go
 * to processClick, and loadData sends xUtils requests with the uid and rsid cookie.
 */
package com.obnonia.wisebj.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;

public abstract class BasePage implements View.OnClickListener {

	protected View contentView;
	public Context ct;
	public LayoutInflater inflater;

	/**
	 * initView and initData run from this constructor, before a subclass's own field initializers
	 * and constructor body, so they cannot rely on subclass fields set there.
	 */
	public BasePage(Context ct) {
		this.ct = ct;
		this.inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (TextUtils.isEmpty(MyApplication.getInstance()
				.getStrValue("theme"))
				| "day".equals(MyApplication.getInstance().getStrValue(
						"theme"))) {
			ct.setTheme(R.style.MyThemeDefault);

		} else {
			ct.setTheme(R.style.MyThemeNight);

		}
		// contentView holds the view built here, and initData runs after it, so it can fill that
		// view.
		this.contentView = this.initView();
		this.initData();
		MyApplication.getInstance().setListBp(this);
	}

	public Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Log.e("theme", "theme");
			initTheme();
		}
	};

	public abstract View initView();

	public abstract void initData();

	public abstract void initTheme();

	/**
	 * 如果子界面需要用到 那么用 getContentView 放到父容器中就可以了
	 */
	public abstract View getContentView();

	@Override
	public void onClick(View v) {
		this.processClick(v);
	}

	protected abstract void processClick(View v);

	protected void loadData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000);
		LogUtils.allowD = true;
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				LogUtils.d(url + params.getQueryStringParams().toString());
			}
		} else {
			params = new RequestParams();
		}
		params.addHeader("x-deviceid", "");
		params.addHeader("x-channel", "");

		String uid, rsid;
		if (TextUtils
				.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
			uid = "0";
			rsid = "0";
		} else {
			uid = MyApplication.getInstance().getStrValue("uid");
			rsid = MyApplication.getInstance().getStrValue("rsid");
		}
		// 设置cookie
		params.addHeader("cookie", "rsid=" + rsid + ";uid=" + uid
				+ ";device=mobile;");

			// The request is sent without first checking connectivity.
			http.send(method, url, params, callBack);

	}

}
