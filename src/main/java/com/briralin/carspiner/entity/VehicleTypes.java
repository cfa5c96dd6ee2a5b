/*
 * Brand record with a nested list of series. Every field except str is set only by
 * deserialization, and str is the one field that can change later, through setStr.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：品牌
 *
 * A brand and its series. str is not a JSON key: the screens store the brand's letter group there.
 * Serializable: it travels in the "intentData" extra to CarBrandActivity.
 */
public class VehicleTypes implements Serializable{
	private String id;
	private String name;
	private String img;
	private List<VehicleTypes1> vehicleTypes;
	private String str;
	public final String getId() {
		return id;
	}
	public final String getName() {
		return name;
	}
	public final String getImg() {
		return img;
	}
	public final List<VehicleTypes1> getVehicleTypes() {
		return vehicleTypes;
	}
	public final String getStr() {
		return str;
	}
	/**
	 * The only setter; writing str leaves the deserialized fields untouched.
	 */
	public final void setStr(String str) {
		this.str = str;
	}
}
