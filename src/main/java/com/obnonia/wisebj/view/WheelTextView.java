/*
 * A plain TextView subclass with only a Context constructor, so it is built in code rather than
 * inflated.
 */
package com.obnonia.wisebj.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 滚轮中的一项文字
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}
}
