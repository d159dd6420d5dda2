/*
 * Base for activities. onCreate picks the day or night theme from the stored "theme" value,
 * registers the activity in Constant.acts and with MyApplication, and calls the subclass hooks
 * setContentView, initView, setListener and processLogic in that order. A Handler re-runs
 * initTheme whenever it receives a message, and onResume and onPause report to JPush. loadData
 * sends xUtils HTTP requests with a cookie built from the stored uid and rsid, or shows a toast
 * and sends nothing when CommonUtil reports no network.
 */
package com.obnonia.wisebj.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.lib.SwipeBackActivity;
import com.obnonia.wisebj.util.CommonUtil;

public abstract class BaseActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private static int Notification_ID = 0;
	Context ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty or "day" value selects the default theme and any other value the night theme;
		// setTheme runs before the subclass's setContentView, so the layout is inflated with it.
		if (TextUtils.isEmpty(MyApplication.getInstance()
				.getStrValue("theme"))
				| "day".equals(MyApplication.getInstance().getStrValue(
						"theme"))) {
			setTheme(R.style.MyThemeDefault);

		} else {
			setTheme(R.style.MyThemeNight);

		}
		ct = this;
		Constant.acts.add(this);
		// The content view is set before initView, so subclasses can look up their views there.
		this.setContentView();
		this.initView();
		this.setListener();
		this.processLogic();
		MyApplication.getInstance().setListAc(this);
	}
	
	/**
	 * The message contents are ignored; every message triggers initTheme on the thread that
	 * created the activity.
	 */
	public Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			initTheme();
		}
	};

	protected abstract void setContentView();

	public abstract void initTheme();

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void processLogic();

	protected void startNextActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	protected void startNextActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Returns false for a null context or when there is no active network; otherwise it returns
	 * whether that network is available.
	 */
	public boolean isNetworkConnected(Context mContext)
    {
        if (mContext != null)
        {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null)
            {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

	@Override
	public void onClick(View v) {

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(ct);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(ct);
	}
	
	
	//吐司
	protected void alertToast(String str){
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}
	
	
	
	/**
	 * 启动消息
	 */
		 private void setMessage(String tickerText, String bodyTitle,
		 String bodyText, int icon) {
		 NotificationManager notificationManager = (NotificationManager)
		 getSystemService
		 (
		 Context.NOTIFICATION_SERVICE
		 );
		 Notification notification = new Notification(icon, tickerText, System
		 .currentTimeMillis()
		 );
		 Intent notificationIntent = new Intent(this,
		 BaseActivity.class);
		 PendingIntent contentintent= PendingIntent.getActivity(this, 0,
		 notificationIntent, 0);
		 notification.setLatestEventInfo(this, bodyTitle, tickerText,
		 contentintent);
		 notificationManager.notify(Notification_ID, notification);
		 notificationManager.cancelAll();
		 }
	
	public void loadData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils http = new HttpUtils();
		// Responses cached by HttpUtils expire after 1000 ms.
		http.configCurrentHttpCacheExpiry(1000);
		LogUtils.allowD = true;
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				LogUtils.d(url + params.getQueryStringParams().toString());
			}
		} else {
			// A null params is replaced so that the headers below can always be added.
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

		// When offline the request is not sent, so callBack receives no call at all.
		if (CommonUtil.isNetworkAvailable(ct) == 0) {

			Toast.makeText(ct, "无法连接到网络，请检查网络设置", 100).show();
		} else {
			http.send(method, url, params, callBack);
		}
	}

}
