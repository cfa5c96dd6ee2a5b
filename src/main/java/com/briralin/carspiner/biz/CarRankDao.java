package com.briralin.carspiner.biz;

import com.alibaba.fastjson.JSONException;
import com.briralin.carspiner.entity.CarRank;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.json.RecordListDao;
import com.briralin.carspiner.json.Shop;
import com.briralin.carspiner.json.ShopDao;
import com.briralin.carspiner.json.UserDao;

import java.util.ArrayList;
import java.util.List;

public class CarRankDao {
 
	/**
	 * Builds one CarRank per record in the same order.
	 */
	public List<CarRank> getCarRank(String jsonStr) {
		List<CarRank> data=new ArrayList<CarRank>();
		RecordListDao dao=new RecordListDao();
		List<RecordList> da=dao.getRecordList(jsonStr);
		for(RecordList ds:da){
			CarRank car=new CarRank();
			car.setTitle(ds.getTitle());
			car.setItemId(ds.getId());
			car.setSaleNum(ds.getSaleNum());
			car.setPrice(ds.getPrice());
			car.setPic(ds.getPic());
			// A JSONException while reading the shop or its user is swallowed, and the entry is
			// still added.
			try {
				Shop shop=new ShopDao().getShop(ds.getShop());
                new UserDao().getUser(shop.getUser1());
				
			} catch (JSONException e) {
			}
			data.add(car);
		}
		return data;
	}	
	
 
}
