/*
 * Stand-in for HttpUtils of the xUtils 2 library (no registry serves it). send() runs the request
 * (http addresses only) with Apache httpclient on a worker thread: GET carries the params in the query string, POST sends
 * them as a URL-encoded UTF-8 form. The reply body (read as UTF-8 unless the reply names a charset)
 * goes to the callback on the main thread: onSuccess for a status below 300, onFailure otherwise or
 * when the connection fails. GET replies are reused for the time set by configCurrentHttpCacheExpiry
 * (not at all until it is called).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * http only: the app's addresses are all http, and under Robolectric the android-all jar shadows
	 * org.apache.http.conn.ssl with older classes, so httpclient's own TLS set-up must not run.
	 * Each request takes a new connection: a kept-alive one that the server has just closed would
	 * fail a POST, which is not retried.
	 */
	private static final CloseableHttpClient CLIENT = HttpClients.custom()
			.setConnectionReuseStrategy(new NoConnectionReuseStrategy())
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
					.setSocketTimeout(TIMEOUT_MS).build())
			.build();

	private final Map<String, CachedReply> cache = new ConcurrentHashMap<String, CachedReply>();
	/**
	 * Zero means GET replies are not cached until configCurrentHttpCacheExpiry is called, and the
	 * cache belongs to this instance; in xUtils the cache is static and GET replies are kept for
	 * 60 seconds by default.
	 */
	private volatile long cacheExpiry = 0;

	/** How long, in milliseconds, a GET reply is reused for the same URL. */
	public void configCurrentHttpCacheExpiry(long expiry) {
		// Returns nothing here, where xUtils returns the HttpUtils for chaining.
		cacheExpiry = expiry;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing and never calls onStart, onLoading or onCancelled; xUtils' send returns an
	 * HttpHandler that can cancel the request, and calls onStart before sending.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		// A failed request is not retried here; xUtils retries up to three times by default.
		WORKERS.execute(new Runnable() {
			public void run() {
				String result = null;
				HttpException error = null;
				String msg = null;
				try {
					if (method == HttpRequest.HttpMethod.GET) {
						String fullUrl = url;
						if (params != null && !params.getBodyParams().isEmpty()) {
							fullUrl += (url.indexOf('?') < 0 ? "?" : "&")
									+ URLEncodedUtils.format(params.getBodyParams(), StandardCharsets.UTF_8);
						}
						result = cachedGet(fullUrl);
						if (result == null) {
							result = execute(new HttpGet(escape(fullUrl)));
							if (cacheExpiry > 0) {
								cache.put(fullUrl, new CachedReply(result, System.currentTimeMillis() + cacheExpiry));
							}
						}
					} else {
						HttpPost post = new HttpPost(escape(url));
						if (params != null) {
							post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), StandardCharsets.UTF_8));
						}
						result = execute(post);
					}
				} catch (HttpException e) {
					error = e;
					msg = e.getMessage();
				} catch (IOException | RuntimeException e) {
					error = new HttpException(e);
					msg = e.getMessage();
				}
				deliver(callBack, result, error, msg);
			}
		});
	}

	private String cachedGet(String url) {
		CachedReply reply = cache.get(url);
		if (reply == null) {
			return null;
		}
		if (reply.expires < System.currentTimeMillis()) {
			cache.remove(url);
			return null;
		}
		return reply.body;
	}

	private static String execute(HttpUriRequest request) throws IOException, HttpException {
		CloseableHttpResponse response = CLIENT.execute(request);
		try {
			StatusLine status = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			String body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
			if (status.getStatusCode() >= 300) {
				throw new HttpException(status.getStatusCode() + " " + status.getReasonPhrase());
			}
			return body;
		} finally {
			response.close();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliver(final RequestCallBack<T> callBack, final String result,
			final HttpException error, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (error == null) {
					callBack.onSuccess(new ResponseInfo<T>((T) result));
				} else {
					callBack.onFailure(error, msg);
				}
			}
		});
	}

	/** Percent-encodes, as UTF-8, the characters a URI may not hold (spaces, Chinese text, ...). */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			boolean keptPercent = c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1))
					&& isHex(url.charAt(i + 2));
			if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0 && (c != '%' || keptPercent)) {
				sb.append(c);
				continue;
			}
			int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
			for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
				sb.append('%').append(String.format("%02X", b & 0xff));
			}
			i = end - 1;
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}

	private static class CachedReply {
		final String body;
		final long expires;

		CachedReply(String body, long expires) {
			this.body = body;
			this.expires = expires;
		}
	}
}
