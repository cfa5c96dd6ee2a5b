package com.briralin.carspiner.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean that uses itself for every level. jsonList, jsonStyle, jsonType, recordList
 * and vehicleTypes all hold further CarModel instances, so one type carries the whole tree.
 * Anything placed in these fields must also be serializable, or Java serialization of the parent
 * fails.
 */
public class CarModel implements Serializable{

	private String firstLetter;
	private String id;
	private String img;
	private String name;
	/**
	 * All nested fields stay null until set. Callers must null-check before iterating or
	 * descending.
	 */
	private List<CarModel> jsonList;
	private CarModel jsonStyle;
	private CarModel jsonType;
	private List<CarModel> recordList;
	private List<CarModel> vehicleTypes;

	/**
	 * @return the firstLetter
	 */
	public String getFirstLetter() {
		return firstLetter;
	}

	/**
	 * @param firstLetter the firstLetter to set
	 */
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}

	/**
	 * @param img the img to set
	 */
	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the jsonList
	 */
	public List<CarModel> getJsonList() {
		return jsonList;
	}

	/**
	 * @param jsonList the jsonList to set
	 */
	public void setJsonList(List<CarModel> jsonList) {
		this.jsonList = jsonList;
	}

	/**
	 * @return the jsonStyle
	 */
	public CarModel getJsonStyle() {
		return jsonStyle;
	}


	/**
	 * @param jsonStyle the jsonStyle to set
	 */
	public void setJsonStyle(CarModel jsonStyle) {
		this.jsonStyle = jsonStyle;
	}

	/**
	 * @return the jsonType
	 */
	public CarModel getJsonType() {
		return jsonType;
	}

	/**
	 * @param jsonType the jsonType to set
	 */
	public void setJsonType(CarModel jsonType) {
		this.jsonType = jsonType;
	}

	/**
	 * @return the recordList
	 */
	public List<CarModel> getRecordList() {
		return recordList;
	}

	/**
	 * @param recordList the recordList to set
	 */
	public void setRecordList(List<CarModel> recordList) {
		this.recordList = recordList;
	}

	/**
	 * @return the vehicleTypes
	 */
	public List<CarModel> getVehicleTypes() {
		return vehicleTypes;
	}

	/**
	 * @param vehicleTypes the vehicleTypes to set
	 */
	public void setVehicleTypes(List<CarModel> vehicleTypes) {
		this.vehicleTypes = vehicleTypes;
	}

	/**
	 * Prints nested models and lists recursively. If an instance is reachable from itself through
	 * these fields, this recurses until the stack overflows.
	 */
	@Override
	public String toString() {
		return "CarModel{" +
				"firstLetter='" + firstLetter + '\'' +
				", id='" + id + '\'' +
				", img='" + img + '\'' +
				", name='" + name + '\'' +
				", jsonList=" + jsonList +
				", jsonStyle=" + jsonStyle +
				", jsonType=" + jsonType +
				", recordList=" + recordList +
				", vehicleTypes=" + vehicleTypes +
				'}';
	}
}
