/*
 * Formats the local date x days before today as yyyy-MM-dd; a negative x gives a later date.
 */
package com.obnonia.wisebj.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UtilsTime {

	/**
	 * 返回x天前的日期(yyyy-MM-dd)
	 */
	public static String getDate(int x) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -x);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
