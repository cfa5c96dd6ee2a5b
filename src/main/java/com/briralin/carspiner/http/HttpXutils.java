/*
 * Holds one xUtils HttpUtils shared by all callers, created when the class loads, with its
 * current-request cache expiry set to 100.
 */
package com.briralin.carspiner.http;

import com.lidroid.xutils.HttpUtils;

public class HttpXutils
{
    
    public static HttpUtils httpUtils = null;
    
    static
    {
        init();
    }
    
    public static void init()
    {
        // Calling init again keeps the existing instance, and it builds a new one only after
        // httpUtils has been set to null.
        if (httpUtils == null)
        {
            httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(100L);
        }
    }
}
