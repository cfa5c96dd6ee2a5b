/*
 * Turns a paged reply into Addresses entries with fastjson. The reply's pageBean object holds a
 * recordList array. Each record's contact fields are copied, along with the names and ids of its
 * nested city, province and district objects. Nothing is caught here, so a fastjson error reaches
 * the caller.
 */
package com.briralin.carspiner.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.entity.Addresses;

import java.util.ArrayList;
import java.util.List;

public class AddressesDao {
 
	/**
	 * 获取保存地址列表
	 * @param jsonStr
	 * @return
	 */
	public List<Addresses> getAddresses(String jsonStr){
		List<Addresses> data=new ArrayList<Addresses>();
		// pageBean and recordList are each read as strings and reparsed one level at a time.
		String pageBean=JSON.parseObject(jsonStr).getString("pageBean");
		String recordList=JSON.parseObject(pageBean).getString("recordList");
		JSONArray records=JSON.parseArray(recordList);
		for(int i=0;i<records.size();i++){
			JSONObject addressJson= (JSONObject) records.get(i);
			Addresses address=new Addresses();
			address.setName(addressJson.getString("name"));
			address.setPhone(addressJson.getString("phone"));
			address.setId(addressJson.getString("id"));
			address.setCode(addressJson.getString("code"));
			address.setContent(addressJson.getString("content"));
			// flag takes the record's boolean "address" value.
			address.setFlag(addressJson.getBoolean("address"));
			String city=addressJson.getString("city");
			JSONObject cityJson=JSON.parseObject(city);
			address.setCity(cityJson.getString("name"));
			address.setCityId(cityJson.getString("id"));
			String province=addressJson.getString("province");
			// The province is optional: when the key is absent, getString gives null and the
			// province name and id stay unset.
			if(province!=null){
				JSONObject provinceJson=JSON.parseObject(province);	
				address.setProvince(provinceJson.getString("name"));
				address.setProvinceId(provinceJson.getString("id"));
			}
			String district=addressJson.getString("district");
			JSONObject districtJson=JSON.parseObject(district);
			address.setArea(districtJson.getString("name"));
			address.setAreaId(districtJson.getString("id"));
			data.add(address);
		}
		return data;
	}

	
}
