/*
 * Sends one file, with optional form fields, as a multipart POST on a new thread and reports
 * through a listener. A single shared instance holds the listener, and each upload captures the
 * listener set when it starts. Callbacks run as initUpload, then onUploadProcess after each chunk,
 * then onUploadDone; a missing file or an early failure goes straight to onUploadDone.
 */
package com.obnonia.wisebj.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import android.util.Log;

import com.obnonia.wisebj.Constant;

/**
 * 以 multipart/form-data 上传文件，在后台线程执行，结果经监听器回调(回调在该后台线程)
 */
public class UploadUtil {

	private static UploadUtil uploadUtil;
	/**
	 * Static and shared by all uploads, so with two uploads running it holds whichever one
	 * finished last.
	 */
	private static int requestTime = 0;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/** 上次上传耗时(秒) */
	public static int getRequestTime() {
		return requestTime;
	}

	public void uploadFile(final String filePath, final String fileKey,
			final String requestURL, final Map<String, String> params) {
		// A listener must be set before calling; this copy is used without null checks, and a
		// later setter call does not affect an upload already started.
		final OnUploadProcessListener l = onUploadProcessListener;
		new Thread() {
			@Override
			public void run() {
				File file = new File(filePath);
				if (!file.exists()) {
					l.onUploadDone(-1, "文件不存在");
					return;
				}
				long start = System.currentTimeMillis();
				try {
					// A random UUID boundary makes a clash with the file's bytes unlikely.
					String boundary = UUID.randomUUID().toString();
					HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					StringBuilder sb = new StringBuilder();
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							// Each field becomes one part: a boundary line, a header, a blank
							// line, the value, then CRLF.
							sb.append("--").append(boundary).append("\r\n")
									.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
									.append(e.getValue()).append("\r\n");
						}
					}
					// The file part's header ends with a blank line, and the raw file bytes follow
					// directly after it.
					sb.append("--").append(boundary).append("\r\n")
							.append("Content-Disposition: form-data; name=\"").append(fileKey)
							.append("\"; filename=\"").append(file.getName()).append("\"\r\n")
							.append("Content-Type: application/octet-stream\r\n\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
					// fileSize and the running size below are ints, so counts are exact only for
					// files under 2^31 bytes.
					l.initUpload((int) file.length());
					InputStream in = new FileInputStream(file);
					byte[] b = new byte[Constant.IO_BUFFER_SIZE];
					int n, size = 0;
					while ((n = in.read(b)) != -1) {
						out.write(b, 0, n);
						size += n;
						// Reports the running total, for example 4096, 8192, 10000 for a
						// 10000-byte file read with a 4096-byte buffer.
						l.onUploadProcess(size);
					}
					in.close();
					// The leading CRLF ends the file bytes, and the two trailing dashes mark the
					// closing delimiter.
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.flush();
					out.close();
					int code = conn.getResponseCode();
					// Codes of 400 and above are read from the error stream, so the server's error
					// body still reaches onUploadDone.
					InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream res = new ByteArrayOutputStream();
					if (is != null) {
						while ((n = is.read(b)) != -1) {
							res.write(b, 0, n);
						}
						is.close();
					}
					conn.disconnect();
					// Whole seconds, truncated, so 2.9 s is stored as 2.
					requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
					l.onUploadDone(code, res.toString("UTF-8"));
				} catch (Exception e) {
					Log.e("UploadUtil", requestURL, e);
					requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
					// Failures report -1, the same code as a missing file, along with the
					// exception message.
					l.onUploadDone(-1, "上传失败：" + e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * responseCode is -1 when no HTTP status was obtained, and byte counts arrive as ints.
	 */
	public static interface OnUploadProcessListener {
		/** 上传结束：响应码与响应内容 */
		void onUploadDone(int responseCode, String message);

		/** 已上传字节数 */
		void onUploadProcess(int uploadSize);

		/** 文件总字节数 */
		void initUpload(int fileSize);
	}
}
