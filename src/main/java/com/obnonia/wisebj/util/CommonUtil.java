/*
 * Turns the active connection into a small int state code and derives a WiFi-only check from it.
 */
package com.obnonia.wisebj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

	/**
	 * 网络状态：0 无网络，1 WiFi，2 其他网络
	 */
	public static int isNetworkAvailable(Context ct) {
		// A null context returns 0 instead of throwing.
		if (ct == null) {
			return 0;
		}
		ConnectivityManager cm = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service, no active network and a disconnected one all give 0; any other
		// connected type, such as mobile, gives 2.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isWifiConnect(Context ct) {
		// Returns true only for code 1.
		return isNetworkAvailable(ct) == 1;
	}
}
