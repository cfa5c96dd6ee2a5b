/*
 * Takes the "address" object from a reply and maps it with Gson to a Default. On a JSON error it
 * prints the trace and returns null.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.entity.Default;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultDao {
 
	/**
	 * 获取默认地址
	 * @param jsonStr
	 * @return Default
	 */
	public Default getDefault(String jsonStr){
		Gson gson=new Gson();
		Default data = null;
		try {
			JSONObject json=new JSONObject(jsonStr);
			// Only this field is bound; the rest of the reply is ignored.
			String address=json.getString("address");
			data = gson.fromJson(address, Default.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
