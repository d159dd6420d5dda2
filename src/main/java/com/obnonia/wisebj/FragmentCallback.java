/*
 * Receives a command code and Bundle sent on behalf of a fragment.
 */
package com.obnonia.wisebj;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentCallback {
	public void onFragmentCallback(Fragment fragment, int command, Bundle bundle);
}
