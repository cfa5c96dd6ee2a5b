/*
 * Fragment that reads a shop id from its arguments, asks the server for the shop's index, and
 * fills a grid with the returned items when the reply reaches the handler on the main thread. The
 * data list is shared: the handler replaces it, and the click listener reads the tapped item's id
 * from it to open the goods detail screen.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.ShopIndexDao;
import com.briralin.carspiner.entity.ShopIndex;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.Items;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;

import java.util.List;

/**
 * 店铺首页：店铺推荐商品的宫格，点击进入商品详情
 */
public class CarProductShopHomeFragment extends Fragment {
	private String shopId;
	private GridView gridView;
	/**
	 * Null until the first reply is parsed; the grid has no adapter before then, so no click can
	 * reach it.
	 */
	private List<Items> data;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SHOPINDEX_URL_FLAG:
				// msg.obj holds the raw reply text; a null index or a null item list leaves the
				// grid as it was.
				ShopIndex index = new ShopIndexDao().getShopIndex(msg.obj.toString());
				if (index != null && index.getItems() != null) {
					data = index.getItems();
					gridView.setAdapter(new CommonAdapter<Items>(getActivity(), data,
							R.layout.adapter_gridview_shop_home_goods) {
						@Override
						public void convert(ViewHolder holder, Items item) {
							holder.setText(R.id.tv_title, item.getTitle());
							holder.setText(R.id.textView_price, "￥" + item.getPrice());
							// Items without a picture path skip the image load; the stored path is
							// relative and gets the shop server base prepended.
							if (!TextUtils.isEmpty(item.getPic())) {
								ImageUtils.loadNetWorkImage(holder.getView(R.id.iv_pic),
										"http://shop.example:8089/" + item.getPic(), null);
							}
						}
					});
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_product_shop_home, null);
		Bundle b = getArguments();
		if (b != null) {
			shopId = b.getString("shopid");
		}
		gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
				intent.putExtra("itemid", data.get(position).getId());
				startActivity(intent);
			}
		});
		// Without a shopid argument no request is sent and the grid stays empty.
		if (shopId != null) {
			HttpRequestUtils.shopIndex(shopId, handler, Constants.SHOPINDEX_URL_FLAG, getActivity());
		}
		return view;
	}
}
