/*
 * Contract for components that commit data, reporting success, and refresh their views.
 */
package com.obnonia.wisebj;

public interface FragmentInterface {
	public boolean commitData();
	public void refreshViews();
}
