/*
 * Starts StubServer, builds the activity named by the package manager's launch intent, and polls
 * that splash until it starts another activity. That activity is built from the captured intent
 * and given 3 s of main-looper clock to load. The texts of its visible, non-empty TextViews are
 * then printed in depth-first order. The run helper pairs a short real sleep with advancing the
 * looper clock, so work finished on other threads can reach the main thread.
 */
package com.obnonia.wisebj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The host's part of the start command: starts the backend stand-in, lets Robolectric create the
 * application and launch the manifest's launcher activity, follows the splash on to the main screen,
 * and prints the main screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		Intent next = null;
		// At most 600 turns of 100 ms, 60 s of looper clock, while waiting for the splash to start
		// another activity.
		for (int i = 0; i < 600 && next == null; i++) {
			run(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("splash moved on to: " + next.getComponent().getShortClassName());
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		for (int i = 0; i < 30; i++) {
			run(100);
		}
		StringBuilder texts = new StringBuilder();
		collect(main.getWindow().getDecorView(), texts);
		System.out.println("main screen texts:" + texts);
	}

	private static void run(long millis) throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * An invisible or gone view is skipped together with its whole subtree.
	 */
	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
