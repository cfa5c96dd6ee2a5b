/*
 * Wraps the recordList array, each element bound by Gson to RecordList2; it is the target of
 * ShopIndexDao.getAllGoods.
 */
package com.briralin.carspiner.entity;

import com.briralin.carspiner.json.RecordList2;

import java.util.List;

public class AllGoodPageBean {
  private List<RecordList2> recordList;

public List<RecordList2> getRecordList() {
	return recordList;
}

public void setRecordList(List<RecordList2> recordList) {
	this.recordList = recordList;
}

@Override
public String toString() {
	return "PageBean [recordList=" + recordList + "]";
}
}
