/*
 * Shop home page model bound by Gson from the shopIndex key in ShopIndexDao.getShopIndex, and also
 * held by the ShopIndex1 wrapper. It combines shop details, an items list and summary values, with
 * field names as the JSON keys.
 */
package com.briralin.carspiner.entity;

import com.briralin.carspiner.json.Items;
import com.briralin.carspiner.json.Shop;

import java.util.List;

/**
 * 功能：shopIndex
 *
 */
public class ShopIndex {
  /**
   * itemSum and newItemNum are kept as strings, so Gson accepts either quoted or bare numbers and
   * callers must parse them.
   */
  private String itemSum;
  private String judgeCollect;
  private String newItemNum;
  private Shop shop;
  private List<Items> items;
public String getItemSum() {
	return itemSum;
}
public void setItemSum(String itemSum) {
	this.itemSum = itemSum;
}
public String getJudgeCollect() {
	return judgeCollect;
}
public void setJudgeCollect(String judgeCollect) {
	this.judgeCollect = judgeCollect;
}
public String getNewItemNum() {
	return newItemNum;
}
public void setNewItemNum(String newItemNum) {
	this.newItemNum = newItemNum;
}
public Shop getShop() {
	return shop;
}
public void setShop(Shop shop) {
	this.shop = shop;
}
public List<Items> getItems() {
	return items;
}
public void setItems(List<Items> items) {
	this.items = items;
}
@Override
public String toString() {
	return "ShopIndex [itemSum=" + itemSum + ", judgeCollect=" + judgeCollect
			+ ", newItemNum=" + newItemNum + ", shop=" + shop + ", items="
			+ items + "]";
}
}
