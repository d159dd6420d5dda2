/*
 * Downloads a zip over HTTP on a new thread, saves it under external storage, extracts it into the
 * same folder, then notifies ProfileFragment on the main thread. The worker waits for the calling
 * thread to end before posting, so the close is queued after whatever the caller posted in the
 * meantime. Errors are logged, and only the zip is removed afterwards.
 */
package com.obnonia.wisebj.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.frag.ProfileFragment;

/**
 * 离线服务包下载：在自己的线程里存为 downloadDemo/&lt;dirName&gt;/h5.zip 并解压到同一目录，
 * 完成或失败、且调用线程结束后，在主线程调用 urlTypeClose()
 */
public class FileDownload {

	/**
	 * The context is not kept, and the constructor does nothing.
	 */
	public FileDownload(Context ct) {
	}

	public void download(final String url, final String dirName) {
		// The caller is captured here because inside run, currentThread would return the worker.
		final Thread caller = Thread.currentThread();
		new Thread() {
			@Override
			public void run() {
				fetch(url, dirName);
				try {
					// the caller's later requests queue their onStart (the dialog) before the close
					caller.join();
				} catch (InterruptedException e) {
					// If the wait is interrupted, it is abandoned and the close is posted anyway.
					e.printStackTrace();
				}
				// Posting to the main looper runs urlTypeClose on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ProfileFragment pf = MyApplication.getInstance().getProFrg();
						// If no ProfileFragment is registered, nothing is closed.
						if (pf != null) {
							pf.urlTypeClose();
						}
					}
				});
			}
		}.start();
	}

	private void fetch(String url, String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "downloadDemo/" + dirName);
		File zip = new File(dir, "h5.zip");
		try {
			// The mkdirs result is ignored; a failure surfaces as an exception when the zip is
			// opened for writing.
			dir.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read wait 15 s each, and a stalled server ends in the catch block.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			copy(in, new FileOutputStream(zip));
			in.close();
			conn.disconnect();
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
			ZipEntry e;
			while ((e = zin.getNextEntry()) != null) {
				File f = new File(dir, e.getName());
				if (e.isDirectory()) {
					f.mkdirs();
				} else {
					// Parent folders are created because a file entry may arrive without its own
					// directory entry.
					f.getParentFile().mkdirs();
					// copy reads until the current entry ends, so the next getNextEntry continues
					// on the same zin stream.
					copy(zin, new FileOutputStream(f));
				}
			}
			zin.close();
		} catch (Exception e) {
			Log.e("FileDownload", url, e);
			// On failure only the zip is deleted, and files already extracted stay in place.
			zip.delete();
		}
	}

	// Closes out only: the zip entries are read one after another from the same stream.
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		int n;
		// The > 0 test ends the loop at end of stream, where read returns -1, and also on a
		// zero-length read.
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		out.close();
	}
}
