/*
 * Builds CarRank entries, one per record that RecordListDao extracts from the reply, in the same
 * order. Each entry gets the record's title, id, sale count, price and picture.
 */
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
 
	public List<CarRank> getCarRank(String jsonStr) {
		List<CarRank> data=new ArrayList<CarRank>();
		RecordListDao dao=new RecordListDao();
		List<RecordList> records=dao.getRecordList(jsonStr);
		for(RecordList record:records){
			CarRank car=new CarRank();
			car.setTitle(record.getTitle());
			// The record id is stored as the item id.
			car.setItemId(record.getId());
			car.setSaleNum(record.getSaleNum());
			car.setPrice(record.getPrice());
			car.setPic(record.getPic());
			// A fastjson JSONException while reading the shop or its user is swallowed, so the
			// record is still added with the fields already copied.
			try {
				Shop shop=new ShopDao().getShop(record.getShop());
                new UserDao().getUser(shop.getUser1());
				
			} catch (JSONException e) {
			}
			data.add(car);
		}
		return data;
	}	
	
 
}
