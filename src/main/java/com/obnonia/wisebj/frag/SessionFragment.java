/*
 * Configuration-only subclass that changes three inherited fields and one hook and nothing else.
 */
package com.obnonia.wisebj.frag;

import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.http.HttpFactory;

/**
 * 京日关注：与生活资讯相同的按日分页，数据取自新闻的缓存目录和地址。
 * onRequireTouchEvent/onRequireChildTouchEvent 继承自 EconomicLifeFragment。
 */
public class SessionFragment extends EconomicLifeFragment {

	/**
	 * The fields are set in the constructor so they are in place before any inherited lifecycle
	 * code reads them.
	 */
	public SessionFragment() {
		dir = "news";
		seven = HttpFactory.SEVEN;
		more = HttpFactory.MORE;
	}

	@Override
	protected void register() {
		// Stores this fragment on the application singleton through setSeeFrg.
		MyApplication.getInstance().setSeeFrg(this);
	}
}
