/*
 * Reads one page of goods comments with fastjson. It yields one GoodsDetail per recordList entry,
 * in order, and an empty list when the page has no records.
 */
package com.briralin.carspiner.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.bean.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

public class CommentDao {
 
	/**
	 * 获取商品评论
	 * @param jsonStr
	 * @return
	 */
	public List<GoodsDetail> getComment(String jsonStr){
		List<GoodsDetail> data=new ArrayList<GoodsDetail>();
		String pageBean=JSON.parseObject(jsonStr).getString("pageBean");
		JSONObject pageBeanJson=JSON.parseObject(pageBean);
		JSONArray records=pageBeanJson.getJSONArray("recordList");
		for(int i=0;i<records.size();i++){
			GoodsDetail goods=new GoodsDetail();
			// Every entry carries the same page-level recordCount as its comment count, so the
			// total can be read from any element, such as the first.
			goods.setContentNum(pageBeanJson.getString("recordCount"));
			JSONObject recordJson=records.getJSONObject(i);
			// The comment text comes from the "context" key; the author picture and nickname come
			// from the userPic and userNickName keys.
			goods.setContent(recordJson.getString("context"));
			goods.setCreatTime(recordJson.getString("creatTime"));
			goods.setGrade(recordJson.getString("grade"));
			goods.setPic(recordJson.getString("userPic"));
			goods.setNikeName(recordJson.getString("userNickName"));
			goods.setBuyTime(recordJson.getString("buyTime"));
			data.add(goods);
		}
		return data;
	}
	
	
 
}
