/*
 * Stand-in for LocationClient of Baidu's location SDK (a device service; no registry serves it, and
 * there is no positioning here). After start() the registered listeners are told once, on the main
 * thread, of the location written in the setting file stubs/location.properties (keys lat, lng,
 * radius, city, district; -Dstub.location=<path> names another file). City and district are given
 * only when the option asks for the address. When the file cannot be read, the location has type
 * BDLocation.TypeServerError. A stop() before the report is delivered cancels it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	/** Counts the starts, so that a report of an earlier start (stopped since) is dropped. */
	private int runs = 0;

	/**
	 * The context is neither kept nor used here; Baidu's client uses it to reach its location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		final int run = ++runs;
		final BDLocation location = read(option.isNeedAddress());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started || run != runs) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation read(boolean withAddress) {
		Properties p = new Properties();
		File file = new File(System.getProperty("stub.location", "stubs/location.properties"));
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			p.load(in);
			return new BDLocation(BDLocation.TYPE_FOUND, Double.parseDouble(p.getProperty("lat")),
					Double.parseDouble(p.getProperty("lng")), Float.parseFloat(p.getProperty("radius")),
					withAddress ? p.getProperty("city") : null, withAddress ? p.getProperty("district") : null);
		} catch (IOException | RuntimeException e) {
			return new BDLocation(BDLocation.TypeServerError, 0, 0, 0, null, null);
		}
	}
}
