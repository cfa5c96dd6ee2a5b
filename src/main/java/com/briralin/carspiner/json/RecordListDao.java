package com.briralin.carspiner.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecordListDao
{
    public List<RecordList> getRecordList(String s)
    {
        List<RecordList> data = new ArrayList<>();
        try
        {
            // Reading pageBean as a string and parsing it again works whether it arrives as a
            // nested object or as a JSON string.
            String pageBean = JSON.parseObject(s).getString("pageBean");
            JSONObject js = JSON.parseObject(pageBean);
            JSONArray js1 = js.getJSONArray("recordList");
            // Each entry becomes a RecordList with only these seven fields; an absent key leaves
            // that field null.
            for (int i = 0; i < js1.size(); i++)
            {
                JSONObject js2 = js1.getJSONObject(i);
                RecordList rl = new RecordList();
                rl.setId(js2.getString("id"));
                rl.setTitle(js2.getString("title"));
                rl.setShop(js2.getString("shop"));
                rl.setPrice(js2.getString("price"));
                rl.setSaleNum(js2.getString("saleNum"));
                rl.setNum(js2.getString("num"));
                rl.setPic(js2.getString("pic"));
                data.add(rl);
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
