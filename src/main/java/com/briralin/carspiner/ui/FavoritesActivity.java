/*
 * Shows the user's favorited goods and shops as two pull-to-refresh lists in a two-page pager,
 * with goods on page 0 and shops on page 1. onCreate builds both lists before initViews so the
 * pager adapter has its pages. When a token was read, it requests both favorite lists, passing
 * handler and a flag. handleMessage switches on that flag, parses the reply into a page bean,
 * stores its records in shopData or goodsData, and sets a fresh list adapter that reads those
 * fields. The tab buttons and the pager keep each other in step: a button press moves the pager,
 * and a page change flips which button is selected.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ShopIndexDao;
import com.briralin.carspiner.entity.AllGoodPageBean;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.RecordList2;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.briralin.carspiner.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private Button btnGoods;
	private Button btnShop;
	private ViewPager viewPager;

	/**
	 * Pager pages in order: index 0 is the goods list and index 1 is the shop list; MyPagerAdapter
	 * serves these same instances rather than creating new views.
	 */
	private ArrayList<PullToRefreshListView> lvViews;

	PullToRefreshListView goodsList;
	PullToRefreshListView shopList;
	AllGoodPageBean shopPage, goodsPage;
	/**
	 * Records from the latest parsed reply; null until handler has handled the first reply, and
	 * replaced whole on each refresh.
	 */
	List<RecordList2> shopData, goodsData;
	/**
	 * Read once in onCreate; null means no request is sent at startup. The refresh listeners reuse
	 * this same value.
	 */
	String tokenContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		tokenContent = Util.readTokenContent(this);
		// 创建两个列表视图
		goodsList = new PullToRefreshListView(this);
		shopList = new PullToRefreshListView(this);
		// 设置加载更多与下拉刷新
		goodsList.setMode(PullToRefreshBase.Mode.BOTH);
		shopList.setMode(PullToRefreshBase.Mode.BOTH);
		// Must be filled before initViews, since MyPagerAdapter.getCount and instantiateItem read
		// lvViews as soon as the adapter is set.
		lvViews = new ArrayList<>();
		lvViews.add(goodsList);
		lvViews.add(shopList);
		initViews();
		setListener();

		// 网络请求
		if (tokenContent != null) {

			// Shops are requested as page "1" with size "10" and an empty fourth argument, while
			// the goods call takes only the page. Both replies come back through handler and are
			// told apart by the flag passed here.
			HttpRequestUtils.myCollectShop(tokenContent, "1", "10", "", handler,
					Constants.MYCOLLECTSHOP_URL_FLAG, this);
			HttpRequestUtils.myCollectItem(tokenContent, "1", handler, Constants.MYCOLLECTITEM_URL_FLAG,
					this);
		} else {
			showToast("您还未登录！");
		}

	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);

		btnGoods = (Button) findViewById(R.id.btn_goods);
		// Goods is page 0, the pager's starting page, so its tab starts selected.
		btnGoods.setSelected(true);

		btnShop = (Button) findViewById(R.id.btn_shop);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnGoods.setOnClickListener(this);
		btnShop.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab buttons in step when the page changes by swiping; onClick sets the
				// same state when a button moves the pager.
				switch (position) {
				case 0:
					btnShop.setSelected(false);
					btnGoods.setSelected(true);
					break;
				case 1:
					btnGoods.setSelected(false);
					btnShop.setSelected(true);
					break;
				}
			}
		});
		goodsList
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent(ctx,
						GoodsDetailActivity.class);
				// Position counts the pull-to-refresh header row, so item n arrives as position
				// n+1. Clicks can only happen after handler has filled goodsData and set the adapter.
				intent.putExtra("itemid", goodsData.get(position - 1).getItem().getId());
				startActivity(intent);
			}
		});
		shopList
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent(ctx,
						GoodsShopActivity.class);
				// Same header offset as the goods list: position 1 is shopData index 0.
				String shopid = shopData.get(position-1).getShop().getId();
				// Without an id, the extra is left out and GoodsShopActivity is started with no
				// shopid.
				if (shopid != null) {
					intent.putExtra("shopid", shopid);
				}

				startActivity(intent);
			}
		});
		// A pull either way reloads the list from its first page.
		goodsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				HttpRequestUtils.myCollectItem(tokenContent, "1", handler, Constants.MYCOLLECTITEM_URL_FLAG,
						FavoritesActivity.this);
			}
		});
		shopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				HttpRequestUtils.myCollectShop(tokenContent, "1", "10", "", handler,
						Constants.MYCOLLECTSHOP_URL_FLAG, FavoritesActivity.this);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.btn_goods:
			// Selection is set here directly as well as in onPageSelected, so the buttons are
			// right even when no page-change event is delivered.
			viewPager.setCurrentItem(0);
			btnShop.setSelected(false);
			btnGoods.setSelected(true);
			break;
		case R.id.btn_shop:
			viewPager.setCurrentItem(1);
			btnGoods.setSelected(false);
			btnShop.setSelected(true);
			break;
		}

	}

	/**
	 * viewpager适配器
	 * 
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the list view itself as the page key, so an identity
			// comparison matches page to view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The list is only detached from the pager; lvViews still holds it, so instantiateItem
			// can add the same instance back with its adapter intact.
			container.removeView((View) object);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lvViews.get(position));
			return lvViews.get(position);
		}

	}

	/**
	 * 收藏店铺的listview适配器
	 * 
	 */
	class MyShopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// shopData is set by handler before this adapter is created.
			return shopData.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read by index from shopData directly, so no item object or id is supplied.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row brings its ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(FavoritesActivity.this)
						.inflate(R.layout.adapter_listview_favorites_shop, null);
				holder = new ViewHolder();
				holder.ivPic = (CircleImageView) convertView
						.findViewById(R.id.iv_pic); // 图片
				holder.tvCollect = (TextView) convertView
						.findViewById(R.id.tv_collect); // 收藏人数
				holder.tvName = (TextView) convertView
						.findViewById(R.id.textView_name); // 商店/人
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RecordList2 record = shopData.get(position);
			// The count is followed by a fixed suffix; an attention sum of 5 shows as "5个人收藏".
			holder.tvCollect.setText(record.getShop().getAttentionSum() + "个人收藏");
			holder.tvName.setText(record.getShop().getName());
			// An image is requested only for a non-empty logo path, which is appended to a fixed
			// server address and loaded into the round image view.
			if (!record.getShop().getLogo().isEmpty()) {
				String url = "http://shop.example:8089/"
						+ record.getShop().getLogo();
				BitmapUtils utils = new BitmapUtils(getApplicationContext());
				utils.display(holder.ivPic, url);
			}
			return convertView;
		}

		private class ViewHolder {
			CircleImageView ivPic;
			TextView tvCollect;
			TextView tvName;
		}
	}
	class MyGoodsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(FavoritesActivity.this)
						.inflate(R.layout.adapter_listview_favorites_goods, null);
				holder = new ViewHolder();
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.textView_title); // 描述
				holder.tvMoney = (TextView) convertView
						.findViewById(R.id.textView_price); // 价格
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RecordList2 record = goodsData.get(position);
			// The price is shown after a yuan sign; a price of 99 shows as ￥99.
			holder.tvMoney.setText("￥"+record.getItem().getPrice());
			// Concatenating with "" turns a null title into the text "null" instead of throwing.
			holder.tvName.setText(""+record.getItem().getTitle());
			// Loading is skipped when the pic path is null or empty.
			if (record.getItem().getPic() != null && !record.getItem().getPic().isEmpty()) {
				String url = "http://shop.example:8089/"
						+ record.getItem().getPic();
				BitmapUtils utils = new BitmapUtils(getApplicationContext());
				utils.display(holder.ivPic, url);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView ivPic;
			TextView tvName;
			TextView tvMoney;
		}
	}
	/**
	 * Created as a field with the no-argument constructor while the activity is built on the main
	 * thread, so its messages run on the main thread and may touch the list views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case Constants.MYCOLLECTSHOP_URL_FLAG: // 收藏的商铺
				// 返回数据
				shopPage = new ShopIndexDao().getAllGoods(msg.obj.toString());
				if (shopPage != null) {
					shopData = shopPage.getRecordList();
					// An empty result gets an empty adapter, so a refresh drops rows no longer there.
					shopList.setAdapter(new MyShopListAdapter());
				}
				// Runs on every shop reply, so the pull indicator stops even when no page came
				// back.
				shopList.onRefreshComplete();
				break;
			case Constants.MYCOLLECTITEM_URL_FLAG:
				// 返回数据
				goodsPage = new ShopIndexDao().getAllGoods(msg.obj.toString());
				if (goodsPage != null) {
					goodsData = goodsPage.getRecordList();
					goodsList.setAdapter(new MyGoodsListAdapter());
				}
				// Same as for shops: the goods indicator stops whether or not a page was parsed.
				goodsList.onRefreshComplete();
				break;
			}
		};
	};

}
