/*
 * Adapts VehicleTypes to the rows of a selection dialog, each row a name with an optional letter
 * header. getView inflates a row once and keeps its two TextViews in a private holder stored in
 * the row's tag. For each position it shows the letter only when it differs from the previous
 * item's letter. The headers therefore group correctly only if items with the same letter sit next
 * to each other.
 */
package com.briralin.carspiner.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.VehicleTypes;

import java.util.List;

/**
 * 列表选择对话框的适配器（车型）
 */
public class DialogListAdapter extends BaseAdapter {

	private Context context;
	private List<VehicleTypes> data;

	public DialogListAdapter(Context context, List<VehicleTypes> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_dialog, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.textView_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VehicleTypes types = data.get(position);
		// 同一首字母的第一项显示字母
		String letter = types.getStr();
		// Example: letters A, A, B show a header at positions 0 and 2 and hide it at 1; a null
		// letter always hides the header.
		if (letter != null && (position == 0
				|| !letter.equals(data.get(position - 1).getStr()))) {
			holder.tvLetter.setText(letter);
			holder.tvLetter.setVisibility(View.VISIBLE);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(types.getName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvLetter;
		private TextView tvName;
	}
}
