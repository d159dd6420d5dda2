// Stand-in for xUtils 2 ViewUtils: fills @ViewInject fields by reflection with the views of their ids.
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View view) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				try {
					View v = view.findViewById(viewInject.value());
					if (v != null) {
						field.setAccessible(true);
						field.set(handler, v);
					}
				} catch (Exception e) {
					Log.e("ViewUtils", "inject " + field.getName() + ": " + e.getMessage(), e);
				}
			}
		}
	}
}
