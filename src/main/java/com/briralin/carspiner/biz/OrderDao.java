/*
 * Parses order-screen responses: each method takes one key from the JSON text and binds it with
 * Gson, returning null after printing any JSONException.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.entity.Address;
import com.briralin.carspiner.json.PageBean;
import com.briralin.carspiner.json.RecordList1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：查看订单的业务类
 *
 */
public class OrderDao {
	/**
	 * 功能：将json解析为Order
	 * @param json
	 * @return
	 */
	public Address getOrder(String json){
		Address order=null;
		try {
			JSONObject object=new JSONObject(json);
			// The order value is bound to Address, so only the fields Address declares are kept;
			// other keys are dropped by Gson.
			String orderJson=object.getString("order");
			Gson gson=new Gson();
			order=gson.fromJson(orderJson, Address.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
	/**
	 * 功能：将json解析为PageBean
	 * @param json
	 * @return
	 */
	public PageBean getOrderEvaluate(String json){
		PageBean page=null;
		try {
			Gson gson=new Gson();
			JSONObject object=new JSONObject(json);
			String pageBeanJson=object.getString("pageBean");
			page=gson.fromJson(pageBeanJson, PageBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return page;
	}
	//下面的方法，通过TypeToken 
		public List<RecordList1>getRefunds(String json){
			List<RecordList1>recordList=null;
			try {
				Gson gson=new Gson();
				JSONObject jsonObject=new JSONObject(json);
				String refundsJson=jsonObject.getString("refunds");
				// Erasure hides the element type from a plain class literal, so the anonymous
				// TypeToken subclass is what lets Gson build RecordList1 elements instead of
				// generic maps.
				recordList=gson.fromJson(refundsJson, new TypeToken<List<RecordList1>>(){}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return recordList;
		}
}
