/*
 * A dialog without a title bar that shows an indeterminate ProgressBar beside a message, laid out
 * in code with 16 dip padding; setMessage replaces the text.
 */
package com.obnonia.wisebj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnonia.wisebj.util.Utils;

/**
 * 进度对话框: a spinner beside a message.
 */
public class CustomProgressDialog extends Dialog {

	/** 提示文字 **/
	private TextView mMessage;

	public CustomProgressDialog(Context context) {
		super(context);
		iniView();
	}

	private void iniView() {
		// The feature has to be requested before setContentView, because the platform refuses a
		// window feature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = Utils.dipToPx(getContext(), 16);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(getContext()));
		mMessage = new TextView(getContext());
		mMessage.setPadding(pad, 0, 0, 0);
		layout.addView(mMessage);
		setContentView(layout);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
