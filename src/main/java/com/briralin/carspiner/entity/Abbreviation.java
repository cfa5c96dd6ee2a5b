/*
 * Model for one province entry with its list of cities. If bound by Gson, field names serve as
 * JSON keys, including the snake_case province_ ones, so renaming a field stops it from being
 * filled without any error.
 */
package com.briralin.carspiner.entity;

import java.util.List;

/**
 * 功能：省份简写类
 *
 */
public class Abbreviation {
	private String id;
	/**
	 * Gson reads the declared element type, so each array element under citys becomes a City; an
	 * absent key leaves this null rather than empty.
	 */
	private List<City> citys;
	private String province_id;
	private String province_name;
	private String province_short_name;
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final List<City> getCitys() {
		return citys;
	}
	public final void setCitys(List<City> citys) {
		this.citys = citys;
	}
	public final String getProvince_id() {
		return province_id;
	}
	public final void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public final String getProvince_name() {
		return province_name;
	}
	public final void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public final String getProvince_short_name() {
		return province_short_name;
	}
	public final void setProvince_short_name(String province_short_name) {
		this.province_short_name = province_short_name;
	}
	@Override
	public String toString() {
		return "Abbreviation [id=" + id + ", citys=" + citys + ", province_id="
				+ province_id + ", province_name=" + province_name
				+ ", province_short_name=" + province_short_name + "]";
	}
	
}
