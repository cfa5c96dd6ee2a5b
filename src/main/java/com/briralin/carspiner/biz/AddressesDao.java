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
		String pageBean=JSON.parseObject(jsonStr).getString("pageBean");
		String recordList=JSON.parseObject(pageBean).getString("recordList");
		JSONArray js2=JSON.parseArray(recordList);
		for(int i=0;i<js2.size();i++){
			JSONObject js3= (JSONObject) js2.get(i);
			Addresses address=new Addresses();
			address.setName(js3.getString("name"));
			address.setPhone(js3.getString("phone"));
			address.setId(js3.getString("id"));
			address.setCode(js3.getString("code"));
			address.setContent(js3.getString("content"));
			address.setFlag(js3.getBoolean("address"));
			// City and district objects are required for every record. Province is optional; when
			// absent, the province name and id stay unset.
			String city=js3.getString("city");
			JSONObject js4=JSON.parseObject(city);
			address.setCity(js4.getString("name"));
			address.setCityId(js4.getString("id"));
			String province=js3.getString("province");
			if(province!=null){
				JSONObject js5=JSON.parseObject(province);	
				address.setProvince(js5.getString("name"));
				address.setProvinceId(js5.getString("id"));
			}
			String district=js3.getString("district");
			JSONObject js6=JSON.parseObject(district);
			address.setArea(js6.getString("name"));
			address.setAreaId(js6.getString("id"));
			data.add(address);
		}
		return data;
	}

	
}
