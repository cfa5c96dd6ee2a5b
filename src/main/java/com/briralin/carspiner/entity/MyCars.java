/*
 * Serializable model of a car record with an attached WeiZhangInfo object. Getters and setters are
 * final and do nothing beyond reading or writing their field.
 */
package com.briralin.carspiner.entity;

import com.briralin.carspiner.bean.WeiZhangInfo;

import java.io.Serializable;

public class MyCars implements Serializable{
	/**
	 * Java serialization checks this value, so changing it makes previously serialized MyCars data
	 * fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -8715153567747048603L;
	private String carType;
	private String cityId;
	private String classno;
	private String engineno;
	private String hphm;
	private String id;
	private String remark;
	/**
	 * Serializing a MyCars whose weiZhangInfo is non-null requires WeiZhangInfo to be Serializable
	 * too, or writeObject throws NotSerializableException.
	 */
	private WeiZhangInfo weiZhangInfo;
	public final String getCarType() {
		return carType;
	}
	public final void setCarType(String carType) {
		this.carType = carType;
	}
	public final String getCityId() {
		return cityId;
	}
	public final void setCityId(String cityId) {
		this.cityId = cityId;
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
	public final String getHphm() {
		return hphm;
	}
	public final void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getRemark() {
		return remark;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final WeiZhangInfo getWeiZhangInfo() {
		return weiZhangInfo;
	}
	public final void setWeiZhangInfo(WeiZhangInfo weiZhangInfo) {
		this.weiZhangInfo = weiZhangInfo;
	}
	@Override
	public String toString() {
		return "MyCars [carType=" + carType + ", cityId=" + cityId
				+ ", classno=" + classno + ", engineno=" + engineno + ", hphm="
				+ hphm + ", id=" + id + ", remark=" + remark
				+ ", weiZhangInfo=" + weiZhangInfo + "]";
	}
	
}
