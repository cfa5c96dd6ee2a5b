/*
 * Takes the "cart" value from a reply and binds it to a Cart with Gson. A missing key or bad JSON
 * is printed, and null is returned.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.json.Cart;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CartDao {
 
	
	public Cart getCart(String jsonStr){
		Cart data = null;
		try {
			JSONObject json=new JSONObject(jsonStr);
			Gson gson=new Gson();
			String cart=json.getString("cart");
			data=gson.fromJson(cart, Cart.class);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
 
}
