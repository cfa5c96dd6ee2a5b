/*
 * Shows a shop's goods in four tabs. Each tab is a pull-to-refresh list inside a ViewPager, and
 * four buttons act as the tab headers. onCreateView reads the shop id, builds the views, then
 * sends four item requests whose replies come back to the handler tagged with one flag per tab.
 * The handler parses each reply and gives the matching list a new adapter. The page and data
 * fields are shared by all four replies, so each case must assign data before it constructs the
 * adapter. Button taps and page swipes both update currentBtnIndex to keep one header selected,
 * and tapping an item opens GoodsDetailActivity with its id.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ShopIndexDao;
import com.briralin.carspiner.entity.AllGoodPageBean;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.RecordList2;
import com.briralin.carspiner.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsFragment extends Fragment implements AdapterView.OnItemClickListener {
	private String shopId;
	private View view;
	/**
	 * Index i holds the header for page i; both the click listener and the page-change listener
	 * rely on that match.
	 */
	private Button[] btnArray = new Button[4];
	private ViewPager viewPager;
	/**
	 * Index of the header currently shown as selected; it starts at 0 to match the pager's first
	 * page.
	 */
	private int currentBtnIndex = 0;
	private int selectedBtnIndex;
	PullToRefreshListView v1, v2, v3, v4;
	private ArrayList<PullToRefreshListView> lvViews;
	MyPagerAdapter adapter;
	private List<RecordList2> data;
	private AllGoodPageBean page ;
	/**
	 * Replies can arrive in any order; each flag case fills only its own tab's list.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETSHOPITEM_URL_FLAG:
				// A null parse result leaves that tab without an adapter, so its list stays blank.
				page = new ShopIndexDao().getAllGoods(msg.obj.toString());
				if(page!=null){
				// The adapter's field initializer reads this field when the adapter is
				// constructed, so this assignment must come first.
				data = page.getRecordList();
				v1.setAdapter(new MyListAdapter());
				}
				break;
			case Constants.GETSHOPITEM_URL_FLAG1:
				page = new ShopIndexDao().getAllGoods(msg.obj.toString());
				if(page!=null){
				data= page.getRecordList();
				v2.setAdapter(new MyListAdapter());
				}
				break;
			case Constants.GETSHOPITEM_URL_FLAG2:
				page = new ShopIndexDao().getAllGoods(msg.obj.toString());
				if(page!=null){
				data = page.getRecordList();
				v3.setAdapter(new MyListAdapter());
				}
				break;
			case Constants.GETSHOPITEM_URL_FLAG3:
				page = new ShopIndexDao().getAllGoods(msg.obj.toString());
				
				if(page!=null){
				data = page.getRecordList();
				v4.setAdapter(new MyListAdapter());
				}
				break;

			default:
				break;
			}
			
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_all_goods, null);
		Bundle b = getArguments();
		if (b != null) {
			shopId = b.getString("shopid");
		}
		initViews();
		setListener();
		if(shopId!=null){
			// All four requests ask for page "1" with size "10" for the same shop. They differ
			// only in which of the four arguments after the shop id is "1", and the flag sent with
			// each decides which list receives the reply.
			HttpRequestUtils.getShopItem("1", "10", shopId, "1", "0", "0", "0", "0", handler, Constants.GETSHOPITEM_URL_FLAG, getActivity());
			HttpRequestUtils.getShopItem("1", "10", shopId, "0", "1", "0", "0", "0", handler, Constants.GETSHOPITEM_URL_FLAG1, getActivity());
			HttpRequestUtils.getShopItem("1", "10", shopId, "0", "0", "1", "0", "0", handler, Constants.GETSHOPITEM_URL_FLAG2, getActivity());
			HttpRequestUtils.getShopItem("1", "10", shopId, "0", "0", "0", "1", "0", handler, Constants.GETSHOPITEM_URL_FLAG3, getActivity());
		}
		return view;
	}

	private void initViews() {
		viewPager=(ViewPager)view.findViewById(R.id.viewPager);
		btnArray[0] = (Button) view.findViewById(R.id.button0);
		btnArray[1] = (Button) view.findViewById(R.id.button1);
		btnArray[2] = (Button) view.findViewById(R.id.button2);
		btnArray[3] = (Button) view.findViewById(R.id.button3);

		btnArray[currentBtnIndex].setSelected(true);
		// The lists are built in code, and lvViews keeps them in page order so MyPagerAdapter can
		// hand out page i as element i.
		v1=new PullToRefreshListView(getActivity());
		v2=new PullToRefreshListView(getActivity());
		v3=new PullToRefreshListView(getActivity());
		v4=new PullToRefreshListView(getActivity());
		lvViews=new ArrayList<PullToRefreshListView>();
		lvViews.add(v1);
		lvViews.add(v2);
		lvViews.add(v3);
		lvViews.add(v4);
		
		adapter=new MyPagerAdapter();
		viewPager.setAdapter(adapter);
	}


	private void setListener() {
		v1.setOnItemClickListener(AllGoodsFragment.this);
		v2.setOnItemClickListener(AllGoodsFragment.this);
		v3.setOnItemClickListener(AllGoodsFragment.this);
		v4.setOnItemClickListener(AllGoodsFragment.this);
		for (Button button : btnArray) {
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.button1:
						selectedBtnIndex = 1;
						break;
					case R.id.button0:
						selectedBtnIndex = 0;
						break;
					case R.id.button2:
						selectedBtnIndex = 2;
						break;
					case R.id.button3:
						selectedBtnIndex = 3;
						break;
					}
					viewPager.setCurrentItem(selectedBtnIndex);
					// The old highlight is cleared before the new one is set, so tapping the
					// already selected header leaves it selected.
					btnArray[currentBtnIndex].setSelected(false);
					btnArray[selectedBtnIndex].setSelected(true);
					currentBtnIndex = selectedBtnIndex;
				}
			});
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					selectedBtnIndex = 0;
					break;
				case 1:
					selectedBtnIndex = 1;
					break;
				case 2:
					selectedBtnIndex = 2;
					break;
				case 3:
					selectedBtnIndex = 3;
					break;
				}
				// A swipe updates the highlight the same way a tap does, so headers and pages stay
				// in step whichever one the user moves.
				btnArray[currentBtnIndex].setSelected(false);
				btnArray[selectedBtnIndex].setSelected(true);
				currentBtnIndex = selectedBtnIndex;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		// Position 0 is the list's refresh header; the list's adapter maps the position past it.
		intent.putExtra("itemid", ((RecordList2) parent.getItemAtPosition(position)).getId());
			startActivity(intent);

	}

	/**
	 * The pages are the prebuilt list views themselves, so the key returned by instantiateItem is
	 * the view and isViewFromObject is an identity test. destroyItem only detaches a view, and
	 * lvViews keeps it for reuse.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lvViews.get(position));
			return lvViews.get(position);
		}
	}
	class MyListAdapter extends BaseAdapter {
		// Each tab's adapter keeps the list that was current when it was made.
		private List<RecordList2> data = AllGoodsFragment.this.data;

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through ViewHolder, so findViewById runs only when a row is first
		 * inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_listview_sec_hand_car, null);
				holder = new ViewHolder();
				holder.ivPic = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.tvKilometre = (TextView) convertView.findViewById(R.id.textView_date1);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.textView_price);
				holder.tvTime = (TextView) convertView.findViewById(R.id.textView_date);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_carType);
				holder.tvContent=(TextView) convertView.findViewById(R.id.textView_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RecordList2 goods = data.get(position);
			holder.tvTitle.setText(goods.getTitle());
			holder.tvTime.setText(goods.getCreaTime());
			holder.tvContent.setText(goods.getContext());
			// The price follows a yuan sign; for example, a price of 120 displays as ￥120.
			holder.tvPrice.setText("￥"+goods.getPrice());
			if (goods.getPic() != null) {
				// The picture path from the server is appended to a fixed image host, and
				// BitmapUtils loads the result into the row's image view.
				String url = "http://images.example:8089/" + goods.getPic();
				BitmapUtils utils = new BitmapUtils(getActivity());
				utils.display(holder.ivPic, url);

			}

			return convertView;
		}

		private class ViewHolder {
			ImageView ivPic;
			TextView tvKilometre, tvPrice, tvTime,tvTitle,tvContent;
		}
	}

}
