/*
 * Shows brands in a grid, each cell with the brand's name and an icon loaded over the network.
 * Each cell binds the name through the shared ViewHolder. The icon is loaded only when the brand
 * has an image path.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.CarModel;
import com.briralin.carspiner.util.ImageUtils;

import java.util.List;

/**
 * 热门品牌网格：品牌图标和名称
 */
public class ModelBrandGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarModel> mData;

	public ModelBrandGridViewAdapter(Context context, List<CarModel> data) {
		mContext = context;
		mData = data;
	}

	/**
	 * 数据为null时按0项处理
	 */
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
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
				R.layout.adapter_gridview_model_brand, position);
		CarModel brand = mData.get(position);
		holder.setText(R.id.textView1, brand.getName());
		// 没有图片地址的品牌不加载图片
		if (!TextUtils.isEmpty(brand.getImg())) {
			// The bean's image path is relative and is appended to a fixed server prefix before
			// loading; the last argument is passed as null.
			ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView1),
					"http://app.example:8089/" + brand.getImg(), null);
		}
		return holder.getConvertView();
	}
}
