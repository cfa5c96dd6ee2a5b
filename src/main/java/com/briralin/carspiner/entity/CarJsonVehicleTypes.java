/*
 * Wrapper whose only field, jsonVehicleTypes, lets Gson bind an object of the form
 * {"jsonVehicleTypes":[…]} to a list of JsonVehicleTypes.
 */
package com.briralin.carspiner.entity;

import java.util.List;

/**
 * 功能：品牌
 *
 */
public class CarJsonVehicleTypes {
	private List<JsonVehicleTypes> jsonVehicleTypes;

	public List<JsonVehicleTypes> getJsonVehicleTypes() {
		return jsonVehicleTypes;
	}

	public void setJsonVehicleTypes(List<JsonVehicleTypes> jsonVehicleTypes) {
		this.jsonVehicleTypes = jsonVehicleTypes;
	}

	@Override
	public String toString() {
		return "CarJsonVehicleTypes [jsonVehicleTypes=" + jsonVehicleTypes
				+ "]";
	}
}
