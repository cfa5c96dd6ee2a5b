package com.lidroid.xutils.bitmap;

/*
 * Stand-in for BitmapDisplayConfig of the xUtils 2 library (no registry serves it). The app sets no
 * display options, so this carries none; BitmapUtils hands its default one to the load callbacks.
 */
public class BitmapDisplayConfig {
}
