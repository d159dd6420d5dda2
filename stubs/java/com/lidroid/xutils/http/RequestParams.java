// Stand-in for xUtils 2 RequestParams: headers and the form-urlencoded body of a request.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	// No query string parameters are ever added: the URL carries them.
	public List<?> getQueryStringParams() {
		return null;
	}

	// Sets the headers in order (duplicates kept) and, for POST, writes the body.
	public void writeTo(HttpURLConnection conn) throws IOException {
		for (String[] h : headers) {
			conn.addRequestProperty(h[0], h[1]);
		}
		if (!"POST".equals(conn.getRequestMethod())) {
			return;
		}
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		byte[] body = sb.toString().getBytes("UTF-8");
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
	}
}
