// Stand-in for the xUtils library's HttpUtils, which no registry serves: a small working
// replacement with only what the app calls. Requests run on a background thread with
// HttpURLConnection and call back on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	/** GET answers by URL: the time they arrived and their text. */
	private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<String, Object[]>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private long cacheExpiry = 60 * 1000;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	/**
	 * Unlike xUtils, whose send returns an HttpHandler that can cancel the request and also
	 * reports onStart and onLoading, this stub returns nothing and gives the callback only
	 * onSuccess or onFailure, both posted to the main looper.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestCallBack<String> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String text = request(method, url);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(text));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private String request(HttpRequest.HttpMethod method, String url) throws HttpException {
		boolean get = method == HttpRequest.HttpMethod.GET;
		Object[] cached = get ? CACHE.get(url) : null;
		if (cached != null && System.currentTimeMillis() - (Long) cached[0] < cacheExpiry) {
			return (String) cached[1];
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(20 * 1000);
			connection.setRequestMethod(method.name());
			if (!get) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpException(status, "HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			String text = out.toString("UTF-8");
			if (get) {
				CACHE.put(url, new Object[] { System.currentTimeMillis(), text });
			}
			return text;
		} catch (IOException e) {
			throw new HttpException(0, e.toString());
		}
	}
}
