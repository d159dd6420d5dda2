/*
 * Caches day-keyed lists of News as JSON files under the app's files directory and reads them
 * back. write stores one file per date in a named subfolder; getDir parses every file in a
 * subfolder into a Seven, using the file name as its date, and sorts the results with
 * SevenComparable. clearCache1 removes the cached files in all subfolders.
 */
package com.obnonia.wisebj.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.bean.News;
import com.obnonia.wisebj.bean.Seven;
import com.obnonia.wisebj.comparable.SevenComparable;

/**
 * 按日期缓存的新闻列表：files/daylist/&lt;dirName&gt;/&lt;yyyy-MM-dd&gt;，内容为 JSON
 */
public class FileUtils {

	private File getRoot() {
		return new File(MyApplication.getInstance().getFilesDir(), "daylist");
	}

	/**
	 * Writing the same date again overwrites that file, because FileOutputStream truncates it
	 * first.
	 */
	public void write(String date, String dirName, List<News> data) {
		File dir = new File(getRoot(), dirName);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, date));
			out.write(JSON.toJSONString(data).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			// A failed write is only logged, and the caller gets no signal.
			Log.e("FileUtils", "write " + dirName + "/" + date, e);
		}
	}

	/**
	 * 读出某目录下缓存的所有日期，按日期倒序
	 */
	public ArrayList<Seven> getDir(String dirName) {
		ArrayList<Seven> list = new ArrayList<Seven>();
		File[] files = new File(getRoot(), dirName).listFiles();
		// listFiles returns null when the folder is missing, so an empty list comes back.
		if (files == null) {
			return list;
		}
		for (File f : files) {
			try {
				// Reads the whole file into a buffer sized to its length; the loop handles short
				// reads, and n trims the text if the file shrank meanwhile.
				byte[] b = new byte[(int) f.length()];
				FileInputStream in = new FileInputStream(f);
				int n = 0;
				while (n < b.length) {
					int r = in.read(b, n, b.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				in.close();
				List<News> data = JSON.parseArray(new String(b, 0, n, "UTF-8"), News.class);
				Seven s = new Seven();
				s.setDate(f.getName());
				// A null parse result becomes an empty list, so each returned Seven has non-null
				// data.
				s.setData(data == null ? new ArrayList<News>() : data);
				list.add(s);
			} catch (Exception e) {
				// An unreadable or malformed file is skipped but not removed, so it is tried again
				// on the next call.
				Log.e("FileUtils", "read " + f, e);
			}
		}
		Collections.sort(list, new SevenComparable());
		return list;
	}

	/**
	 * 清除全部日期缓存；有文件被删除时返回 true
	 */
	public boolean clearCache1() {
		// Only the contents are removed; the daylist folder itself is kept.
		return delete(getRoot());
	}

	private boolean delete(File dir) {
		boolean deleted = false;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleted |= delete(f);
					// An emptied subfolder is removed too, but that result is not counted; only
					// file deletions decide the return value.
					f.delete();
				} else {
					deleted |= f.delete();
				}
			}
		}
		return deleted;
	}
}
