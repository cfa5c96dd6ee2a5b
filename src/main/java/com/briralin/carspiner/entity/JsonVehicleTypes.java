/*
 * Read-only holder that pairs one first letter with the brands under it; it has no setters, so
 * only reflective deserialization fills its fields.
 */
package com.briralin.carspiner.entity;

import java.util.List;

/**
 * 功能：首字母下的品牌
 *
 * One letter group of the "jsonVehicleTypes" list, mapped by gson.
 */
public class JsonVehicleTypes {
	private String firstLetter;
	private List<VehicleTypes> vehicleTypes;
	public final String getFirstLetter() {
		return firstLetter;
	}
	public final List<VehicleTypes> getVehicleTypes() {
		return vehicleTypes;
	}
}
