package com.baidu.location;

/*
 * Stand-in for BDLocation of Baidu's location SDK (a device service; no registry serves it): one
 * location reported by LocationClient. getLocType() is TypeServerError when no location could be read.
 */
public class BDLocation {

	public static final int TypeServerError = 167;
	/** A location was found. */
	static final int TYPE_FOUND = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;
	private final String district;

	/**
	 * The only constructor is package-private and there are no setters here; Baidu's BDLocation
	 * has a public constructor and setters.
	 */
	BDLocation(int locType, double latitude, double longitude, float radius, String city, String district) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.district = district;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	@Override
	public String toString() {
		return "BDLocation{type=" + locType + ", " + latitude + "," + longitude + " ±" + radius + "m, " + city
				+ " " + district + "}";
	}
}
