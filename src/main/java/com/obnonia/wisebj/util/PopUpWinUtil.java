/*
 * Shows a full-screen translucent dialog with one hint text, chosen by type, that closes when
 * tapped.
 */
package com.obnonia.wisebj.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 首次使用时的操作引导，点击任意处关闭
 */
public class PopUpWinUtil {

	private static final String[] TIPS = {
			"左右滑动切换日期\n上下滑动浏览更多新闻",
			"左右滑动查看各类服务\n点击图标展开服务导图",
			"点击图标选择要离线的服务\n选好后点击“完成”开始下载" };

	public static void popUpWin(Context ct, int type) {
		final Dialog dialog = new Dialog(ct,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		TextView tv = new TextView(ct);
		// An alpha of 0xB3 (179 of 255) is about 70% opaque black, so the screen below stays
		// faintly visible.
		tv.setBackgroundColor(0xB3000000);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		// type is 1-based: 1 picks the first tip and 3 the last, while 0 or anything above 3
		// throws ArrayIndexOutOfBoundsException.
		tv.setText(TIPS[type - 1]);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(tv);
		dialog.show();
	}
}
