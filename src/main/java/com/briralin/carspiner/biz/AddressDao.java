/*
 * Parses one address JSON document into flat lists of Address entries, one method per level. In
 * the document a top-level "provinces" array nests "citys" arrays, which nest "districts" arrays.
 * Each method reparses the whole document from the top, so the three share no state and can be
 * called in any order on the same string. City and district entries keep their parent indexes in
 * flag and flag2, in array order, so a caller can filter a flat list by the position chosen one
 * level up.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.entity.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressDao {
 
	/**
	 * 获取省份
	 * @param jsonStr
	 * @return
	 */
	public List<Address> getAddress(String jsonStr){
		// The list is returned even when parsing fails, so it is never null; an error partway
		// through leaves the earlier entries in it.
		List<Address> data=new ArrayList<Address>();
		try {
			JSONObject json=new JSONObject(jsonStr);
			// The provinces value is read as text and parsed again as an array. A province's
			// position i in that array becomes the index the lower levels point back to.
			String province=json.getString("provinces");
			JSONArray provinces=new JSONArray(province);
			for(int i = 0; i < provinces.length(); i++) {
				JSONObject provinceJson = provinces.getJSONObject(i);
				Address address=new Address();
				address.setId(provinceJson.getString("id"));
				address.setName(provinceJson.getString("name"));
				data.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	/**
	 * 获取城市
	 * @param jsonStr
	 * @return
	 */
	public List<Address> getCtiy(String jsonStr){
		List<Address> data=new ArrayList<Address>();
		try {
			JSONObject json=new JSONObject(jsonStr);
			String province=json.getString("provinces");
			JSONArray provinces=new JSONArray(province);
			for(int i = 0; i < provinces.length(); i++) {
				JSONObject provinceJson = provinces.getJSONObject(i);
				// The citys value is read as text per province and reparsed, like the provinces
				// value.
				String city=provinceJson.getString("citys");
				if(city!=null){
					JSONArray cityArray=new JSONArray(city);
					for(int j = 0; j < cityArray.length(); j++) {
						JSONObject cityJson = cityArray.getJSONObject(j);
						Address address=new Address();
						// flag is the province index, e.g. the second city of the third province
						// gets flag 2.
						address.setFlag(i);
						address.setId(cityJson.getString("id"));
						address.setName(cityJson.getString("name"));
						data.add(address);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 获取区县
	 * @param jsonStr
	 * @return
	 */
	public List<Address> getDistricts(String jsonStr){
		// Walks all three levels. For example, with provinces [A, B], B's citys [X, Y] and Y's
		// districts [P, Q], district Q gets flag 1 and flag2 1.
		List<Address> data=new ArrayList<Address>();
		try {
			JSONObject json=new JSONObject(jsonStr);
			String province=json.getString("provinces");
			JSONArray provinces=new JSONArray(province);
			for(int i = 0; i < provinces.length(); i++) {
				JSONObject provinceJson = provinces.getJSONObject(i);
				String city=provinceJson.getString("citys");
				if(city!=null){
					JSONArray cityArray=new JSONArray(city);
					for(int j = 0; j < cityArray.length(); j++) {
						JSONObject cityJson = cityArray.getJSONObject(j);
						String districts=cityJson.getString("districts");
						if(districts!=null){
							JSONArray districtArray=new JSONArray(districts);
							for(int k = 0; k < districtArray.length(); k++) {
								JSONObject districtJson = districtArray.getJSONObject(k);
								Address address=new Address();
								// flag is the province index and flag2 is the city index within
								// that province, the two wheel positions the district belongs to.
								address.setFlag(i);
								address.setFlag2(j);
								address.setId(districtJson.getString("id"));
								address.setName(districtJson.getString("name"));
								data.add(address);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
