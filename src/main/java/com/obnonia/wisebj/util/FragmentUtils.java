/*
 * Shows a fragment of a given class in a container and hides the previous one, reusing an existing
 * instance of that class when one is found.
 */
package com.obnonia.wisebj.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class FragmentUtils {

	/**
	 * 隐藏 from，显示(首次则创建并添加) to 类的 Fragment，返回当前显示的 Fragment
	 */
	public static Fragment switchFragment(FragmentManager fm, int containerId,
			Fragment from, Class<? extends Fragment> to, Bundle args,
			boolean addToBackStack) {
		// A target of the same class changes nothing, and no transaction is made.
		if (from != null && from.getClass() == to) {
			return from;
		}
		String tag = to.getName();
		Fragment f = fm.findFragmentByTag(tag);
		if (f == null) {
			// 首个页面未带 tag 添加，按类查找
			for (Fragment g : fm.getFragments()) {
				if (g != null && g.getClass() == to) {
					f = g;
					break;
				}
			}
		}
		FragmentTransaction ft = fm.beginTransaction();
		if (f == null) {
			try {
				f = to.newInstance();
			} catch (Exception e) {
				Log.e("FragmentUtils", to.getName(), e);
				// If the class cannot be instantiated, the old fragment is returned and stays
				// visible.
				return from;
			}
			// args reach only a newly created fragment; a reused one keeps the arguments it
			// already has.
			f.setArguments(args);
			ft.add(containerId, f, tag);
		} else {
			ft.show(f);
		}
		if (from != null) {
			ft.hide(from);
		}
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
		return f;
	}
}
