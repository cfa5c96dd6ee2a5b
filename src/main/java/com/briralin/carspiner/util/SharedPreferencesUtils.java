/*
 * Wraps a SharedPreferences, either a named private file or the app's default preferences, and
 * opens an editor on it. The editor is a static field, so each construction replaces it for every
 * instance, leaving it tied to the most recently built preferences.
 */
package com.briralin.carspiner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {
	private SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor editor;

	public SharedPreferencesUtils(Context context, String lable) {
		// The label names the preferences file, opened in MODE_PRIVATE.
		mSharedPreferences = context.getSharedPreferences(lable, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}
	public SharedPreferencesUtils(Context context){
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = mSharedPreferences.edit();
	}
	
}
