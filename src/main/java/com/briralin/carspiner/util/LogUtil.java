/*
 * Forwards info and error messages to android.util.Log only while MyApplication.isRelease is
 * false; String.valueOf turns any object into text, so a null message logs as "null".
 */
package com.briralin.carspiner.util;

import android.util.Log;

import com.briralin.carspiner.MyApplication;

public class LogUtil {
	public static void i(String tag,Object msg){
		if(!MyApplication.isRelease){
			Log.i(tag, String.valueOf(msg));
		}
	}
	public static void e(String tag, Object msg) {
		if (!MyApplication.isRelease) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
