/*
 * Keeps one lazily created, process-wide list of Activities, which callers fill through
 * addActivity on the shared instance.
 */
package com.briralin.carspiner.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> mList = new LinkedList<Activity>();

	private SysApplication() {
	}

	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}
}
