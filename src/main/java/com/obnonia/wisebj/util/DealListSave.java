/*
 * Gives GuideBean-typed wrappers over ProfileFragment's list-to-string conversion in both
 * directions.
 */
package com.obnonia.wisebj.util;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import com.obnonia.wisebj.bean.GuideBean;
import com.obnonia.wisebj.frag.ProfileFragment;

/**
 * 服务导图列表与字符串(Base64 序列化)互转，同 ProfileFragment 的勾选列表
 */
public class DealListSave {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList<GuideBean> string2ListG(String str)
			throws StreamCorruptedException, IOException {
		// The cast through a raw List drops the element type, so a string that holds other objects
		// still returns here and fails only when an element is later read as GuideBean.
		return (ArrayList<GuideBean>) (List) ProfileFragment.string2List(str);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static String list2StringG(List<GuideBean> list) throws IOException {
		// The input is copied into a new ArrayList first, so any List implementation can be passed
		// in.
		return ProfileFragment.list2String((List) new ArrayList<GuideBean>(list));
	}
}
