/*
 * Bean for one ranked goods item with final getters and setters and no checks. All five fields,
 * price and sales count included, are Strings that stay null until set, so ordering by saleNum or
 * price needs parsing first.
 */
package com.briralin.carspiner.entity;

/**
 * 功能：商品排行
 *
 * Filled by CarRankDao from the goods records of RecordListDao.
 */
public class CarRank {
	private String itemId;
	private String title;
	private String price;
	private String saleNum;
	private String pic;
	public final String getItemId() {
		return itemId;
	}
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getPrice() {
		return price;
	}
	public final void setPrice(String price) {
		this.price = price;
	}
	public final String getSaleNum() {
		return saleNum;
	}
	public final void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}
	public final String getPic() {
		return pic;
	}
	public final void setPic(String pic) {
		this.pic = pic;
	}
}
