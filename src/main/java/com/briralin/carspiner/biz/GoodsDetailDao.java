/*
 * Builds one GoodsDetail from an item reply. It combines item fields, one evaluation with its
 * author, the picture list, the shop and the shop's user. The evaluation, its user and the shop
 * are handed to ItemsEvaluatesDao, User1Dao and ShopDao, while the shop user is parsed here with
 * fastjson. A fastjson JSONException is printed, and the partly filled object is returned.
 */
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
		// Stays null only if reading the item fails before the object is created.
		GoodsDetail good=null;
		try {
			JSONObject json= JSON.parseObject(jsonStr);
			String item=json.getString("item");
			JSONObject itemJson= JSON.parseObject(item);
			good=new GoodsDetail();
			good.setId(itemJson.getString("id"));
			// 获取商品描述
			good.setTitle(itemJson.getString("title"));
			// 获取商品价格
			good.setCostPrice(itemJson.getString("price"));
			// 获取销量
			good.setBuyNum(itemJson.getString("saleNum"));
			// The buy time is taken from the "creaTime" key.
			good.setBuyTime(itemJson.getString("creaTime"));
			// 获取评论数量
			good.setContentNum(itemJson.getString("evaluatesNum"));
			// 获取第一条评论
			JSONArray evaluates = itemJson.getJSONArray("itemsEvaluates");
			// The grade, comment and reviewer fields are filled only when there is at least one
			// evaluation; otherwise they stay unset.
			if(evaluates.size() > 0) {
				// The whole array is passed in, and a single evaluation comes back.
				ItemsEvaluates itemsEvaluates = new ItemsEvaluatesDao().getItemsEvaluates(itemJson.getJSONArray("itemsEvaluates"));
				good.setGrade(itemsEvaluates.getGrade());
				good.setCreatTime(itemsEvaluates.getCreatTime());
				good.setContent(itemsEvaluates.getContext());
				User1 user1 = new User1Dao().getUser1(itemsEvaluates.getUser());
				good.setPic(user1.getPic());
                good.setUserId(user1.getId());
                good.setNikeName(user1.getNikeName());
			}

			// 获取商品图片
			JSONArray imgArray=itemJson.getJSONArray("itemsImgs");
			ArrayList<String> itemsImgs = new ArrayList<String>();
			// Pictures keep the order of itemsImgs, with one pic value per entry.
			for(int i=0;i<imgArray.size();i++){
				JSONObject img= (JSONObject) imgArray.get(i);
				itemsImgs.add(img.getString("pic"));
			}
			good.setPics(itemsImgs);
			// 获取商店信息
			Shop shop = new ShopDao().getShop(itemJson.getString("shop"));
			good.setShopId(shop.getId());
			good.setShopName(shop.getName());
			good.setAttentionSum(shop.getAttentionSum());
			good.setItemSum(shop.getItemSum());
			// 获取商店用户
			String shopUser=JSON.parseObject(itemJson.getString("shop")).getString("user");
			User u=JSON.parseObject(shopUser,User.class);
			good.setShopUserId(u.getId());
			good.setShopNikeName(u.getNikeName());
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return good;
	}
 
}
