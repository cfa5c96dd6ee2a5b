/*
 * Bean for one province, city or district entry: an id and a name, plus two int positions that are
 * 0 until set. All accessors are final.
 */
package com.briralin.carspiner.entity;

/**
 * 功能：省、市、区
 *
 * flag and flag2 are the positions AddressDao records (see there); they are not JSON keys.
 * OrderDao.getOrder maps the "order" reply here too, for its id.
 */
public class Address {
	private String id;
	private String name;
	private int flag;
	private int flag2;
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
	public final int getFlag() {
		return flag;
	}
	public final void setFlag(int flag) {
		this.flag = flag;
	}
	public final int getFlag2() {
		return flag2;
	}
	public final void setFlag2(int flag2) {
		this.flag2 = flag2;
	}
}
