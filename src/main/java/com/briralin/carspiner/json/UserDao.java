/*
 * Builds a User from one JSON object string by copying ten keys through getString. It reads no
 * birthday, so that is the one key it drops compared with User1Dao.
 */
package com.briralin.carspiner.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 创建一个对象经json数据解析封装后的对象
 *
 */
public class UserDao
{
    public User getUser(String jsonStr)
        throws JSONException
    {
        User data = new User();
        // For {"id":3,"sex":"1"}, id becomes "3", sex becomes "1" and the other eight fields stay
        // null.
        JSONObject json = JSON.parseObject(jsonStr);
        data.setId(json.getString("id"));
        data.setMerchantAuth(json.getString("merchantAuth"));
        data.setName(json.getString("name"));
        data.setNikeName(json.getString("nikeName"));
        data.setPassword(json.getString("password"));
        data.setPersonalAuth(json.getString("personalAuth"));
        data.setPhone(json.getString("phone"));
        data.setPic(json.getString("pic"));
        data.setRegistrationTime(json.getString("registrationTime"));
        data.setSex(json.getString("sex"));
        return data;
    }
}
