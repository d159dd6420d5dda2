/*
 * Reuses ProWebView for the regulations page: it overwrites the intent's url extra with
 * HttpFactory.REGULATION before calling ProWebView's initView, then sets the title.
 */
package com.obnonia.wisebj.activity;

import com.obnonia.wisebj.http.HttpFactory;

/**
 * 政策法规：以 ProWebView 显示服务器上的法规页
 */
public class DemandActivity1 extends ProWebView {

	@Override
	protected void initView() {
		getIntent().putExtra("url", HttpFactory.REGULATION);
		super.initView();
	}

	@Override
	protected void processLogic() {
		title.setText("政策法规");
	}
}
