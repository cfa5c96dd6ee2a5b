/*
 * Pairs a Shop with its GoodsDetail items. Both are stored as given, not copied, and stay null
 * until set, so a reply without the items key yields a null list rather than an empty one.
 */
package com.briralin.carspiner.bean;

import java.util.List;

/**
 * One entry of the rescue list ("itemUtils"): a shop and the goods it sells. Filled by fastjson.
 */
public class GoodsShop{

	private Shop shop;
	private List<GoodsDetail> items;

	/**
	 * @return the shop
	 */
	public Shop getShop() {
		return shop;
	}
	/**
	 * @param shop the shop to set
	 */
	public void setShop(Shop shop) {
		this.shop = shop;
	}
	/**
	 * @return the items
	 */
	public List<GoodsDetail> getItems() {
		return items;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(List<GoodsDetail> items) {
		this.items = items;
	}
}
