package com.baidu.location;

/*
 * Stand-in for BDLocationListener of Baidu's location SDK (a device service; no registry serves it):
 * told by LocationClient, on the main thread, of each location it finds.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
