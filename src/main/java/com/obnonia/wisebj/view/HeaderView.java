package com.obnonia.wisebj.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向拉动的头部 (left) 或尾部 (right) of EconomicLifeFragment: an inner layout whose width
 * follows the drag.
 */
public class HeaderView extends LinearLayout {

	/** 0 拉动中, 1 松开触发, 2 正在加载 **/
	private byte state;
	/** 宽度随拉动变化的内层布局 **/
	private LinearLayout mContainer;
	private TextView mTip;

	public HeaderView(Context context) {
		super(context);
		iniView();
	}

	private void iniView() {
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mContainer = new LinearLayout(getContext());
		mContainer.setGravity(Gravity.CENTER);
		mTip = new TextView(getContext());
		mTip.setGravity(Gravity.CENTER);
		mContainer.addView(mTip);
		addView(mContainer, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		setState((byte) 0);
	}

	public int getSTATE() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
		mTip.setText(state == 0 ? "拉动加载" : state == 1 ? "松开加载" : "正在加载");
	}

	/**
	 * The width last set, before any layout pass, since moves add to it faster than layouts run.
	 */
	public int getHeadWidth() {
		return mContainer.getLayoutParams().width;
	}

	public void setHeaderViewWidth(int width) {
		// A negative width would read as MATCH_PARENT or WRAP_CONTENT.
		LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
		params.width = Math.max(width, 0);
		mContainer.setLayoutParams(params);
	}

	public LinearLayout getLinearLayout() {
		return mContainer;
	}
}
