/*
 * Serializable holder for a record's count, id, status, total money and total score, all kept as
 * strings, plus a list of Historys entries. It only stores and returns values, with no parsing or
 * checks.
 */
package com.briralin.carspiner.bean;

import java.io.Serializable;
import java.util.List;

public class WeiZhangInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -3101925111129453955L;

	@Override
	public String toString() {
		// The historys list is printed through List.toString, so each Historys entry appears
		// through its own toString.
		return "WeiZhangInfo [count=" + count + ", id=" + id + ", status="
				+ status + ", total_money=" + total_money + ", total_score="
				+ total_score + ", historys=" + historys + "]";
	}

	private String count;
	private String id;
	private String status;
	private String total_money;
	private String total_score;
	private List<Historys> historys;
	/**
	 * The accessors are final, so a subclass cannot override them.
	 */
	public final String getCount() {
		return count;
	}
	public final void setCount(String count) {
		this.count = count;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getStatus() {
		return status;
	}
	public final void setStatus(String status) {
		this.status = status;
	}
	public final String getTotal_money() {
		return total_money;
	}
	public final void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	public final String getTotal_score() {
		return total_score;
	}
	public final void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
	public final List<Historys> getHistorys() {
		return historys;
	}
	public final void setHistorys(List<Historys> historys) {
		this.historys = historys;
	}
	/**
	 * Static accessor that returns the serialization version constant.
	 */
	public static final long getSerialversionuid() {
		return serialVersionUID;
	}




}
