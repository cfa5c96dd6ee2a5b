/*
 * Read-only series record of id, name and image path; being Serializable lets it travel inside the
 * serialized parent brand's list.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;

/**
 * 功能：车系
 *
 * One series of a brand (VehicleTypes.vehicleTypes), mapped by gson.
 */
public class VehicleTypes1 implements Serializable{
	private String id;
	private String name;
	private String img;
	public final String getId() {
		return id;
	}
	public final String getName() {
		return name;
	}
	public final String getImg() {
		return img;
	}
}
