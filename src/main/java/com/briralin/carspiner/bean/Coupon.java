/*
 * Bean used both for one coupon and for the wrapper levels of the reply, so one class carries the
 * coupon fields as well as the pageBean and recordList links. The fields that a given level does
 * not use stay null. All values are stored exactly as set.
 */
package com.briralin.carspiner.bean;

import java.util.List;

/**
 * A coupon. Filled by fastjson; the reply maps to a Coupon whose pageBean.recordList holds the
 * coupons.
 */
public class Coupon{

	private String name;
	/**
	 * money is kept as a String, not a number, so nothing is parsed or rounded here; callers must
	 * parse it before doing any arithmetic.
	 */
	private String money;
	private String endTime;
	private Coupon pageBean;
	private List<Coupon> recordList;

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
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}
	/**
	 * @param money the money to set
	 */
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * @return the pageBean
	 */
	public Coupon getPageBean() {
		return pageBean;
	}
	/**
	 * @param pageBean the pageBean to set
	 */
	public void setPageBean(Coupon pageBean) {
		this.pageBean = pageBean;
	}
	/**
	 * @return the recordList
	 */
	public List<Coupon> getRecordList() {
		return recordList;
	}
	/**
	 * @param recordList the recordList to set
	 */
	public void setRecordList(List<Coupon> recordList) {
		this.recordList = recordList;
	}
}
