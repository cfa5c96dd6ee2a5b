/*
 * Reads a JSON reply whose pageBean member holds a recordList array, and turns each element, in
 * array order, into a RecordList with seven string fields.
 */
package com.briralin.carspiner.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecordListDao
{
    public List<RecordList> getRecordList(String jsonStr)
    {
        List<RecordList> data = new ArrayList<>();
        try
        {
            // pageBean is taken as text and parsed again, so it is accepted either as a nested
            // object or as a string that holds JSON.
            String pageBean = JSON.parseObject(jsonStr).getString("pageBean");
            JSONObject pageBeanJson = JSON.parseObject(pageBean);
            JSONArray records = pageBeanJson.getJSONArray("recordList");
            for (int i = 0; i < records.size(); i++)
            {
                JSONObject recordJson = records.getJSONObject(i);
                RecordList record = new RecordList();
                // getString gives null for an absent key and the text form of a number; {"id":7}
                // alone yields id "7" and null for the other six fields.
                record.setId(recordJson.getString("id"));
                record.setTitle(recordJson.getString("title"));
                record.setShop(recordJson.getString("shop"));
                record.setPrice(recordJson.getString("price"));
                record.setSaleNum(recordJson.getString("saleNum"));
                record.setNum(recordJson.getString("num"));
                record.setPic(recordJson.getString("pic"));
                data.add(record);
            }
        }
        // A reply that is empty or lacks pageBean or recordList gives the list read so far.
        catch (JSONException | NullPointerException e)
        {
            e.printStackTrace();
        }
        return data;
    }
    
}
