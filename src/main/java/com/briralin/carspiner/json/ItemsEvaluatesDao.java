package com.briralin.carspiner.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class ItemsEvaluatesDao
{
    public ItemsEvaluates getItemsEvaluates(JSONArray evaluates)
        throws JSONException
    {
        ItemsEvaluates data = new ItemsEvaluates();
        // Each element overwrites the same object, walking from the last to the first, so the first
        // one's fields remain; an empty array leaves every field null.
        for (int i = evaluates.size() - 1; i >= 0; i--)
        {
            // Each element must be a JSONObject or the cast fails.
            JSONObject json = (JSONObject)evaluates.get(i);
            data.setContext(json.getString("context"));//评价内容
            data.setCreatTime(json.getString("creatTime"));//评价时间
            data.setGrade(json.getString("grade"));
            data.setId(json.getString("id"));//id号
            data.setUser(json.getString("user"));
        }
        return data;
    }
}
