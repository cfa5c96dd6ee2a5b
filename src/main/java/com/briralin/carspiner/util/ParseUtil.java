/*
 * Turns server JSON replies into entity lists and objects. The first four methods take one named
 * field from the top-level object and hand its text to Gson, using a TypeToken for generic list
 * types; the last two walk arrays by hand with org.json and copy named fields into beans. Each
 * catches JSONException, prints it and returns what it had by then: null for the Gson methods,
 * possibly a partial list for the hand-walked ones. Gson's own parse errors are not JSONException
 * and reach the caller.
 */
package com.briralin.carspiner.util;

import com.briralin.carspiner.bean.Car;
import com.briralin.carspiner.bean.WeiZhangInfo;
import com.briralin.carspiner.entity.Abbreviation;
import com.briralin.carspiner.entity.MyCars;
import com.briralin.carspiner.entity.TradeRecord;
import com.briralin.carspiner.json.OrderInfo;
import com.briralin.carspiner.json.RecordList1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

	/**
	 * 交易记录数据解析
	 * @param strJson
	 * @return
	 */
	public static List<TradeRecord> getTradeRecord(String strJson){
			List<TradeRecord> data = null;
			Gson gson = new Gson();
			try {
				JSONObject json = new JSONObject(strJson);
				
				// Expects a shape like {"pageBean":{"recordList":[...]}}; the nested object is
				// read as text and parsed again.
				String strPageBean = json.getString("pageBean");
				
				JSONObject joPageBean = new JSONObject(strPageBean);
				
				JSONArray jaRecordList = joPageBean.getJSONArray("recordList");
				
				// The anonymous TypeToken subclass keeps List<TradeRecord> past erasure, so Gson
				// builds TradeRecord elements.
				data = gson.fromJson(jaRecordList.toString(), new TypeToken<List<TradeRecord>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
	}
	
	/**
	 * 解析缩写列表
	 * @param strJson
	 * @return
	 */
	public static List<Abbreviation> getAbbreviation(String strJson){
		List<Abbreviation> data = null;
		Gson gson = new Gson();
		try {
			JSONObject json = new JSONObject(strJson);
			
			String strConfigs = json.getString("configs");
			
			// A missing "configs" key throws in getString, so the result stays null.
			data = gson.fromJson(strConfigs, new TypeToken<List<Abbreviation>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 我的小车
	 * @param strJson
	 * @return
	 */
	public static List<MyCars> getMyCars(String strJson){
		List<MyCars> data = null;
		Gson gson = new Gson();
		try {
			JSONObject json = new JSONObject(strJson);
			
			// A missing "myCars" key throws in getString, so the result stays null.
			String strMyCars = json.getString("myCars");
			
			data = gson.fromJson(strMyCars, new TypeToken<List<MyCars>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 违章查询
	 * @param strJson
	 * @return
	 */
	public static WeiZhangInfo getWeiZhangInfo(String strJson){
		WeiZhangInfo data = null;
		Gson gson = new Gson();
		try {
			JSONObject json = new JSONObject(strJson);
			
			String strWeiZhangInfo = json.getString("weiZhangInfo");
			
			// Parses a single object, not a list.
			data = gson.fromJson(strWeiZhangInfo, WeiZhangInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 解析车辆数据
	 * @param str
	 * @return
	 */
    public static List<Car> parseCarData(String str){
    	List<Car> carList = null;
    	try {
			JSONObject jsonObject = new JSONObject(str);
			//userCart数据
			JSONArray jaUserCart = new JSONArray(jsonObject.getString("userCart"));
			if (jaUserCart != null) {
				// The list exists before the loop, so if entry three lacks a field, the first two
				// entries are returned.
				carList = new ArrayList<Car>();
				for (int i = 0; i < jaUserCart.length(); i++) {
					Car car = new Car();
					// Each entry needs carNumber, id, vehicleType.name and a userCartPics array;
					// getString and getJSONArray throw on any missing one.
					JSONObject joCart = jaUserCart.getJSONObject(i);
					car.setCarNumber(joCart.getString("carNumber"));
					car.setId(joCart.getString("id"));
					
					//车辆类型对象
					Car vehicleType = new Car();
					vehicleType.setName(joCart.getJSONObject("vehicleType").getString("name"));
					car.setVehicleType(vehicleType);
					
					//车辆上传图片集合对象
					JSONArray jaPics = joCart.getJSONArray("userCartPics");
					if (jaPics != null) {
						List<Car> userCartPics = new ArrayList<Car>();
						for (int j = 0; j < jaPics.length(); j++) {
							Car carPic = new Car();
							carPic.setPic(jaPics.getJSONObject(j).getString("pic"));
							userCartPics.add(carPic);
						}
						car.setUserCartPics(userCartPics);
					}
					//装入汽车list中
					carList.add(car);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return carList;
    }

	/**
	 * 解析退款单数据
	 * @param str
	 * @return
	 */
	public static List<RecordList1> getRefunds(String str) {
		List<RecordList1> refundsList = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			//refunds数据
			JSONArray jaRefunds = new JSONArray(jsonObject.getString("refunds"));
			if (jaRefunds != null) {
				// As with cars, a failure partway through returns the records built so far.
				refundsList = new ArrayList<RecordList1>();
				for (int i = 0; i < jaRefunds.length(); i++) {
					RecordList1 record = new RecordList1();
					JSONObject joRefunds = jaRefunds.getJSONObject(i);
					record.setApplyForTime(joRefunds.getString("applyForTime"));
					record.setId(joRefunds.getString("id"));
					record.setRefundCause(joRefunds.getString("refundCause"));
					record.setRefundNumber(joRefunds.getString("refundNumber"));
					record.setRefundStatus(joRefunds.getString("refundStatus"));
					record.setRefundType(joRefunds.getString("refundType"));
					// Values are read with getString, so numeric fields such as num and price
					// arrive as text.
					record.setTimeoutTime(joRefunds.getString("timeoutTime"));
					//orderInfo数据
					JSONObject joOrderInfo = joRefunds.getJSONObject("orderInfo");
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setItemName(joOrderInfo.getString("itemName"));
					orderInfo.setNum(joOrderInfo.getString("num"));
					orderInfo.setPrice(joOrderInfo.getString("price"));
					orderInfo.setItemId(joOrderInfo.getString("itemId"));
					orderInfo.setShopName(joOrderInfo.getString("shopName"));
					orderInfo.setItemPic(joOrderInfo.getString("itemPic"));
					// Each refund's single orderInfo object is wrapped in a one-element list.
					List<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
					orderInfoList.add(orderInfo);
					//装入退款单list中
					record.setOrderInfo(orderInfoList);
					refundsList.add(record);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return refundsList;
	}
}
