/*
 * Cart line whose id, count and item are read-only after parsing, while the shop name and the two
 * tick flags have setters so the screen can change them afterwards. num stays a string, so any
 * total needs it parsed first.
 */
package com.briralin.carspiner.json;

import java.io.Serializable;

/**
 * One line of the cart. shopName is copied in from its CartInfos; isChecked and isCheckParent are
 * the screen's tick state. Serializable: the ticked lines go to GoodsOrderActivity in "ciisList".
 */
public class CartItemInfos implements Serializable
{
    private String id;
    
    private String num;
    
    private Items item;
    
    private String shopName;
    
    /**
     * A primitive boolean, so it starts false on every new line; because the whole object is
     * serialized, the tick state goes along with the line in the extra.
     */
    private boolean isChecked;
    
    /**
     * Also starts false; it is set on its own, since neither setter touches the other flag.
     */
    private boolean isCheckParent;
    
    /** 获取：id */
    public String getId()
    {
        return this.id;
    }
    
    /** 获取：num */
    public String getNum()
    {
        return this.num;
    }
    
    /** 获取：item */
    public Items getItem()
    {
        return this.item;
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
    
    /** 获取：isChecked */
    public boolean isChecked()
    {
        return this.isChecked;
    }
    
    /** 设置：isChecked */
    public void setIsChecked(final boolean isChecked)
    {
        this.isChecked = isChecked;
    }
    
    /** 获取：isCheckParent */
    public boolean isCheckParent()
    {
        return this.isCheckParent;
    }
    
    /** 设置：isCheckParent */
    public void setIsCheckParent(final boolean isCheckParent)
    {
        this.isCheckParent = isCheckParent;
    }
}
