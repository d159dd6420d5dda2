/*
 * Loads the address passed in the "url" extra into a full-screen WebView under a fixed title, and
 * keeps every link followed from that page inside the same view. The back button closes the
 * screen.
 */
package com.obnonia.wisebj.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;

public class ProWebView extends BaseActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    WebSettings settings;
    @ViewInject(R.id.webview)
    WebView webview;
    Bundle b;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_pro);
        ViewUtils.inject(this);
    }

    @Override
    protected void initView() {
        settings = webview.getSettings();
        // A wide viewport lets the page's viewport meta tag set its layout width, instead of the
        // page being laid out at the screen width.
        settings.setUseWideViewPort(true);
        // The caller must put "url" in the extras. With no extras at all, b is null and getString
        // throws.
        b = this.getIntent().getExtras();
        String url = b.getString("url");
        webview.setWebViewClient(new LinkClient());
        webview.loadUrl(url);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("协议");
    }

    @Override
    public void initTheme() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, so any handling in BaseActivity still applies before the back
        // button finishes this screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Returning true after loading the link in this view keeps navigation inside the app instead
     * of handing the link to another app.
     */
    class LinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
