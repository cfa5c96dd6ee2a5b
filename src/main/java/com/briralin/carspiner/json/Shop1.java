/*
 * Plain bean with eleven string fields and getters and setters: Shop's fields without logo, user1
 * and user. It is not Serializable. Every setter stores the given reference unchecked, so null and
 * empty strings are both kept as given. Its toString output is labelled "Shop", not "Shop1".
 */
package com.briralin.carspiner.json;

public class Shop1
{
    private String address;
    
    private String agingNum;
    
    private String attentionSum;
    
    private String attitudeNum;
    
    private String content;
    
    private String creatTime;
    
    private String descriptionNum;
    
    private String id;
    
    private String itemSum;
    
    private String name;
    
    private String synopsis;
    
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
    
    /**
     * Fields are printed in declaration order without quotes, so a null field and the text null
     * look alike. With only address "A" set, the output runs "Shop [address=A, agingNum=null, ...
     * synopsis=null, user=]". The bracket tells it apart from Shop's "Shop{" output.
     */
    @Override
    public String toString()
    {
        return "Shop [address="
            + this.address
            + ", agingNum="
            + this.agingNum
            + ", attentionSum="
            + this.attentionSum
            + ", attitudeNum="
            + this.attitudeNum
            + ", content="
            + this.content
            + ", creatTime="
            + this.creatTime
            + ", descriptionNum="
            + this.descriptionNum
            + ", id="
            + this.id
            + ", itemSum="
            + this.itemSum
            + ", name="
            + this.name
            + ", synopsis="
            + this.synopsis
            + ", user="
            + "]";
    }
}
