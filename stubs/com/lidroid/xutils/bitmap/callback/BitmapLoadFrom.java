package com.lidroid.xutils.bitmap.callback;

/*
 * Stand-in for BitmapLoadFrom of the xUtils 2 library (no registry serves it): where BitmapUtils
 * found the picture it hands to BitmapLoadCallBack.onLoadCompleted.
 */
public enum BitmapLoadFrom {
	/** Downloaded from its address. */
	URI,
	/** Already decoded by an earlier display of the same address. */
	MEMORY_CACHE
}
