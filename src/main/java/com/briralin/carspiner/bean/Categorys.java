/*
 * Read-only bean: both fields have getters only, so values reach them only by reflection, and a
 * missing key leaves a field null.
 */
package com.briralin.carspiner.bean;

/**
 * A news category of the "jsonCategorys" list, mapped by gson.
 */
public class Categorys{

	private String newsCategoryId;
	private String newsCategoryName;

	/**
	 * @return the newsCategoryId
	 */
	public String getNewsCategoryId() {
		return newsCategoryId;
	}
	/**
	 * @return the newsCategoryName
	 */
	public String getNewsCategoryName() {
		return newsCategoryName;
	}
}
