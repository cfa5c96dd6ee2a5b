/*
 * Read-only topic category pairing an id with a display name; with no setters, only reflective
 * deserialization fills it.
 */
package com.briralin.carspiner.json;

/**
 * A topic category of the "jsonTopicCategorys" list, mapped by gson.
 */
public class JsonTopicCategorys
{
    private String id;
    private String name;
    
    /** 获取：id */
    public String getId()
    {
        return this.id;
    }

    /** 获取：name */
    public String getName()
    {
        return this.name;
    }
}
