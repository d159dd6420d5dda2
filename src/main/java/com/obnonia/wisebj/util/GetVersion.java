/*
 * Returns the app's versionName from the package manager, or an empty string if the package cannot
 * be found.
 */
package com.obnonia.wisebj.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class GetVersion {

	public static String getVersion(Context ct) {
		try {
			return ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
