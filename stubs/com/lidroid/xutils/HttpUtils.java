// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each request over HttpURLConnection (which follows the JVM's http.proxyHost /
 * http.proxyPort, or https.* for https URLs) on its own worker thread and posts the callback to
 * the main looper.
 */
public class HttpUtils {

	private final int connTimeout;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	/** The original caches GET answers only; POSTs, the only method here, are never cached. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		// Ignores the expiry and keeps no cache at all, so nothing set here changes any later
		// request.
		return this;
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = execute(method, url, params, callBack);
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<?> callBack) throws IOException {
		String charset = params == null ? "UTF-8" : params.getCharset();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(connTimeout);
			connection.setReadTimeout(connTimeout);
			connection.setRequestMethod(method.name());
			if (params != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", params.getContentType());
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				params.writeBody(body);
				final byte[] bytes = body.toByteArray();
				OutputStream out = connection.getOutputStream();
				for (int off = 0; off < bytes.length; off += 8192) {
					final int current = Math.min(bytes.length, off + 8192);
					out.write(bytes, off, current - off);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(bytes.length, current, true);
						}
					});
				}
				out.close();
			}
			int status = connection.getResponseCode();
			if (status >= 300) {
				// A status of 300 or more fails with an IOException message alone, so the
				// HttpException passed to onFailure holds no status code, unlike xUtils, whose
				// HttpException carries the status as its exception code.
				throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString(charset);
		} finally {
			connection.disconnect();
		}
	}
}
