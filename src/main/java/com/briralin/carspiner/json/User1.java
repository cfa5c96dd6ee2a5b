/*
 * Adds two optional string fields to User; because it extends User, reflective or manual filling
 * sets the inherited fields too, and birthday and sign stay null when a reply omits them.
 */
package com.briralin.carspiner.json;

/**
 * The same user with the two keys only some replies carry, birthday and sign (User1Dao,
 * MyIndex.user, MeFragmentDao.getUserById). Everything else comes from User.
 */
public class User1 extends User
{
    private String birthday;
    
    private String sign;
    
    /** 获取：birthday */
    public String getBirthday()
    {
        return this.birthday;
    }
    
    /** 设置：birthday */
    public void setBirthday(final String birthday)
    {
        this.birthday = birthday;
    }
    
    /** 获取：sign */
    public String getSign()
    {
        return this.sign;
    }
    
    /** 设置：sign */
    public void setSign(final String sign)
    {
        this.sign = sign;
    }
}
