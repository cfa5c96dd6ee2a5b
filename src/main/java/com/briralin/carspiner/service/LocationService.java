/*
 * Thin wrapper around one LocationClient: callers register a listener, apply an option and start,
 * then unregister and stop on the way out, and every call goes straight to the shared client.
 */
package com.briralin.carspiner.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位的LocationClient，由MyApplication创建一次，各界面注册监听后启动/停止。
 */
public class LocationService {
	private final LocationClient client;
	private LocationClientOption defaultOption;

	public LocationService(Context context) {
		client = new LocationClient(context);
	}

	/**
	 * 注册定位监听
	 */
	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	/**
	 * 注销定位监听
	 */
	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	/**
	 * 设置定位参数，下次start时生效
	 */
	public void setLocationOption(LocationClientOption option) {
		client.setLocOption(option);
	}

	/**
	 * 默认定位参数：需要城市和区的地址信息
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		// Built once on first request and then reused, so any change a caller makes to the
		// returned object affects every later use of the default.
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setIsNeedAddress(true);
		}
		return defaultOption;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
