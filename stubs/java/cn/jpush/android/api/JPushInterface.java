// Stand-in for the JPush SDK: no push service; keeps the stop/resume state and the push time in static fields.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static boolean pushStopped;
	public static Set<Integer> pushDays;
	public static int pushStartHour;
	public static int pushEndHour;

	public static void setDebugMode(boolean debugEnabled) {
	}

	/**
	 * Does nothing here, unlike JPush, whose init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
		pushDays = weekDays;
		pushStartHour = startHour;
		pushEndHour = endHour;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
