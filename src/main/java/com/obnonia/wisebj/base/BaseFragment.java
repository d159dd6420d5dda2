/*
 * Base for fragments. onViewCreated applies the day or night theme to the host activity, stores
 * that activity as ct, and makes the root view consume all touches. It then calls initView before
 * setListener and registers the fragment with MyApplication. Clicks are forwarded to onClickF, a
 * Handler re-runs initTheme on any message, and dispatchCommand passes commands to a host that
 * implements FragmentCallback. loadData builds the same cookie headers as the activity base and
 * sends the request only when the activity has a network.
 */
package com.obnonia.wisebj.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.obnonia.wisebj.FragmentCallback;
import com.obnonia.wisebj.FragmentInterface;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.util.CommonUtil;

public abstract class BaseFragment extends Fragment implements
		FragmentInterface, View.OnTouchListener, View.OnClickListener{

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (TextUtils.isEmpty(MyApplication.getInstance()
				.getStrValue("theme"))
				| "day".equals(MyApplication.getInstance().getStrValue(
						"theme"))) {
			getActivity().setTheme(R.style.MyThemeDefault);

		} else {
			getActivity().setTheme(R.style.MyThemeNight);
		}
		// ct is set before initView and setListener run, so both can use it.
		ct = getActivity();
		view.setOnTouchListener(this);
		this.initView();
		this.setListener();
		MyApplication.getInstance().setListBf(BaseFragment.this);
		super.onViewCreated(view, savedInstanceState);
	}
	
	Context ct;
	
	public Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Log.e("theme", "theme");
			initTheme();
		}
	};
	
	/**
	 * Pops the top back stack entry synchronously, so the pop is applied before this method
	 * returns.
	 */
	protected void back(){
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.popBackStackImmediate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true; // else it will pass click to background...
	}

	public abstract void initTheme();
	public abstract void initView();

	public abstract void setListener();

	@Override
	public void refreshViews() {

	}

	@Override
	public boolean commitData() {
		return false;
	}

	/**
	 * Throws IllegalStateException when the host activity does not implement FragmentCallback,
	 * including when the fragment is detached and getActivity returns null.
	 */
	public void dispatchCommand(int command, Bundle data) {
		if (!(getActivity() instanceof FragmentCallback)) {
			throw new IllegalStateException(
					"The host activity does not implement FragmentCallback.");
		}

		FragmentCallback callback = (FragmentCallback) getActivity();
		callback.onFragmentCallback(this, command, data);
	}

	@Override
	public void onClick(View v) {
		this.onClickF(v);
	}

	public abstract void onClickF(View v);
	
	protected void loadData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils http = new HttpUtils();
		// Cache entries expire after 1000 ms; a null params is replaced before the headers are
		// added.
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

		// When offline, only a toast is shown and callBack is never invoked.
		if (CommonUtil.isNetworkAvailable(getActivity()) == 0) {
			Toast.makeText(ct, "无网络，请检查网络连接！！", 100).show();
		} else {
			http.send(method, url, params, callBack);
		}

	}
}
