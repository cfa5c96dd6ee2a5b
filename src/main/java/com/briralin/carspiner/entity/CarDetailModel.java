/*
 * Immutable value for one car model: the constructor sets all four Strings once and there are only
 * getters, so a picked model cannot change while it travels between screens.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;

/**
 * 功能：车型
 *
 * One model of a car series as CarDetailModelActivity lists it. Serializable: the picked models
 * travel in the "dataEntityFilter" extra.
 */
public class CarDetailModel implements Serializable{
	private String nature;//排量、动力
	private String title;//年款、配置
	/**
	 * Prices are Strings, so they must be parsed before they are compared or sorted.
	 */
	private String guidePrice;//指导价
	private String lowPrice;//最低价
	public CarDetailModel(String nature, String title, String guidePrice, String lowPrice) {
		this.nature = nature;
		this.title = title;
		this.guidePrice = guidePrice;
		this.lowPrice = lowPrice;
	}
	public final String getNature() {
		return nature;
	}
	public final String getTitle() {
		return title;
	}
	public final String getGuidePrice() {
		return guidePrice;
	}
	public final String getLowPrice() {
		return lowPrice;
	}
}
