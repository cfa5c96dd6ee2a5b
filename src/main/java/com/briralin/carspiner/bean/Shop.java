/*
 * Extends json.Shop with grade, distance and a recordList of its own type, so one class serves
 * both as a single shop and as the wrapper that holds the shops. grade and distance are Strings
 * kept exactly as the reply gave them. The list is stored as given, not copied.
 */
package com.briralin.carspiner.bean;

import java.util.List;

/**
 * A shop as the shop lists give it: json.Shop (name, address, logo, id, ...) plus grade and
 * distance. Filled by fastjson, so each key has a setter. A pageBean maps to a Shop whose
 * recordList holds the shops.
 */
public class Shop extends com.briralin.carspiner.json.Shop{

	private String grade;
	private String distance;
	private List<Shop> recordList;

	/**
	 * @return the grade
	 */
	public String getGrade() {
		return grade;
	}
	/**
	 * @param grade the grade to set
	 */
	public void setGrade(String grade) {
		this.grade = grade;
	}
	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * @return the recordList
	 */
	public List<Shop> getRecordList() {
		return recordList;
	}
	/**
	 * @param recordList the recordList to set
	 */
	public void setRecordList(List<Shop> recordList) {
		this.recordList = recordList;
	}
}
