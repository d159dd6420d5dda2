/*
 * Runs the splash screen that checks for an app update, shows a server-supplied ad and then moves
 * on to MainActivity. With a connection, initView reads the installed version code and runs
 * getVersion on a background thread; getVersion posts a message to myHandler, which on the main
 * thread shows the update dialog, shows a toast or calls load. load fetches the ad JSON, stores
 * type and content for onClick, and on every outcome queues GetSplash, which later runs
 * GotoMainRun. An ad click or Back clears autoJump so the queued jump is dropped.
 */
package com.obnonia.wisebj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.Constant;
import com.obnonia.wisebj.MainActivity;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.Version;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.CommonUtil;
import com.obnonia.wisebj.util.PropertiesUtil;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面 点击广告可进行跳转相应页面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Receives the ad bitmap and is made visible in onLoadCompleted; its clicks go to onClick.
     */
    @ViewInject(R.id.ad)
    ImageView ad;

    /**
     * Hidden only when the ad image finishes loading; otherwise it stays on screen until the jump.
     */
    @ViewInject(R.id.iv_splash)
    ImageView ivSplash;

    protected BitmapUtils bitmapUtils;
    /**
     * Always assigned in the same step as getSplashRun, just before that is posted, so GetSplash
     * finds it set when it runs.
     */
    private GotoMainRun gotoMainRun;
    private GetSplash getSplashRun;

    Context ct;
    /**
     * Carries the GetSplash and GotoMainRun delays; onKeyUp removes everything pending on it.
     */
    Handler handler = new Handler();
    /**
     * Set from the ad body: "2" makes a click do nothing, "0" makes content an external address,
     * and any other value makes content a news id.
     */
    String type = "0";
    String nid = "";
    String content = "";
    /**
     * Cleared once the ad is clicked or Back closes the splash; GetSplash reads it so the automatic
     * jump to MainActivity is skipped after either.
     */
    boolean autoJump = true;    //false表示已点击广告，不再自动跳转首页
    String pushType = "";
    String pushPlaform = "";
    String pushNewsid = "";
    Bundle bundle;

    Version v;
    String pubdate;
    String con;
    int version;
    int limited_version;
    String url;
    int versionCode;
    Properties pro;

    @Override
    protected void setContentView() {
        setContentView(R.layout.welcome);
        ct = this;
        ViewUtils.inject(this);
        Constant.welAndAd.add(this);
        bundle = this.getIntent().getExtras();

        Constant.CUR_VERSION = android.os.Build.VERSION.SDK_INT;

        // The values are not stored; onClick reads the push keys from the intent again.
        if (bundle != null) {
            bundle.getString("pushtype");
            bundle.getString("pushplatform");
            bundle.getString("pushnewsid");
        }
    }

    @Override
    protected void initView() {
        bitmapUtils = new BitmapUtils(ct);
        // A result of 0 is treated as offline.
        if (CommonUtil.isNetworkAvailable(ct) != 0) {
            // Read on the main thread before the worker starts, so getVersion compares against the
            // installed code.
            versionCode = getVerCode(ct);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (CommonUtil.isNetworkAvailable(ct) != 0) {
                        getVersion();
                    } else {
                        alertToast("请检查网络是否连接");
                    }
                }
            }.start();

        } else {
            // Offline path: the push extras are forwarded, but no timer is queued and this
            // activity is not finished here.
            Intent i = new Intent(ct, MainActivity.class);
            if (this.getIntent().getExtras() != null) {
                i.putExtras(this.getIntent().getExtras());
            }
            startActivity(i);
        }
    }

    @Override
    protected void setListener() {
        ad.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        // Constant.isClick is static, so only the first click is handled until the detail screen
        // clears it again.
        if (!Constant.isClick) {
            switch (v.getId()) {
                case R.id.ad:
                    // A type "2" click opens nothing, yet still sets Constant.isClick below, so
                    // later clicks are ignored as well.
                    if (!type.equals("2")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", content);
                        if (this.getIntent().getExtras() != null) {
                            this.bundle = this.getIntent().getExtras();
                            // The non-short-circuit & runs all three lookups; the push path is
                            // taken only when all three keys are present.
                            if ((this.bundle.getString("pushtype") != null) & (this.bundle.getString("pushplatform") != null) & (this.bundle.getString("pushnewsid") != null)) {
                                autoJump = false;
                                bundle.putString("pushtype", this.bundle.getString("pushtype"));
                                bundle.putString("pushplatform", this.bundle.getString("pushplatform"));
                                bundle.putString("pushnewsid", this.bundle.getString("pushnewsid"));

                                // Example: type "0" with content "x" gives nid "out", type "out"
                                // and address "x"; type "1" with content "123" gives nid "123" and
                                // type "0".
                                if (type.equals("0")) {
                                    bundle.putString("nid", "out");
                                    bundle.putString("type", "out");
                                    bundle.putString("address", content);
                                } else {
                                    bundle.putString("nid", content);
                                    bundle.putString("type", "0");
                                }
                                bundle.putString("who", "1");
                                bundle.putString("isfirst", "is");
                                // Push case: only MainActivity is started, and the bundle carries
                                // the push keys and the ad target.
                                startNextActivity(MainActivity.class, bundle);
                            } else {
                                autoJump = false;
                                // MainActivity is started first, so the detail screen opened next
                                // sits above it.
                                Intent intent = new Intent(ct, MainActivity.class);
                                startActivity(intent);
                                if (type.equals("0")) {
                                    bundle.putString("nid", "out");
                                    bundle.putString("type", "out");
                                    bundle.putString("address", content);
                                } else {
                                    bundle.putString("nid", content);
                                    bundle.putString("type", "0");
                                }
                                bundle.putString("who", "1");
                                bundle.putString("isfirst", "is");
                                startNextActivity(DetailWebViewActivity.class, bundle);
                            }
                        } else {
                            // Same as the non-push branch, taken when the intent has no extras at
                            // all.
                            autoJump = false;
                            Intent intent = new Intent(ct, MainActivity.class);
                            startActivity(intent);
                            if (type.equals("0")) {
                                bundle.putString("nid", "out");
                                bundle.putString("type", "out");
                                bundle.putString("address", content);
                            } else {
                                bundle.putString("nid", content);
                                bundle.putString("type", "0");
                            }
                            bundle.putString("who", "1");
                            bundle.putString("isfirst", "is");

                            startNextActivity(DetailWebViewActivity.class, bundle);
                        }
                    }
                    break;
                default:
                    break;
            }
            Constant.isClick = true;
        }
    }


    @Override
    public void initTheme() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on key down; closing happens on key up in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class GotoMainRun implements Runnable {
        @Override
        public void run() {
            // Forwards the splash intent's extras, such as the push keys, then finishes the splash
            // so it is not kept behind MainActivity.
            Intent i = new Intent(ct, MainActivity.class);
            if (WelcomeActivity.this.getIntent().getExtras() != null) {
                i.putExtras(WelcomeActivity.this.getIntent().getExtras());
            }
            startActivity(i);
            finish();
        }
    }

    /**
     * Runs 3000 ms after the ad step ends and queues GotoMainRun 1000 ms later, so MainActivity
     * opens about 4 s after that point, and only if no click or Back came first.
     */
    public class GetSplash implements Runnable {
        @Override
        public void run() {
            if (autoJump) {
                handler.postDelayed(gotoMainRun, 1000);
            }
        }
    }


    /**
     * Requests HttpFactory.AD with GET through BaseActivity.loadData; a status other than "0", a
     * missing body field, an image that fails to load and an HTTP failure all still queue
     * GetSplash after 3000 ms.
     */
    public void load() {
        loadData(HttpRequest.HttpMethod.GET, HttpFactory.AD, null, new RequestCallBack<String>() {
            JSONObject jo;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    jo = new JSONObject(responseInfo.result);
                    Log.e("143", responseInfo.result);
                    // Status "4" only shows a toast; since it is not "0", the else branch below
                    // still queues the jump.
                    if ("4".equals(jo.getString("status"))) {
                        Toast.makeText(ct, "当前不可用", 1000).show();
                    }
                    // get returns the raw JSON value, so only the string "0" matches; a numeric 0
                    // takes the else branch.
                    if (jo.get("status").equals("0")) {
                        // A missing body key throws JSONException, which the catch turns into the
                        // usual delayed jump.
                        final String largeImage = jo.getJSONObject("body").getString("largeimage");
                        type = jo.getJSONObject("body").getString("type");
                        nid = jo.getJSONObject("body").getString("pnid");
                        content = jo.getJSONObject("body").getString("content");
                        // The image URL is the HttpFactory.IMG prefix joined with the largeimage
                        // path from the response.
                        bitmapUtils.display(ad, HttpFactory.IMG + largeImage, new BitmapLoadCallBack<View>() {

                            @Override
                            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                ivSplash.setVisibility(View.GONE);
                                ad.setVisibility(View.VISIBLE);
                                ad.setImageBitmap(bitmap);

                                //延时显示首页
                                gotoMainRun = new GotoMainRun();
                                getSplashRun = new GetSplash();
                                handler.postDelayed(getSplashRun, 3000);
                            }

                            @Override
                            public void onLoadFailed(View container, String uri, Drawable drawable) {
                                // The splash image stays visible; the timing is the same as on
                                // success.
                                gotoMainRun = new GotoMainRun();
                                getSplashRun = new GetSplash();
                                handler.postDelayed(getSplashRun, 3000);
                            }
                        });
                    } else {
                        gotoMainRun = new GotoMainRun();
                        getSplashRun = new GetSplash();
                        handler.postDelayed(getSplashRun, 3000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    gotoMainRun = new GotoMainRun();
                    getSplashRun = new GetSplash();
                    handler.postDelayed(getSplashRun, 3000);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("143", error.getMessage());
                gotoMainRun = new GotoMainRun();
                getSplashRun = new GetSplash();
                handler.postDelayed(getSplashRun, 3000);
            }
        });
    }


    //有新版本点击确定后跳转到手机浏览器下载文件的对话框

    protected void alertdialog(final String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                load();
            }
        });
        dialog.setTitle("请更新您的应用");
        // con holds the content property re-decoded as UTF-8 in getVersion.
        dialog.setMessage(con);
        dialog.create().show();
    }

    /**
     * Created on the main thread, so messages sent from getVersion's worker thread are handled
     * there: 1 shows the update dialog, 2 shows a toast only, 3 loads the ad.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After Back has closed the splash, no update dialog is shown over it.
            if (msg.what == 1 && !isFinishing()) {
                // msg.obj is the download url taken from the properties.
                alertdialog(msg.obj.toString());
            }
            if (msg.what == 2) {
                alertToast("此版本不能使用，请下载最新版本");
            }
            if (msg.what == 3) {
                load();
            }
        }

    };

    /**
     * Parses the trimmed limited_version and version properties as ints; a missing key or
     * non-numeric value is caught below. Example with versionCode 5: limited 6 sends 2; limited 3
     * and version 7 sends 1 with the url; limited 3 and version 5 sends 3.
     */
    public void getVersion() {

        try {

            // If this call or a later parse fails, pro is left null, so only the jump queued in
            // the catch runs and the checks below are skipped.
            pro = PropertiesUtil.getProperties(HttpFactory.UPDATA);
            limited_version = Integer.parseInt(pro.getProperty("limited_version").trim());
            version = Integer.parseInt(pro.getProperty("version").trim());
            pubdate = pro.getProperty("pubdate");
            con = pro.getProperty("content");
            // Takes the ISO-8859-1 bytes of the value and decodes them as UTF-8, which restores
            // UTF-8 text that was read with a Latin-1 decoder.
            con = new String(pro.getProperty("content").getBytes("ISO-8859-1"), "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            // Reset because getProperties may have succeeded before a later parse threw.
            pro = null;
            gotoMainRun = new GotoMainRun();
            getSplashRun = new GetSplash();
            handler.postDelayed(getSplashRun, 3000);
        }
        // 配置未取到时已安排跳转首页
        if (pro == null) {
            return;
        }
        url = pro.getProperty("url");

        // limited_version > versionCode 需要更新到默认版本
        // versionCode < version  版本对话框提醒更新
        // else  加载广告

        if (limited_version > versionCode) {
            Message msg = new Message();
            msg.what = 2;
            myHandler.sendMessage(msg);
        } else if (versionCode < version) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = url;
            myHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 3;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Also writes the versionCode field; if the lookup throws, the current field value is
     * returned, which is 0 before any successful read.
     */
    public int getVerCode(Context context) {

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(ct.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }

        return versionCode;

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Clears only this handler's pending jump tasks; myHandler is untouched, which is why its
        // dialog check tests isFinishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handler.removeCallbacksAndMessages(null);
            autoJump = false;
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }


}
