/*
 * Turns an opened JPush notification into a news screen. onReceive keeps the context and extras,
 * reads platform and newsid from the extra JSON and calls load, which picks a platform URL and
 * sends a GET through loadData; the success callback sets type and calls initData. initData opens
 * DetailWebViewActivity inside a running app task, otherwise WelcomeActivity with the push values
 * added. The steps pass state through instance fields, so they work only in this order.
 */
package com.obnonia.wisebj.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.obnonia.wisebj.MainActivity;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.activity.DetailWebViewActivity;
import com.obnonia.wisebj.activity.WelcomeActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveBroadCast extends BroadcastReceiver {
    /**
     * platform and newsid come from the push JSON; newsid may later be replaced by a link URL from
     * the server response.
     */
    String platform, newsid;
    Context context;
    Bundle bundle, intentBundle;
    String urls, type;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        intentBundle = intent.getExtras();
        bundle = intent.getExtras();
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            if (extra != null) {
                try {
                    JSONObject jo = new JSONObject(extra);

                    // JSONObject.getString throws JSONException when a key is absent, so a missing
                    // platform or newsid lands in the catch block that opens MainActivity rather
                    // than leaving these flags false.
                    boolean platformnotnull = jo.getString("platform") != null;

                    boolean newsidnotnull = jo.getString("newsid") != null;

                    if (platformnotnull & newsidnotnull) {

                        platform = jo.getString("platform");
                        newsid = jo.getString("newsid");

                        load();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
                    // to start MainActivity from here.
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }

            }
        }

    }

    /**
     * Sends an xUtils request with device, channel and session cookie headers; a null params gets
     * a fresh RequestParams so the headers can be added.
     */
    public void loadData(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<String> callBack) {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000);
        LogUtils.allowD = true;
        if (params != null) {
            if (params.getQueryStringParams() != null)
                LogUtils.d(url + params.getQueryStringParams().toString());

        } else {
            params = new RequestParams();
        }
        params.addHeader("x-deviceid", "");
        params.addHeader("x-channel", "");
        String rsid = "";
        String uid = "";
        // Without a stored uid both cookie values default to "0", giving
        // "rsid=0;uid=0;device=mobile;"; with a uid, rsid is read separately and may be empty.
        if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("uid"))) {
            uid = "0";
            rsid = "0";
        } else {
            uid = MyApplication.getInstance().getStrValue("uid");
            rsid = MyApplication.getInstance().getStrValue("rsid");
        }

        params.addHeader("cookie", "rsid=" + rsid + ";uid=" + uid
                + ";device=mobile;");
        // With no network only a toast shows and callBack is never invoked, so the push flow stops
        // without opening any screen.
        if (CommonUtil.isNetworkAvailable(context) == 0) {
            Toast.makeText(context, "没有网络", 100).show();
        } else {

            http.send(method, url, params, callBack);
        }
    }

    /**
     * Maps platform "1", "2" or "3" to its HttpFactory load URL; platform must already be set, and
     * any other value leaves url empty. Example: platform "2", newsid "123" requests LOAD_WEB2 +
     * "123".
     */
    public void load() {
        String url = "";
        String contentUrl = "";
        if (platform.equals("1")) {
            url = HttpFactory.LOAD_WEB;
            contentUrl = HttpFactory.CONTENT;
        }

        if (platform.equals("2")) {
            url = HttpFactory.LOAD_WEB2;
            contentUrl = HttpFactory.CONTENT2;
        }

        if (platform.equals("3")) {
            url = HttpFactory.LOAD_WEB3;
            contentUrl = HttpFactory.CONTENT3;
        }

        loadData(HttpRequest.HttpMethod.GET, url + newsid, null,
                new RequestCallBack<String>() {
                    JSONObject jo;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            jo = new JSONObject(responseInfo.result);
                            // The status is compared with String.equals, so it matches only when
                            // sent as a JSON string; "4" and any status besides "0" end the flow
                            // with nothing opened.
                            if (jo.get("status").equals("4")) {
                            } else if (jo.get("status").equals("0")) {
                                type = jo.getJSONObject("body").getString(
                                        "type");

                                // type 4 is an external link: the urls field replaces the news id
                                if (type.equals("4")) {
                                    urls = jo.getJSONObject("body").getString(
                                            "urls");
                                    newsid = urls;
                                }

                                // initData reads type, platform and newsid from fields, so it must
                                // run only after this callback has set type.
                                initData();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

    /**
     * Chooses the screen for the push: a detail page when the app already runs in a task, else the
     * welcome screen carrying the push values.
     */
    public void initData() {
        bundle.putString("pushtype", type);
        bundle.putString("pushplatform", platform);
        bundle.putString("pushnewsid", newsid);
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(100);
        boolean isAppRunning = false;
        boolean topInApp = false;
        boolean baseInApp = false;
        // With no task of this package (an empty list too), WelcomeActivity starts once after the loop.
        for (ActivityManager.RunningTaskInfo taskinfo : runningTaskInfos) {
            // Both flags are recomputed for each task, so only a task whose top and base activity
            // are both in com.obnonia.wisebj counts; the first such task opens the detail page and
            // ends the loop.
            topInApp = taskinfo.topActivity.getPackageName().equals(
                    "com.obnonia.wisebj");
            baseInApp = taskinfo.baseActivity.getPackageName().equals(
                    "com.obnonia.wisebj");

            if (topInApp && baseInApp) {
                Bundle bundle1 = new Bundle();

                // For type 4, DetailWebViewActivity gets type "out", and the link from body.urls,
                // now held in newsid, goes into both address and nid.
                if (type.equals("4")) {
                    bundle1.putString("type", "out");
                    bundle1.putString("address", newsid);
                } else {
                    bundle1.putString("type", type);
                }
                bundle1.putString("nid", newsid);
                bundle1.putString("who", platform);
                Intent intent1 = new Intent(context,
                        DetailWebViewActivity.class);
                intent1.putExtras(bundle1);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                isAppRunning = true;
                break;
            }
        }
        if (!isAppRunning) {
            Intent intent1 = new Intent(context, WelcomeActivity.class);
            intent1.putExtras(bundle);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }

    }

}
