/*
 * Serializable bean of thirteen string fields plus one nested User, with getters, setters and a
 * field-by-field toString. Two fields carry the user: user1 keeps the text that ShopDao reads from
 * the "user" key, while user is a typed User that only setUser fills. Serializing a Shop also
 * serializes its User, so that User must be Serializable itself or writing fails.
 */
package com.briralin.carspiner.json;

import java.io.Serializable;

public class Shop implements Serializable
{
    private String address;//商家地址
    
    private String agingNum;//时效
    
    private String attentionSum;//关注
    
    private String attitudeNum;//态度
    
    private String content;//评论内容
    
    private String creatTime;//创建时间

    private String descriptionNum;//描述
    
    private String id;//商家id
    
    private String itemSum;//商品
    
    /**
     * ShopDao never reads a logo key, so a Shop it builds keeps a null logo until setLogo is
     * called.
     */
    private String logo;

    private String name;
    
    private String synopsis;//商家简介
    
    /**
     * Holds the "user" value as ShopDao's getString gives it; for a nested JSON object this is the
     * object's JSON text.
     */
    private String user1;

    /**
     * ShopDao leaves this null, so getUser returns null on a parsed Shop unless setUser was
     * called.
     */
    private User user;

    /** 获取：address */
    public String getAddress()
    {
        return this.address;
    }
    
    /** 设置：address */
    public void setAddress(final String address)
    {
        this.address = address;
    }
    
    /** 获取：agingNum */
    public String getAgingNum()
    {
        return this.agingNum;
    }
    
    /** 设置：agingNum */
    public void setAgingNum(final String agingNum)
    {
        this.agingNum = agingNum;
    }
    
    /** 获取：attentionSum */
    public String getAttentionSum()
    {
        return this.attentionSum;
    }
    
    /** 设置：attentionSum */
    public void setAttentionSum(final String attentionSum)
    {
        this.attentionSum = attentionSum;
    }
    
    /** 获取：attitudeNum */
    public String getAttitudeNum()
    {
        return this.attitudeNum;
    }
    
    /** 设置：attitudeNum */
    public void setAttitudeNum(final String attitudeNum)
    {
        this.attitudeNum = attitudeNum;
    }
    
    /** 获取：content */
    public String getContent()
    {
        return this.content;
    }
    
    /** 设置：content */
    public void setContent(final String content)
    {
        this.content = content;
    }
    
    /** 获取：creatTime */
    public String getCreatTime()
    {
        return this.creatTime;
    }
    
    /** 设置：creatTime */
    public void setCreatTime(final String creatTime)
    {
        this.creatTime = creatTime;
    }
    
    /** 获取：descriptionNum */
    public String getDescriptionNum()
    {
        return this.descriptionNum;
    }
    
    /** 设置：descriptionNum */
    public void setDescriptionNum(final String descriptionNum)
    {
        this.descriptionNum = descriptionNum;
    }
    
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
    
    /** 获取：itemSum */
    public String getItemSum()
    {
        return this.itemSum;
    }
    
    /** 设置：itemSum */
    public void setItemSum(final String itemSum)
    {
        this.itemSum = itemSum;
    }
    
    /** 获取：name */
    public String getName()
    {
        return this.name;
    }
    
    /** 设置：name */
    public void setName(final String name)
    {
        this.name = name;
    }
    
    /** 获取：synopsis */
    public String getSynopsis()
    {
        return this.synopsis;
    }
    
    /** 设置：synopsis */
    public void setSynopsis(final String synopsis)
    {
        this.synopsis = synopsis;
    }
    
    /** 获取：user */
    public String getUser1()
    {
        return this.user1;
    }
    
    /** 设置：user */
    public void setUser1(final String user1)
    {
        this.user1 = user1;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * String fields are printed in quotes, so a null address shows as address='null', the same as
     * the text "null"; user is printed through its own toString.
     */
    @Override
    public String toString() {
        return "Shop{" +
                "address='" + address + '\'' +
                ", agingNum='" + agingNum + '\'' +
                ", attentionSum='" + attentionSum + '\'' +
                ", attitudeNum='" + attitudeNum + '\'' +
                ", content='" + content + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", descriptionNum='" + descriptionNum + '\'' +
                ", id='" + id + '\'' +
                ", itemSum='" + itemSum + '\'' +
                ", name='" + name + '\'' +
                ", synopsis='" + synopsis + '\'' +
                ", user1='" + user1 + '\'' +
                ", logo='" + logo + '\'' +
                ", user=" + user +
                '}';
    }
}
