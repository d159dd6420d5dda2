// Stand-in for xUtils 2 RequestParams: headers and body parts of a request (form-urlencoded, multipart when a file is added).
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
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
		boolean multipart = false;
		for (Object[] p : bodyParams) {
			multipart |= p[1] instanceof File;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (multipart) {
			String boundary = "----xutils" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Object[] p : bodyParams) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
				if (p[1] instanceof File) {
					File f = (File) p[1];
					body.write((head + "; filename=\"" + f.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					Files.copy(f.toPath(), body);
				} else {
					body.write((head + "\r\n\r\n" + p[1]).getBytes("UTF-8"));
				}
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} else {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			for (Object[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode((String) p[1], "UTF-8"));
			}
			body.write(sb.toString().getBytes("UTF-8"));
		}
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(body.size());
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
	}
}
