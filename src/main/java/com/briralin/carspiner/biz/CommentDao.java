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
		JSONObject js1=JSON.parseObject(pageBean);
		JSONArray js2=js1.getJSONArray("recordList");
		for(int i=0;i<js2.size();i++){
			GoodsDetail goods=new GoodsDetail();
			// Every item gets the same page-level recordCount as its contentNum.
			goods.setContentNum(js1.getString("recordCount"));
			JSONObject js=js2.getJSONObject(i);
			goods.setContent(js.getString("context"));
			goods.setCreatTime(js.getString("creatTime"));
			goods.setGrade(js.getString("grade"));
			goods.setPic(js.getString("userPic"));
			goods.setNikeName(js.getString("userNickName"));
			goods.setBuyTime(js.getString("buyTime"));
			data.add(goods);
		}
		return data;
	}
	
	
 
}
