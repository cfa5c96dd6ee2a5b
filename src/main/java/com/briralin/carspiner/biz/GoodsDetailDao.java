package com.briralin.carspiner.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.bean.GoodsDetail;
import com.briralin.carspiner.bean.User;
import com.briralin.carspiner.json.ItemsEvaluates;
import com.briralin.carspiner.json.ItemsEvaluatesDao;
import com.briralin.carspiner.json.Shop;
import com.briralin.carspiner.json.ShopDao;
import com.briralin.carspiner.json.User1;
import com.briralin.carspiner.json.User1Dao;

import java.util.ArrayList;

public class GoodsDetailDao {
 
	/**
	 * 获取商品详情
	 * @param jsonStr
	 * @return
	 */
	public GoodsDetail getGoodsDetail(String jsonStr){
		GoodsDetail good=null;
		try {
			JSONObject json= JSON.parseObject(jsonStr);
			String item=json.getString("item");
			JSONObject js= JSON.parseObject(item);
			good=new GoodsDetail();
			good.setId(js.getString("id"));
			// 获取商品描述
			good.setTitle(js.getString("title"));
			// 获取商品价格
			good.setCostPrice(js.getString("price"));
			// 获取销量
			good.setBuyNum(js.getString("saleNum"));
			// The key here is "creaTime", while evaluations use creatTime. Each must match the
			// server key exactly.
			good.setBuyTime(js.getString("creaTime"));
			// 获取评论数量
			good.setContentNum(js.getString("evaluatesNum"));
			// 获取第一条评论
			JSONArray js1 = js.getJSONArray("itemsEvaluates");
			// With no evaluations, the grade, comment and commenter fields stay unset.
			if(js1.size() > 0) {
				ItemsEvaluates itemsEvaluates = new ItemsEvaluatesDao().getItemsEvaluates(js.getJSONArray("itemsEvaluates"));
				good.setGrade(itemsEvaluates.getGrade());
				good.setCreatTime(itemsEvaluates.getCreatTime());
				good.setContent(itemsEvaluates.getContext());
				User1 user1 = new User1Dao().getUser1(itemsEvaluates.getUser());
				good.setPic(user1.getPic());
                good.setUserId(user1.getId());
                good.setNikeName(user1.getNikeName());
			}

			// 获取商品图片
			JSONArray js2=js.getJSONArray("itemsImgs");
			ArrayList<String> itemsImgs = new ArrayList<String>();
			for(int i=0;i<js2.size();i++){
				JSONObject jo2= (JSONObject) js2.get(i);
				itemsImgs.add(jo2.getString("pic"));
			}
			good.setPics(itemsImgs);
			// 获取商店信息
			Shop shop = new ShopDao().getShop(js.getString("shop"));
			good.setShopId(shop.getId());
			good.setShopName(shop.getName());
			good.setAttentionSum(shop.getAttentionSum());
			good.setItemSum(shop.getItemSum());
			// 获取商店用户
			String shopUser=JSON.parseObject(js.getString("shop")).getString("user");
			// Mapped by fastjson into bean.User, a different type from the json.User1 used for the
			// commenter.
			User u=JSON.parseObject(shopUser,User.class);
			good.setShopUserId(u.getId());
			good.setShopNikeName(u.getNikeName());
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return good;
	}
 
}
