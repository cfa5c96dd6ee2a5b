/*
 * Shows one row per entry in the data list. Each row holds a nested list that displays the same
 * two labels, "300" and "301", built once in the constructor. The items of type T are only counted
 * and returned by getItem; getView never reads their content.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.briralin.carspiner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答页适配器  
 */
public class QuestionDetailListViewAdapter<T> extends BaseAdapter{
	private Context mContext;
	private List<T> mDatas;
	/**
	 * Shared by every row's nested adapter and never changed after construction.
	 */
	ArrayList<String> labels;

	public QuestionDetailListViewAdapter(Context mContext, List<T> mDatas) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.labels = new ArrayList<String>();
		// Runs for i = 300 and 301 only, so the list always holds exactly two labels.
		for (int i = 300; i < 302; i++) {
			labels.add(String.valueOf(i));
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder  = ViewHolder.get(mContext, convertView ,parent,R.layout.adapter_listview_question_detail,position);
		ListView listView = viewHolder.getView(R.id.listView);

		// A new adapter is made on each bind. Every label is written into textView_lou of its
		// nested row.
		CommonAdapter listAdapter =new CommonAdapter<String>(mContext, labels,R.layout.adapter_listview_question_detail_item_listview) {
			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.textView_lou, item);
			}
		};
		listView.setAdapter(listAdapter);
		return viewHolder.getConvertView();
	}
}
