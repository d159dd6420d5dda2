/*
 * Static helpers for converting dip to pixels and for checking that a string is a run of digits
 * that fits in an int.
 */
package com.obnonia.wisebj.util;

import android.content.Context;

public class Utils {

	public static int dipToPx(Context ct, int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 15 dip at density 1.5 gives 22.5
		// + 0.5, which becomes 23.
		return (int) (dip * ct.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 是否为可转成 int 的纯数字串(头像序号)
	 */
	public static boolean isNumeric(String str) {
		if (str == null || !str.matches("[0-9]+")) {
			return false;
		}
		try {
			// The regex allows any length, so the parse decides: "9999999999" overflows int and
			// gives false.
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
