// Stand-in for xUtils 2 LogUtils: debug logging switched by allowD.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static boolean allowD = true;

	public static void d(String content) {
		if (allowD) {
			Log.d("xUtils", content);
		}
	}
}
