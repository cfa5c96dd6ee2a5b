/*
 * Holds a single ShopIndex under the field name shopIndex, matching an object of the form
 * {"shopIndex":{…}} that Gson could bind directly.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.entity.ShopIndex;

public class ShopIndex1 {
  private ShopIndex shopIndex;

public ShopIndex getShopIndex() {
	return shopIndex;
}

public void setShopIndex(ShopIndex shopIndex) {
	this.shopIndex = shopIndex;
}

@Override
public String toString() {
	return "ShopIndex1 [shopIndex=" + shopIndex + "]";
}
}
