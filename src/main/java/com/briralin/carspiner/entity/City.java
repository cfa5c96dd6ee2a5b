/*
 * Carries two separate groups of values: car_head through vcode, set only through setters or
 * direct field access, and name with pinyi, which the two-argument constructor also sets. Neither
 * group fills the other, so a City built one way has the other group null. The class is
 * Serializable, and every field is public as well as exposed by final accessors.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;

public class City implements Serializable{
	public String car_head;/*
	 *0: "川"， id: 0,classno: 18,
	 *engineno: 38,city_id: 1,
	 *city_name: "成都市",
	 *registno: 67,
	 *vcode: "XA10-C38",
	 */
	public String city_id;//共用
	public String city_name;//共用
	/**
	 * Kept as a String, so if filled by Gson it takes the value whether the JSON sends it quoted
	 * or as a bare number.
	 */
	public String classno;
	public String engineno;
	public String registno;
	public String vcode;//共用
	
	public String name;//字
	public String pinyi;//拼音
    public City() {

    }

    /**
     * Sets only name and pinyi; every other field stays null.
     */
    public City(String city, String pyStr) {
    	this.name = city;
    	this.pinyi = pyStr;
    }
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getPinyi() {
		return pinyi;
	}
	public final void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}
	public final String getCar_head() {
		return car_head;
	}
	public final void setCar_head(String car_head) {
		this.car_head = car_head;
	}
	public final String getCity_id() {
		return city_id;
	}
	public final void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public final String getCity_name() {
		return city_name;
	}
	public final void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public final String getClassno() {
		return classno;
	}
	public final void setClassno(String classno) {
		this.classno = classno;
	}
	public final String getEngineno() {
		return engineno;
	}
	public final void setEngineno(String engineno) {
		this.engineno = engineno;
	}
	public final String getRegistno() {
		return registno;
	}
	public final void setRegistno(String registno) {
		this.registno = registno;
	}
	public final String getVcode() {
		return vcode;
	}
	public final void setVcode(String vcode) {
		this.vcode = vcode;
	}
	@Override
	public String toString() {
		return "City [name=" + name + ", pinyi=" + pinyi + ", car_head="
				+ car_head + ", city_id=" + city_id + ", city_name="
				+ city_name + ", classno=" + classno + ", engineno="
				+ engineno + ", registno=" + registno + ", vcode=" + vcode
				+ "]";
	}

    
    
}
