/*
 * Shows one WebView, inflated by initView, and loads HttpFactory.QUESTION into it on each
 * getContentView call, so initView must have run first and every call reloads the page.
 */
package com.obnonia.wisebj.page;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BasePage;
import com.obnonia.wisebj.http.HttpFactory;

public class QuestionPage extends BasePage {
	View view ;
	WebView wv ;
	public QuestionPage(Context ct) {
		super(ct);
	}

	@Override
	public View initView() {
		view = inflater.inflate(R.layout.layout_question, null);
		wv = (WebView) view.findViewById(R.id.webview);
		return view;
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void processClick(View view) {
		
	}

	@Override
	public void initTheme() {
		
	}

	@Override
	public View getContentView() {
		wv.loadUrl(HttpFactory.QUESTION);
		return view;
	}

}
