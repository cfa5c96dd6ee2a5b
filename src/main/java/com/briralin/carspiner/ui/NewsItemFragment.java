/*
 * Lists a shop's goods: when the fragment arguments carry a "shopid", it requests that shop's
 * items, and the handler parses the reply into a page whose record list backs a simple list
 * adapter.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ShopIndexDao;
import com.briralin.carspiner.entity.AllGoodPageBean;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.RecordList2;
import com.briralin.carspiner.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class NewsItemFragment extends Fragment{
	private String shopId;
	private ListView lv;
	private List<RecordList2> data;
	AllGoodsFragment.MyPagerAdapter adapter;
	private PullToRefreshListView lvNew;
	private AllGoodPageBean page;
	  /**
	   * Parses the reply through ShopIndexDao; a null page leaves the list without an adapter, and
	   * each successful reply installs a new adapter over the new records.
	   */
	  private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constants.GETSHOPITEM_URL_FLAG4:
					page = new ShopIndexDao().getAllGoods(msg.obj.toString());
					if (page != null) {
						data = page.getRecordList();
						lv.setAdapter(new MyListAdapter());
					} 
					break;
				}
			};
		};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_item, null);
		Bundle args = getArguments();
		if (args != null) {
			shopId = args.getString("shopid");
		}
		lvNew = new PullToRefreshListView(getActivity());
		lv = (ListView) view.findViewById(R.id.lv);
		// Without a shop id no request is made and the list stays empty.
		if (shopId != null) {
			HttpRequestUtils.getShopItem("1", "10", shopId, "0", "0", "0", "0",
					"1", handler, Constants.GETSHOPITEM_URL_FLAG4,
					getActivity());
		}

		return view;
	}

	/**
	 * Rows are read straight from data, which the handler sets before installing this adapter.
	 */
	class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered, and its three views are
			// cached in a ViewHolder tag so reused rows skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_listview_news_item, null);
				holder = new ViewHolder();
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.textView_price);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.textView_carType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RecordList2 record = data.get(position);
			holder.tvTitle.setText(record.getTitle());
			// The price is shown with a yuan sign before it and 万 after the raw value.
			holder.tvPrice.setText("￥" + record.getPrice() + "万");
			// The picture path is relative, so it is appended to the server base address and
			// loaded by xUtils BitmapUtils.
			if (record.getPic() != null) {
				String url = "http://shop.example:8089/"+record.getPic();
				BitmapUtils utils = new BitmapUtils(getActivity());
				utils.display(holder.ivPic, url);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView ivPic;
			TextView tvPrice;
			TextView tvTitle;

		}
	}
}
