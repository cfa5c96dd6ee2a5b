/*
 * Builds a User1 from one JSON object string by copying eleven keys, including birthday, which
 * UserDao does not read. A key that is absent leaves its field null.
 */
package com.briralin.carspiner.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class User1Dao
{
public User1 getUser1(String jsonStr) throws JSONException
{
    User1 data = new User1();
    // Each key below must match the reply's key exactly, case included, or that field stays null
    // without any error.
    JSONObject json = JSON.parseObject(jsonStr);
    data.setBirthday(json.getString("birthday"));
    data.setId(json.getString("id"));
    data.setMerchantAuth(json.getString("merchantAuth"));
    data.setPassword(json.getString("password"));
    data.setPersonalAuth(json.getString("personalAuth"));
    data.setPhone(json.getString("phone"));
    data.setPic(json.getString("pic"));
    data.setRegistrationTime(json.getString("registrationTime"));
    data.setSex(json.getString("sex"));
    data.setName(json.getString("name"));
    data.setNikeName(json.getString("nikeName"));
    return data;
    }
}
