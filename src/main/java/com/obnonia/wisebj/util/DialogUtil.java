/*
 * Builds a CustomProgressDialog with a message and a cancel rule, without showing it.
 */
package com.obnonia.wisebj.util;

import android.app.Dialog;
import android.content.Context;

import com.obnonia.wisebj.view.CustomProgressDialog;

public class DialogUtil {

	/**
	 * @param flag "yes" 可取消，其他不可取消
	 */
	public static Dialog createProgressDialog(Context ct, String msg, String flag) {
		CustomProgressDialog dialog = new CustomProgressDialog(ct);
		dialog.setMessage(msg);
		dialog.setCancelable("yes".equals(flag));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
