/*
 * Builds a Shop from one JSON object string by copying twelve keys through getString. Absent keys
 * become null, and logo and the typed user are never set.
 */
package com.briralin.carspiner.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class ShopDao
{
    public Shop getShop(String jsonStr)
        throws JSONException
    {
        Shop data = new Shop();
        // Text that is not a JSON object makes fastjson throw its JSONException, which is
        // unchecked.
        JSONObject json = JSON.parseObject(jsonStr);
        data.setAddress(json.getString("address"));
        data.setAgingNum(json.getString("agingNum"));
        data.setAttentionSum(json.getString("attentionSum"));
        data.setAttitudeNum(json.getString("attitudeNum"));
        data.setContent(json.getString("content"));
        data.setCreatTime(json.getString("creatTime"));
        data.setDescriptionNum(json.getString("descriptionNum"));
        data.setId(json.getString("id"));
        data.setItemSum(json.getString("itemSum"));
        data.setName(json.getString("name"));
        data.setSynopsis(json.getString("synopsis"));
        // The "user" key fills user1, not the typed user; a number such as 5 comes back as "5",
        // and an object as its JSON text.
        data.setUser1(json.getString("user"));
        return data;
    }
}
