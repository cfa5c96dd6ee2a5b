/*
 * Read-only grouping of cart lines under one shop name; the name is held here, not on each line,
 * until it is copied into CartItemInfos.
 */
package com.briralin.carspiner.json;

import java.util.List;

/**
 * One shop's part of the cart (Cart.cartInfos), mapped by gson.
 */
public class CartInfos
{
    private String shopName;
    
    private List<CartItemInfos> cartItemInfos;
    
    /** 获取：shopName */
    public String getShopName()
    {
        return this.shopName;
    }
    
    /** 获取：cartItemInfos */
    public List<CartItemInfos> getCartItemInfos()
    {
        return this.cartItemInfos;
    }
}
