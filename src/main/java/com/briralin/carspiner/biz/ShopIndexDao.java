/*
 * Parses shop home page responses by pulling one key from the JSON text and binding it with Gson;
 * a JSONException is printed and null returned.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.entity.AllGoodPageBean;
import com.briralin.carspiner.entity.ShopIndex;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：店铺首页的业务类
 *
 */
public class ShopIndexDao {
	public ShopIndex getShopIndex(String json){
		ShopIndex shopIndex=null;
		try {
			Gson gson=new Gson();
			JSONObject jsonObject=new JSONObject(json);
			String strJson=jsonObject.getString("shopIndex");
			shopIndex=gson.fromJson(strJson, ShopIndex.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopIndex;
	}
	public AllGoodPageBean getAllGoods(String json){
		AllGoodPageBean bean=null;
		try {
			Gson gson=new Gson();
			JSONObject jsonObject=new JSONObject(json);
			// The pageBean value goes into AllGoodPageBean, which declares only recordList, so any
			// other paging keys in it are ignored.
			String strJson=jsonObject.getString("pageBean");
			bean=gson.fromJson(strJson, AllGoodPageBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
