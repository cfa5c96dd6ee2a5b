/*
 * User record with setters for almost every field but getters for only some: merchantAuth, name,
 * password, personalAuth and registrationTime can be written yet never read back through this
 * class. Every field is a string, sex included, and a key missing from the reply leaves its field
 * null.
 */
package com.briralin.carspiner.json;

import java.io.Serializable;

/**
 * A user as the server sends it. UserDao fills it by hand; gson and fastjson fill it by field name
 * (Topics.formUser, Shop.user, Wallet.user). Serializable because Shop, which holds one, is.
 */
public class User implements Serializable
{
    /**
     * id is one of the few fields with both a getter and a setter, so it can be filled by hand and
     * also read back.
     */
    private String id;
    
    private String merchantAuth;
    
    private String name;
    
    /**
     * Field and accessor names follow the server's key spelling; renaming a field would stop
     * reflective mapping by field name from filling it.
     */
    private String nikeName;
    
    private String password;
    
    private String personalAuth;
    
    private String phone;
    
    /**
     * Picture path as received; no base prefix is added here.
     */
    private String pic;
    
    private String registrationTime;
    
    /**
     * The raw string the server sent; convert it before showing it as a label.
     */
    private String sex;
    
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
    
    /** 设置：merchantAuth */
    public void setMerchantAuth(final String merchantAuth)
    {
        this.merchantAuth = merchantAuth;
    }
    
    /** 设置：name */
    public void setName(final String name)
    {
        this.name = name;
    }
    
    /** 获取：nikeName */
    public String getNikeName()
    {
        return this.nikeName;
    }
    
    /** 设置：nikeName */
    public void setNikeName(final String nikeName)
    {
        this.nikeName = nikeName;
    }
    
    /** 设置：password */
    public void setPassword(final String password)
    {
        this.password = password;
    }
    
    /** 设置：personalAuth */
    public void setPersonalAuth(final String personalAuth)
    {
        this.personalAuth = personalAuth;
    }
    
    /** 获取：phone */
    public String getPhone()
    {
        return this.phone;
    }
    
    /** 设置：phone */
    public void setPhone(final String phone)
    {
        this.phone = phone;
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
    
    /** 设置：registrationTime */
    public void setRegistrationTime(final String registrationTime)
    {
        this.registrationTime = registrationTime;
    }
    
    /** 获取：sex */
    public String getSex()
    {
        return this.sex;
    }
    
    /** 设置：sex */
    public void setSex(final String sex)
    {
        this.sex = sex;
    }
}
