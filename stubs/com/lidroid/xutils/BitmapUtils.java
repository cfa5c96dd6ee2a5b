/*
 * Stand-in for BitmapUtils of the xUtils 2 library (no registry serves it). display() downloads the
 * picture at an http address on a worker thread and decodes it with BitmapFactory; on the main thread
 * it then goes into the view (an ImageView's bitmap, any other view's background), or to the callback
 * when one is given. Decoded pictures are kept in a memory cache shared by all instances, and a
 * later display() on the same view wins over an earlier one still loading (list rows are reused).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** The latest load asked for each view; an older load that ends later is dropped. */
	private static final Map<View, Object> LATEST = Collections.synchronizedMap(new WeakHashMap<View, Object>());

	private final Context context;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		Bitmap cached = uri == null ? null : MEMORY.get(uri);
		if (cached != null) {
			LATEST.remove(container);
			show(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		final Object request = new Object();
		LATEST.put(container, request);
		LOADERS.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (LATEST.get(container) != request) {
							return;
						}
						LATEST.remove(container);
						if (bitmap != null) {
							MEMORY.put(uri, bitmap);
							show(container, uri, bitmap, BitmapLoadFrom.URI, callBack);
						} else if (callBack != null) {
							// The drawable passed is always null, and with no callback a failed
							// load leaves the view untouched; xUtils hands over the load-failed
							// drawable of the display config and shows it by default.
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		});
	}

	private <T extends View> void show(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
			BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, defaultConfig, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	/** Downloads and decodes the picture; null when the address is empty, unreachable or no picture. */
	private static Bitmap load(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			// Only http and https addresses yield an HttpURLConnection here; a local file path or
			// an assets/ address ends in null, whereas xUtils' BitmapUtils also loads those.
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() >= 300) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
