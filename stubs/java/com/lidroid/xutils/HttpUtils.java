// Stand-in for xUtils 2 HttpUtils: sends over HttpURLConnection on a worker thread, callbacks posted to the main looper.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	// Nothing is cached, so the expiry has no effect.
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/**
	 * Returns nothing; xUtils's send gives a handler that can cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		// One new thread per request, with no cap; xUtils queues requests on a shared thread pool.
		Thread worker = new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				HttpException error;
				try {
					// as xUtils builds the URI: characters outside ASCII (a city name) are percent-encoded
					HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method.name());
					if (params != null) {
						params.writeTo(conn);
					}
					int code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						final ResponseInfo<T> info = new ResponseInfo<T>((T) read(conn));
						main.post(new Runnable() {
							public void run() {
								callBack.onSuccess(info);
							}
						});
						return;
					}
					error = new HttpException(code + " " + conn.getResponseMessage(), null);
				} catch (Exception e) {
					error = new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
				}
				final HttpException failure = error;
				main.post(new Runnable() {
					public void run() {
						callBack.onFailure(failure, failure.getMessage());
					}
				});
			}
		});
		worker.setDaemon(true);
		worker.start();
	}

	// The whole body, decoded with the charset of Content-Type, else UTF-8.
	private static String read(HttpURLConnection conn) throws Exception {
		String charset = "UTF-8";
		String type = conn.getContentType();
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), charset);
	}
}
