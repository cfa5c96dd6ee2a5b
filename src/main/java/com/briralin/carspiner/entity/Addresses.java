/*
 * Bean for a delivery address. Every field is set and read through final accessors with no checks.
 * The region is held twice, once as the province, city and area names and once as their ids.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;

/**
 * 功能：收货地址
 *
 * Filled by AddressesDao; flag is the "address" (default) key as fastjson gives it. Serializable:
 * it travels in the "address" extra to NewAddressActivity.
 */
public class Addresses implements Serializable{
	private String id;
	private String name;
	/**
	 * phone and code are Strings, so leading zeros and any formatting are kept.
	 */
	private String phone;
	private String code;
	private String content;
	/**
	 * Boolean, not boolean: it stays null until set, and unboxing a null Boolean throws
	 * NullPointerException.
	 */
	private Boolean flag;
	/**
	 * Each name has a matching id field, and setting one does not update the other, so a caller
	 * that changes the province, city or area must set both.
	 */
	private String province;
	private String provinceId;
	private String city;
	private String cityId;
	private String area;
	private String areaId;
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getPhone() {
		return phone;
	}
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	public final String getCode() {
		return code;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final String getContent() {
		return content;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final Boolean getFlag() {
		return flag;
	}
	public final void setFlag(Boolean flag) {
		this.flag = flag;
	}
	public final String getProvince() {
		return province;
	}
	public final void setProvince(String province) {
		this.province = province;
	}
	public final String getProvinceId() {
		return provinceId;
	}
	public final void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public final String getCity() {
		return city;
	}
	public final void setCity(String city) {
		this.city = city;
	}
	public final String getCityId() {
		return cityId;
	}
	public final void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public final String getArea() {
		return area;
	}
	public final void setArea(String area) {
		this.area = area;
	}
	public final String getAreaId() {
		return areaId;
	}
	public final void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
