/*
 * Evaluation record filled field by field through setters rather than by reflection; id has a
 * setter but no getter, so it can be stored yet never read back through this class.
 */
package com.briralin.carspiner.json;

/**
 * An evaluation of an item, filled by ItemsEvaluatesDao; user is the raw user JSON text.
 */
public class ItemsEvaluates
{
    private String context;
    
    private String creatTime;
    
    /**
     * The grade is a string; convert it before comparing or averaging.
     */
    private String grade;
    
    private String id;
    
    /**
     * Holds the user JSON as unparsed text, so showing a name or picture means parsing it again.
     */
    private String user;
    
    /** 获取：context */
    public String getContext()
    {
        return this.context;
    }
    
    /** 设置：context */
    public void setContext(final String context)
    {
        this.context = context;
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
    
    /** 获取：grade */
    public String getGrade()
    {
        return this.grade;
    }
    
    /** 设置：grade */
    public void setGrade(final String grade)
    {
        this.grade = grade;
    }
    
    /** 设置：id */
    public void setId(final String id)
    {
        this.id = id;
    }
    
    /** 获取：user */
    public String getUser()
    {
        return this.user;
    }
    
    /** 设置：user */
    public void setUser(final String user)
    {
        this.user = user;
    }
}
