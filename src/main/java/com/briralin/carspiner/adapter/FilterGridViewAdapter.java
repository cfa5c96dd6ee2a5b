/*
 * Shows a list of strings as grid cells and marks at most one of them as selected. The caller
 * stores the chosen position with setSeclection and then refreshes the grid. Each getView call
 * sets its cell's selected state from that stored position.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralin.carspiner.R;

import java.util.List;

/**
 * 筛选页的标签网格，选中的一项显示为选中状态
 */
public class FilterGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;
	/**
	 * 选中项的位置，-1表示没有选中
	 */
	private int selection = -1;

	public FilterGridViewAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
	}

	/**
	 * 设置选中项，调用notifyDataSetChanged后显示
	 */
	public void setSeclection(int position) {
		// A value that matches no position, such as -1, leaves every cell unselected.
		selection = position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				R.layout.adapter_gridview_filter, position);
		TextView textView = holder.getView(R.id.textView1);
		textView.setText(mData.get(position));
		// This is set on every call, to false as well, because a recycled cell may still carry the
		// selected state of the position it showed before.
		textView.setSelected(position == selection);
		return holder.getConvertView();
	}
}
