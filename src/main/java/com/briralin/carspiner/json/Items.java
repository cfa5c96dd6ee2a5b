/*
 * Read-only goods record whose id, title, price and picture path are all strings; pic is a
 * relative path that callers prefix with a server base before loading.
 */
package com.briralin.carspiner.json;

import java.io.Serializable;

/**
 * One goods item (ShopIndex.items, CartItemInfos.item, RecordList2.item). Serializable, as the cart
 * lines that hold it travel in an Intent extra.
 */
public class Items implements Serializable
{
    private String id;
    
    private String title;
    
    private String price;
    
    private String pic;
    
    /** 获取：id */
    public String getId()
    {
        return this.id;
    }
    
    /** 获取：title */
    public String getTitle()
    {
        return this.title;
    }
    
    /** 获取：price */
    public String getPrice()
    {
        return this.price;
    }
    
    /** 获取：pic */
    public String getPic()
    {
        return this.pic;
    }
}
