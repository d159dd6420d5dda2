package com.obnonia.wisebj.lib;

import android.app.Activity;

/**
 * Stand-in for the swipe-back library's activity: BaseActivity only needs a plain Activity,
 * and no caller uses a swipe member.
 */
public class SwipeBackActivity extends Activity {

}
