/*
 * Holds a default address as a plain read-only record: the private fields are set reflectively,
 * and the getters return the nested province, city and district Address objects as they are.
 */
package com.briralin.carspiner.entity;

/**
 * 功能：默认地址
 *
 * Mapped by gson from the "address" key; province, city and district are {id, name} objects.
 */
public class Default {
	private String id;
	private String name;
	private Address province;
	private Address city;
	private Address district;
	public final String getId() {
		return id;
	}
	public final String getName() {
		return name;
	}
	public final Address getProvince() {
		return province;
	}
	public final Address getCity() {
		return city;
	}
	public final Address getDistrict() {
		return district;
	}
}
