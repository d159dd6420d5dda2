/*
 * Shows an About screen with the app version from GetVersion, a back button, and two rows. Each
 * row opens ProWebView with a different HttpFactory address passed under the "url" extra. Views
 * are bound by ViewUtils injection, and this activity's onClick handles clicks on all three views.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;
import com.obnonia.wisebj.util.GetVersion;

public class AboutActivity extends BaseActivity {

	Context ct;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.permission)
	RelativeLayout permission;
	@ViewInject(R.id.privacy)
	RelativeLayout privacy;
	@ViewInject(R.id.version)
	TextView version;
	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_about);
		// Injection looks up the annotated ids in the layout just set, so it must come after
		// setContentView. ct is also assigned here, and initView and onClick depend on it.
		ViewUtils.inject(this);
        ct = AboutActivity.this;
	}

	@Override
	protected void initView() {
	   version.setText(GetVersion.getVersion(ct));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		privacy.setOnClickListener(this);
		permission.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("关于");
	}

	@Override
	public void initTheme() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.permission:
			// The permission and privacy rows start the same ProWebView and differ only in the
			// address put under the "url" key.
			Bundle bundle=new Bundle();
			bundle.putString("url", HttpFactory.PROTOCOL);
			Intent intent=new Intent(ct, ProWebView.class);
			intent.putExtras(bundle);
			ct.startActivity(intent);
			break;
		case R.id.privacy:
			Bundle bundle1=new Bundle();
			bundle1.putString("url", HttpFactory.CONFIDENTIAL);
			Intent intent1=new Intent(ct, ProWebView.class);
			intent1.putExtras(bundle1);
			ct.startActivity(intent1);
			break;

		default:
			break;
		}
	}

}
