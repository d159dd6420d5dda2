package com.obnonia.wisebj.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 右侧拉动视图 (EconomicLifeFragment creates one but pulls right with a second HeaderView)
 */
public class RightView extends LinearLayout {

	public RightView(Context context) {
		super(context);
	}
}
