/*
 * Read-only record covering two reply shapes: a goods row fills the flat title, price and pic
 * fields, while a favourite fills item or shop and leaves the others null. creaTime and context
 * are kept as strings exactly as received.
 */
package com.briralin.carspiner.json;

/**
 * One record of AllGoodPageBean.recordList, mapped by gson: a shop's goods row, or a favourite that
 * holds the collected item or shop.
 */
public class RecordList2
{
    private String id;
    
    private String title;
    
    private String creaTime;
    
    private String context;
    
    private String price;
    
    private String pic;
    
    /**
     * Null whenever the reply lacked this key, so check it before reaching into its fields.
     */
    private Items item;
    
    private Shop shop;
    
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
    
    /** 获取：creaTime */
    public String getCreaTime()
    {
        return this.creaTime;
    }
    
    /** 获取：context */
    public String getContext()
    {
        return this.context;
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
    
    /** 获取：item */
    public Items getItem()
    {
        return this.item;
    }
    
    /** 获取：shop */
    public Shop getShop()
    {
        return this.shop;
    }
}
