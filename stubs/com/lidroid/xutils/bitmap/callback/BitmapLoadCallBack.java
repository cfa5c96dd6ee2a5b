/*
 * Stand-in for BitmapLoadCallBack of the xUtils 2 library (no registry serves it). When one is given
 * to BitmapUtils.display, the picture goes to onLoadCompleted (on the main thread) instead of into
 * the view; a download or decode failure goes to onLoadFailed, with no placeholder drawable (null).
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Only the abstract methods; xUtils' class also has hooks like onLoadStarted and onLoading.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
