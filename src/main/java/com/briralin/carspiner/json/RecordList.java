/*
 * Extends the topic bean with extra string fields, so one record type can hold either a topic or a
 * goods row, depending on which keys the reply carried. praise is read-only, while the goods
 * fields have setters so they can be filled by hand.
 */
package com.briralin.carspiner.json;

import com.briralin.carspiner.bean.Topics;

/**
 * One record of a pageBean.recordList. A forum topic is a bean.Topics (title, counts, formUser,
 * topicImgs), so this extends it; praise is the "I liked it" flag of ForumForumDao.getForumContent,
 * and shop, price, saleNum, num and pic are the goods keys RecordListDao copies by hand.
 */
public class RecordList extends Topics
{
    /**
     * A string flag with no setter, so only deserialization sets it.
     */
    private String praise;
    
    private String shop;
    
    private String price;
    
    private String saleNum;
    
    /**
     * num has a setter but no getter here, so it can be stored but not read back through this
     * class.
     */
    private String num;
    
    private String pic;
    
    /** 获取：praise */
    public String getPraise()
    {
        return this.praise;
    }
    
    /** 获取：shop */
    public String getShop()
    {
        return this.shop;
    }
    
    /** 设置：shop */
    public void setShop(final String shop)
    {
        this.shop = shop;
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
    
    /** 获取：saleNum */
    public String getSaleNum()
    {
        return this.saleNum;
    }
    
    /** 设置：saleNum */
    public void setSaleNum(final String saleNum)
    {
        this.saleNum = saleNum;
    }
    
    /** 设置：num */
    public void setNum(final String num)
    {
        this.num = num;
    }
    
    /** 获取：pic */
    public String getPic()
    {
        return this.pic;
    }
    
    /** 设置：pic */
    public void setPic(final String pic)
    {
        this.pic = pic;
    }
}
