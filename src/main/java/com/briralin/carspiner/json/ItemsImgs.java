/*
 * Holds four strings (id, itemsImgs, newsImgPic and pic) behind getters and setters. It implements
 * Serializable, so instances can be written with Java serialization, and all of their fields are
 * Strings.
 */
package com.briralin.carspiner.json;

import java.io.Serializable;

public class ItemsImgs implements Serializable
{
    private String id;
    
    private String itemsImgs;
    
    private String newsImgPic;
    
    private String pic;
    
    /** 获取：id */
    public String getId()
    {
        return this.id;
    }
    
    /** 设置：id */
    public void setId(final String id)
    {
        this.id = id;
    }
    
    /** 获取：newsImgPic */
    public String getNewsImgPic()
    {
        return this.newsImgPic;
    }
    
    /** 设置：newsImgPic */
    public void setNewsImgPic(final String newsImgPic)
    {
        this.newsImgPic = newsImgPic;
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
    
    /** 获取：itemsImgs */
    public String getItemsImgs()
    {
        return this.itemsImgs;
    }
    
    /** 设置：itemsImgs */
    public void setItemsImgs(final String itemsImgs)
    {
        this.itemsImgs = itemsImgs;
    }
    
    @Override
    public String toString()
    {
        // id is left out, so two records that differ only in id print the same text, for example
        // "ItemsImgs [itemsImgs=a, pic=b, newsImgPic=c]".
        return "ItemsImgs [itemsImgs="
            + this.itemsImgs
            + ", pic="
            + this.pic
            + ", newsImgPic="
            + this.newsImgPic
            + "]";
    }
    
}
