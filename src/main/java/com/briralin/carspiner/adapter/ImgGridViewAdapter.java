/*
 * Shows a grid of images for a list of items, followed by a trailing "add" cell. The constructor
 * appends an empty item to the caller's list to stand for that cell, so the caller's list grows by
 * one. Every cell is a new 90x90 px ImageView that loads its picture by URL or shows the add
 * drawable.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.json.ItemsImgs;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ImgGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<ItemsImgs> data;
	private GridView mGridView;
	int gridViewId = 0;

	public ImgGridViewAdapter(Context context, List<ItemsImgs> imgs,
			GridView gridView) {

		this.mContext = context;
		this.data = imgs;
		// This changes the caller's list in place. Building a second adapter on the same list
		// appends another empty item.
		data.add(new ItemsImgs());
		this.mGridView = gridView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		gridViewId = mGridView.getId();
		// convertView is ignored, so every call builds and loads a fresh view.
		ImageView imageView = new ImageView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				90, 90);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Cells whose pic is null or empty stay blank, except the last (add) cell.
		if (data.size() - 1 == position
				|| data.get(position).getPic() != null
				&& !data.get(position).getPic().isEmpty()) {
			// The last index always shows the add drawable, even though its empty item has no pic.
			if (data.size() - 1 == position) {
				imageView
						.setImageResource(R.drawable.car_card_add_img);
			} else {
				String url = "http://img.example:8089/"
						+ data.get(position).getPic();
				BitmapUtils utils = new BitmapUtils(mContext);
				utils.display(imageView, url);
			}
		}
		return imageView;
	}
}
