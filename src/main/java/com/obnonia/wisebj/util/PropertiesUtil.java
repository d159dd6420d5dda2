/*
 * Fetches a properties file over HTTP and returns it parsed.
 */
package com.obnonia.wisebj.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class PropertiesUtil {

	/**
	 * 读取服务器上的版本配置文件；按 ISO-8859-1 载入，中文由调用方再转码
	 */
	public static Properties getProperties(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read each wait 10 s, and any failure propagates as an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = conn.getInputStream();
		try {
			Properties pro = new Properties();
			pro.load(in);
			return pro;
		} finally {
			// The finally block closes the stream and connection whether load succeeds or throws.
			in.close();
			conn.disconnect();
		}
	}
}
