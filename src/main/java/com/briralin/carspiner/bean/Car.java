/*
 * Plain bean whose fields are set and read through setters and getters with no checks, stay null
 * until set, and are stored as given rather than copied. id has only a setter here, so it can be
 * filled but not read through this class.
 */
package com.briralin.carspiner.bean;

import java.util.List;

/**
 * A user's car (ParseUtil.parseCarData, MyIndex.userCart). One type for every level: vehicleType is
 * a Car holding only the model name, and each of userCartPics holds only a pic.
 */
public class Car{

	private String id;
	private String carNumber;
	private String name;
	private String pic;
	/**
	 * This has the same type as the outer object, so a reader must check it for null before
	 * reading the model name from it.
	 */
	private Car vehicleType;
	/**
	 * The list object is kept exactly as passed in, so later changes to that list show through
	 * getUserCartPics.
	 */
	private List<Car> userCartPics;

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the carNumber
	 */
	public String getCarNumber() {
		return carNumber;
	}
	/**
	 * @param carNumber the carNumber to set
	 */
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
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
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}
	/**
	 * @param pic the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * @return the vehicleType
	 */
	public Car getVehicleType() {
		return vehicleType;
	}
	/**
	 * @param vehicleType the vehicleType to set
	 */
	public void setVehicleType(Car vehicleType) {
		this.vehicleType = vehicleType;
	}
	/**
	 * @return the userCartPics
	 */
	public List<Car> getUserCartPics() {
		return userCartPics;
	}
	/**
	 * @param userCartPics the userCartPics to set
	 */
	public void setUserCartPics(List<Car> userCartPics) {
		this.userCartPics = userCartPics;
	}
}
