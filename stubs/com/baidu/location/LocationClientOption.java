package com.baidu.location;

/*
 * Stand-in for LocationClientOption of Baidu's location SDK (a device service; no registry serves
 * it): whether LocationClient reports the city and district along with the coordinates.
 */
public class LocationClientOption {

	private boolean needAddress = false;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}
}
