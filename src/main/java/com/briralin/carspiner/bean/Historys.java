/*
 * Read-only bean with getters only, filled by reflection; every value is a String, so fen and
 * money must be parsed before they are added up.
 */
package com.briralin.carspiner.bean;

import java.io.Serializable;

/**
 * One traffic violation of WeiZhangInfo.historys, mapped by gson. Serializable, like WeiZhangInfo;
 * it travels in the "historysTemp" extra.
 */
public class Historys implements Serializable{

	/**
	 * The underscored names stay as they are because gson's default mapping matches JSON keys to
	 * field names.
	 */
	private String occur_date;
	private String occur_area;
	private String info;
	private String fen;
	private String money;

	/**
	 * @return the occur_date
	 */
	public String getOccur_date() {
		return occur_date;
	}
	/**
	 * @return the occur_area
	 */
	public String getOccur_area() {
		return occur_area;
	}
	/**
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}
	/**
	 * @return the fen
	 */
	public String getFen() {
		return fen;
	}
	/**
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}
}
