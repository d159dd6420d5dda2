/*
 * Process-wide mutable static state shared across screens: lists of activities, comments and news
 * items, on/off flags, cached bitmaps and download names. Nothing in this class fills or clears
 * these collections; other code reads and writes them directly. MainActivity finishes every
 * activity in welAndAd when it is created, and it sets isActive in its onStart and onStop.
 */
package com.obnonia.wisebj;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.bean.OtherComment;
import com.obnonia.wisebj.bean.Seven;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	public static List<Activity> acts = new ArrayList<Activity>();
	public static List<BaseActivity> listBA = new ArrayList<BaseActivity>();
	public static List<OtherComment> totalList = new ArrayList<OtherComment>();
	public static int CUR_VERSION;
	public static ArrayList<Seven> newsList1 = new ArrayList<Seven>();
	public static ArrayList<Seven> newsList = new ArrayList<Seven>();
	public static ArrayList<Seven> newsListd = new ArrayList<Seven>();
	public static boolean news = true;
	public static boolean policy = true;
	
	public static boolean policyDownLoad = true;
	/**
	 * Activities that MainActivity.onCreate finishes one by one. The list itself is not emptied
	 * there.
	 */
	public static List<BaseActivity> welAndAd = new ArrayList<BaseActivity>();
	/**
	 * True from MainActivity.onStart until its onStop.
	 */
	public static boolean isActive = false;
	public static boolean isClick = false;
	/**
	 * 4 * 1024 = 4096 bytes.
	 */
	public static int IO_BUFFER_SIZE = 4*1024;
	public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	
	public static List<String> guideDownLoad = new ArrayList<String>();
}
