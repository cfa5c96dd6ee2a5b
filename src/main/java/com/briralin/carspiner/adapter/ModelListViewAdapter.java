/*
 * Lists vehicle brands under alphabetical section letters, with a header row first. Row 0 holds
 * two grids: hot models shown as names only, and hot brands that open the brand screen for the
 * brand tapped. Every other row shows the brand's logo and name. It also shows the brand's
 * first-letter heading, but only on the first row with that letter. getView stores the current
 * holder in a field that the two init helpers then read, so it must be set before they are called.
 */
package com.briralin.carspiner.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.CarModel;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.ui.CarBrandActivity;
import com.briralin.carspiner.util.FirstLetterUtil;
import com.briralin.carspiner.util.ImageUtils;

import java.util.List;
import java.util.Locale;

public class ModelListViewAdapter extends BaseAdapter {
	final int VIEW_TYPE = 2;
	final int TYPE_0 = 0;
	final int TYPE_1 = 1;

	private List<VehicleTypes> mData = null;
	private Context mContext = null;

	/**
	 * Holder of the row currently being bound. It is overwritten on each getView call.
	 */
	private ViewHolder holder = null;

	private List<CarModel> hotModel;

	private List<CarModel> hotBrand;

	public ModelListViewAdapter(Context context, List<VehicleTypes> data) {
		super();
		mContext = context;
		mData = data;

	}

	/**
	 * Must be called before row 0 is bound, because initFirstItem hands these lists to its grid
	 * adapters.
	 */
	public void setHotData(List<CarModel> hotModel, List<CarModel> hotBrand) {
		this.hotModel = hotModel;
		this.hotBrand = hotBrand;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_0;
		} else {
			return TYPE_1;
		}
	}

	@Override
	public int getViewTypeCount() {

		return VIEW_TYPE;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		switch (type) {
		case TYPE_0:
			// ViewHolder.get takes the recycled view, layout and position, and the init helpers
			// read the same holder through the field.
			holder = ViewHolder.get(mContext, convertView, parent,
					R.layout.adapter_listview_model_item_0, position);
			initFirstItem();
			break;
		case TYPE_1:
			holder = ViewHolder.get(mContext, convertView, parent,
					R.layout.adapter_listview_model_item_1, position);
			initOtherItem();
			break;

		default:
			break;
		}

		return holder.getConvertView();
	}

	/**
	 * 初始化第一个item
	 */
	private void initFirstItem() {
		// 获取GridView实例
		GridView gvCarModel = holder.getView(R.id.gridview_chexing);
		// The grid adapters are rebuilt every time the header is bound.
		gvCarModel.setAdapter(new CommonAdapter<CarModel>(mContext, hotModel,
				R.layout.adapter_gridview_model_brand) {

			@Override
			public void convert(ViewHolder holder, CarModel carModel) {
				holder.getView(R.id.imageView1).setVisibility(View.GONE);
				TextView tvName = holder.getView(R.id.textView1);
				tvName.setTextSize(14);
				tvName.setText(carModel.getName());

			}
		});
		// 获取GridView实例
		GridView gv = holder.getView(R.id.gridview);
		gv.setAdapter(new ModelBrandGridViewAdapter(mContext, hotBrand));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, CarBrandActivity.class);
				// The tapped CarModel is passed to the brand screen under "hotBrand", so it has to
				// fit in an Intent extra.
				intent.putExtra("hotBrand", hotBrand.get(position));
				mContext.startActivity(intent);
			}

		});

	}

	/**
	 * 初始化除第一个外item
	 */
	private void initOtherItem() {
		// Uses the position stored in the holder, which is always above 0 here because only rows
		// past 0 get this type.
		int position = holder.getPosition();
		if (mData.get(position) != null) {
			TextView tvBrand = holder.getView(R.id.textView_brand);
			TextView tvFirstLetter = holder.getView(R.id.textView_first_letter);
			VehicleTypes vType = mData.get(position);
			// Without an image name the logo is not loaded, and a recycled row keeps whatever it
			// showed before.
			if (!TextUtils.isEmpty(vType.getImg())) {
				ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView1),
						"http://img.example:8089/" + vType.getImg(), null);
			}
			if (position > 0) {
				tvBrand.setText(vType.getName());
				String sec = getSectionForPosition(position);
				tvFirstLetter.setText(sec);
				int minPos = getPositionForSection(sec);
				// The letter heading is shown only on the first row of its section. For example,
				// with letters A, A, B on rows 1 to 3, row 1 shows "A", row 2 hides it and row 3
				// shows "B".
				if (position == minPos) {
					tvFirstLetter.setVisibility(View.VISIBLE);
				} else {
					tvFirstLetter.setVisibility(View.GONE);
				}
			}

		}

	}

	public int getPositionForSection(String section) {
		// A linear scan from index 0 returns the first row whose letter matches. A letter found
		// nowhere gives mData.size(), which no row position equals.
		for (int i = 0; i < mData.size(); i++) {
			if (section.equals(getSectionForPosition(i))) {
				return i;
			}
		}
		return mData.size();
	}

	public String getSectionForPosition(int position) {
		String str = FirstLetterUtil.getFirstLetter(mData.get(position)
				.getStr());
		if (str.length() != 0) {
			// Only the first character is kept, in upper case. An empty result from
			// FirstLetterUtil gives "", which groups all such rows under one blank section.
			char letter = str.toUpperCase(Locale.CHINESE).charAt(0);
			return String.valueOf(letter);
		} else
			return "";

	}

}
