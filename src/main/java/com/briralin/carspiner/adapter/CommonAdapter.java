/*
 * Base for list adapters where every row uses one layout. getView gets a recycled or new
 * ViewHolder for the row, fetches the row's item and hands both to the subclass's convert, then
 * returns the holder's root view. The list is kept by reference, so changes made to it show after
 * notifyDataSetChanged.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每一项都用itemLayoutId布局，子类在convert中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mDatas;
	private int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * 数据为null时按0项处理
	 */
	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Runs on every getView, recycled rows included, so it must set every view it touches and not
	 * only those that differ from a default.
	 */
	public abstract void convert(ViewHolder holder, T item);
}
