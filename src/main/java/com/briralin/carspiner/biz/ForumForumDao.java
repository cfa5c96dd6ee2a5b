/*
 * Gson-based readers for forum and vehicle replies. Each method parses the reply with org.json,
 * takes one named field as a string and lets Gson bind it to a page bean, a record or a typed
 * list. The methods share no state and can be called in any order. Each returns null, after
 * printing the trace, when the key is missing or the reply is not valid JSON.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.bean.CarModel;
import com.briralin.carspiner.entity.JsonVehicleTypes;
import com.briralin.carspiner.json.JsonTopicCategorys;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumForumDao {
 
	
	public PageBean1 getForumForumReply(String jsonStr) {
		PageBean1 data = null;
		try {
			Gson gson=new Gson();
			JSONObject json=new JSONObject(jsonStr);
			String pageBean=json.getString("pageBean");
			// The pageBean object is bound to PageBean1.
			data =gson.fromJson(pageBean, PageBean1.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}	
	
	
	public List<JsonVehicleTypes> getJsonVehicleTypes(String jsonStr){
		List<JsonVehicleTypes> data = null;
		Gson gson=new Gson();
		try {
			JSONObject json=new JSONObject(jsonStr);
			String jsonVehicleTypes=json.getString("jsonVehicleTypes");
			// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
			// builds JsonVehicleTypes objects instead of generic maps.
			data=gson.fromJson(jsonVehicleTypes, new TypeToken<List<JsonVehicleTypes>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	

	public RecordList getForumContent(String jsonStr) {
		RecordList data = null;
		try {
			Gson gson=new Gson();
			JSONObject json=new JSONObject(jsonStr);
			String topicJson=json.getString("topic");
			// The topic object is bound as a RecordList.
			data=gson.fromJson(topicJson, RecordList.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}	
	
	
	/** The hot models ("hotModels") or hot brands ("hotBrands") of the listVehicleTypes reply. */
	public List<CarModel> getHotCarModels(String jsonStr, String key){
		// The key picks which array is read, so one method serves both the hot models and the hot
		// brands.
		List<CarModel> data = null;
		try {
			JSONObject json=new JSONObject(jsonStr);
			// CarModel refers to itself through its list and object fields, so Gson also fills any
			// nested levels the reply contains.
			data=new Gson().fromJson(json.getString(key), new TypeToken<List<CarModel>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public List<JsonTopicCategorys> getJsonTopicCategorys(String jsonStr){
		List<JsonTopicCategorys> data = null;
		Gson gson=new Gson();
		try {
			JSONObject json=new JSONObject(jsonStr);
			String jsonTopicCategorys=json.getString("jsonTopicCategorys");
			// Same typed-list binding for the jsonTopicCategorys array.
			data=gson.fromJson(jsonTopicCategorys, new TypeToken<List<JsonTopicCategorys>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
