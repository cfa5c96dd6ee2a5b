/*
 * Order or refund line record: every field except id and status can be rewritten through setters
 * after parsing, while those two stay as deserialized. All values, num and price included, are
 * strings, so a line amount needs both parsed first, and a key missing from the reply leaves its
 * field null.
 */
package com.briralin.carspiner.json;

import java.io.Serializable;

/**
 * One goods line of an order or refund. Serializable, as RecordList1 holds a list of them.
 */
public class OrderInfo implements Serializable
{
    /**
     * No setter, so a line keeps the id the server sent.
     */
    private String id;
    
    private String itemId;
    
    private String itemName;
    
    private String itemPic;
    
    private String num;
    
    /**
     * Kept as text next to num; neither value is parsed or checked here, so malformed numbers only
     * surface where a caller parses them.
     */
    private String price;
    
    private String shopName;
    
    /**
     * Read-only with no setter, so a line's status only changes when a fresh reply is parsed.
     */
    private String status;
    
    /** 获取：id */
    public String getId()
    {
        return this.id;
    }
    
    /** 获取：itemId */
    public String getItemId()
    {
        return this.itemId;
    }
    
    /** 设置：itemId */
    public void setItemId(final String itemId)
    {
        this.itemId = itemId;
    }
    
    /** 获取：itemName */
    public String getItemName()
    {
        return this.itemName;
    }
    
    /** 设置：itemName */
    public void setItemName(final String itemName)
    {
        this.itemName = itemName;
    }
    
    /** 获取：itemPic */
    public String getItemPic()
    {
        return this.itemPic;
    }
    
    /** 设置：itemPic */
    public void setItemPic(final String itemPic)
    {
        this.itemPic = itemPic;
    }
    
    /** 获取：num */
    public String getNum()
    {
        return this.num;
    }
    
    /** 设置：num */
    public void setNum(final String num)
    {
        this.num = num;
    }
    
    /** 获取：price */
    public String getPrice()
    {
        return this.price;
    }
    
    /** 设置：price */
    public void setPrice(final String price)
    {
        this.price = price;
    }
    
    /** 获取：shopName */
    public String getShopName()
    {
        return this.shopName;
    }
    
    /** 设置：shopName */
    public void setShopName(final String shopName)
    {
        this.shopName = shopName;
    }
    
    /** 获取：status */
    public String getStatus()
    {
        return this.status;
    }
}
