package com.obnonia.wisebj.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import android.util.Base64;

import com.obnonia.wisebj.bean.GuideBean;

/**
 * 服务导图列表与字符串(Base64 序列化)互转
 */
public class DealListSave {

	@SuppressWarnings("unchecked")
	public static ArrayList<GuideBean> string2ListG(String str)
			throws StreamCorruptedException, IOException {
		byte[] mByte = Base64.decode(str.getBytes(), Base64.DEFAULT);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(mByte));
		ArrayList<GuideBean> list = null;
		try {
			list = (ArrayList<GuideBean>) ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		ois.close();
		return list;
	}

	public static String list2StringG(List<GuideBean> list) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(new ArrayList<GuideBean>(list));
		oos.close();
		return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
	}
}
