/*
 * Catch-all record whose fields cover three reply shapes, so for any one record most fields stay
 * null and callers must read only the group that matches where the record came from. Order fields
 * are read-only after parsing, refund fields have setters so they can be filled by hand, and news
 * fields are read-only. Prices and times are kept as strings throughout.
 */
package com.briralin.carspiner.json;

import java.io.Serializable;
import java.util.List;

/**
 * One record of PageBean.recordList / refunds: an order (with its orderInfo lines), a refund
 * (ParseUtil.getRefunds) or a news row (ListTopNewsDao); each reply fills only its own keys.
 * Serializable: it travels in the "data" extra to OrderDetailActivity and RefundActivity.
 */
public class RecordList1 implements Serializable
{
    /**
     * The single id field serves every shape; its setter lets records that are built by hand be
     * given one.
     */
    private String id;
    
    /**
     * No setter, so only parsing sets the order status, unlike refundStatus, which can also be set
     * by hand.
     */
    private String status;
    
    private String consignee;
    
    private String phone;
    
    private String address;
    
    private String orderNumber;
    
    /**
     * Stored apart from actuallyPrice; both are raw strings, so comparing or subtracting them
     * needs parsing first.
     */
    private String preferentialPrice;
    
    private String creatTime;
    
    private String actuallyPrice;
    
    /**
     * The order's lines; null for refund or news records, so check before iterating. The setter
     * stores the given list itself, so later changes the caller makes to that list show through
     * here.
     */
    private List<OrderInfo> orderInfo;
    
    private String applyForTime;
    
    private String refundCause;
    
    private String refundNumber;
    
    private String refundStatus;
    
    /**
     * refundType and timeoutTime have setters but no getters, so they can be stored but never read
     * back through this class.
     */
    private String refundType;
    
    private String timeoutTime;
    
    private String newsId;
    
    private String newsTitle;
    
    /**
     * News pictures reuse the item image type; the field is null when the reply has no such key.
     */
    private List<ItemsImgs> newsImgs;
    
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
    
    /** 获取：status */
    public String getStatus()
    {
        return this.status;
    }
    
    /** 获取：consignee */
    public String getConsignee()
    {
        return this.consignee;
    }
    
    /** 获取：phone */
    public String getPhone()
    {
        return this.phone;
    }
    
    /** 获取：address */
    public String getAddress()
    {
        return this.address;
    }
    
    /** 获取：orderNumber */
    public String getOrderNumber()
    {
        return this.orderNumber;
    }
    
    /** 获取：preferentialPrice */
    public String getPreferentialPrice()
    {
        return this.preferentialPrice;
    }
    
    /** 获取：creatTime */
    public String getCreatTime()
    {
        return this.creatTime;
    }
    
    /** 获取：actuallyPrice */
    public String getActuallyPrice()
    {
        return this.actuallyPrice;
    }
    
    /** 获取：orderInfo */
    public List<OrderInfo> getOrderInfo()
    {
        return this.orderInfo;
    }
    
    /** 设置：orderInfo */
    public void setOrderInfo(final List<OrderInfo> orderInfo)
    {
        this.orderInfo = orderInfo;
    }
    
    /** 获取：applyForTime */
    public String getApplyForTime()
    {
        return this.applyForTime;
    }
    
    /** 设置：applyForTime */
    public void setApplyForTime(final String applyForTime)
    {
        this.applyForTime = applyForTime;
    }
    
    /** 获取：refundCause */
    public String getRefundCause()
    {
        return this.refundCause;
    }
    
    /** 设置：refundCause */
    public void setRefundCause(final String refundCause)
    {
        this.refundCause = refundCause;
    }
    
    /** 获取：refundNumber */
    public String getRefundNumber()
    {
        return this.refundNumber;
    }
    
    /** 设置：refundNumber */
    public void setRefundNumber(final String refundNumber)
    {
        this.refundNumber = refundNumber;
    }
    
    /** 获取：refundStatus */
    public String getRefundStatus()
    {
        return this.refundStatus;
    }
    
    /** 设置：refundStatus */
    public void setRefundStatus(final String refundStatus)
    {
        this.refundStatus = refundStatus;
    }
    
    /** 设置：refundType */
    public void setRefundType(final String refundType)
    {
        this.refundType = refundType;
    }
    
    /** 设置：timeoutTime */
    public void setTimeoutTime(final String timeoutTime)
    {
        this.timeoutTime = timeoutTime;
    }
    
    /** 获取：newsId */
    public String getNewsId()
    {
        return this.newsId;
    }
    
    /** 获取：newsTitle */
    public String getNewsTitle()
    {
        return this.newsTitle;
    }
    
    /** 获取：newsImgs */
    public List<ItemsImgs> getNewsImgs()
    {
        return this.newsImgs;
    }
}
