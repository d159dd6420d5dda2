package com.obnonia.wisebj.lib;

import android.app.Activity;

/**
 * The app's base of BaseActivity: a plain Activity, as no caller uses a swipe member.
 */
public class SwipeBackActivity extends Activity {

}
