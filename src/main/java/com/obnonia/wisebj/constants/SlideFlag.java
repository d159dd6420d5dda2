/*
 * Static mutable flags shared across the app; every reader sees whatever value any class last
 * wrote.
 */
package com.obnonia.wisebj.constants;

public class SlideFlag {

	public static boolean first = true;
	public static boolean isRight = false;
	public static boolean isLeft = false;
	public static boolean isHeader = true;
	// 哪个二级标题
	public static int who = 1;
	public static boolean isRightM = false;
	public static boolean isLeftM = false;

}
