/*
 * Shows car product rankings in a three-page ViewPager whose pages are switched by three tab
 * buttons or by swiping. onCreate requests page 1 of the ranking and shows a progress indicator,
 * and the handler parses each reply with CarRankDao. A first-page reply replaces rankList and
 * builds one CommonAdapter that all three lists share, while later pages are appended to rankList.
 * Pull-down resets pageNum to 1 and pull-up advances it, so pageNum decides whether a reply
 * replaces or extends the data. Tapping a row on the first page opens GoodsDetailActivity for that
 * item.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.CarRankDao;
import com.briralin.carspiner.entity.CarRank;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车品展示页面
 */
public class CarProductActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ibBack;
	PullToRefreshListView refreshListView;
	/**
	 * Button index i highlights ViewPager page i; onClick and onPageSelected both rely on this
	 * match.
	 */
	private Button[] btnArray = new Button[3];

	/**
	 * Index of the tab currently highlighted; after every switch it is set to selectedBtnIndex.
	 */
	private int currentBtnIndex = 0; // 记录开始页面
	private int selectedBtnIndex; // 记录选中页面

	private ViewPager viewPager;
	private ArrayList<View> lvViews;
	ListView secondListView, thirdListView;
    private CommonAdapter<CarRank> mAdapter;
	List<CarRank> pageTemp;
	/**
	 * Page most recently requested; the handler reads it to choose between replacing and
	 * appending, so it must be updated before each request.
	 */
	private int pageNum = 1;
	/**
	 * Backs the shared adapter and is indexed by item clicks; a page-1 reply swaps in a new list
	 * object.
	 */
	List<CarRank> rankList = new ArrayList<CarRank>();
    ArrayList<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_product);
        data = new ArrayList<String>();
        for (int i = 100; i < 112; i++) {
            String s = String.valueOf(i);
            data.add(s);
        }
        initViews();
		setListener();
		HttpRequestUtils.getCarRank("1", pageNum + "", handler,
				Constants.ITEMS_URL_FLAG, this);
		// Hidden again in the handler once the reply arrives.
		showLoadProgress();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);

		refreshListView = new PullToRefreshListView(this);
		secondListView = new ListView(this);
		thirdListView = new ListView(this);

		// BOTH enables pull-down and pull-up, which reach the two callbacks set in setListener.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		lvViews = new ArrayList<View>();
		// The order added here fixes the pages as 0, 1 and 2, matching button0, button1 and
		// button2.
		lvViews.add(refreshListView);
		lvViews.add(secondListView);
		lvViews.add(thirdListView);

		btnArray[0] = (Button) findViewById(R.id.button0);
		btnArray[1] = (Button) findViewById(R.id.button1);
		btnArray[2] = (Button) findViewById(R.id.button2);
		// currentBtnIndex starts at 0, so the first tab is highlighted at launch.
		btnArray[currentBtnIndex].setSelected(true);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		for (Button btn : btnArray) {
			btn.setOnClickListener(this);
		}
		refreshListView.setOnItemClickListener(listListener);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the handler replace the list instead of appending to it.
				pageNum = 1;
				HttpRequestUtils.getCarRank("1", pageNum + "", handler,
						Constants.ITEMS_URL_FLAG, ctx);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after the first load pageNum is 1, a pull-up makes it 2, and that reply
				// is appended.
				pageNum++;
				HttpRequestUtils.getCarRank("1", pageNum + "", handler,
						Constants.ITEMS_URL_FLAG, ctx);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			// Returns early so the tab-switch code below is skipped while the activity closes.
			return;
		case R.id.button1:
			selectedBtnIndex = 1;
			break;
		case R.id.button0:
			selectedBtnIndex = 0;
			break;
		case R.id.button2:
			selectedBtnIndex = 2;
			break;
		}
		// Changing the page also fires onPageSelected, which applies the same highlight update, so
		// the result is the same.
		viewPager.setCurrentItem(selectedBtnIndex);
		btnArray[currentBtnIndex].setSelected(false);
		btnArray[selectedBtnIndex].setSelected(true);
		currentBtnIndex = selectedBtnIndex;
	}

	/* handler处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ITEMS_URL_FLAG:
				// Page 1 covers both the first load and a pull-down; a null parse leaves the
				// previous list and adapter in place.
				if (pageNum == 1) {
					rankList = new CarRankDao().getCarRank(msg.obj.toString());
					if (rankList != null) {
						// Each row shows the title, the sale count after "已售：", the price after
						// "￥", and an image.
						mAdapter = new CommonAdapter<CarRank>(CarProductActivity.this, rankList, R.layout.adapter_listview_car_product) {
							@Override
							public void convert(ViewHolder holder, CarRank t) {
								holder.setText(R.id.textView_title, t.getTitle());
								holder.setText(R.id.textView_sale_num, "已售：" + t.getSaleNum());
								holder.setText(R.id.textView_price, "￥" + t.getPrice());
                                String imgUrl = t.getPic();
                                // The image is requested only when pic is non-null and is resolved
                                // against a fixed host.
                                if(imgUrl != null) {
                                    ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView_pic), "http://shop.example:8089/" + imgUrl, null);
                                }
							}
						};
						// The same adapter instance goes to all three lists, so every page shows
						// the same data.
						refreshListView.setAdapter(mAdapter);
                        secondListView.setAdapter(mAdapter);
                        thirdListView.setAdapter(mAdapter);
					}
				} else if (pageNum > 1) {
					// Later pages are appended in order; a null or empty page leaves rankList
					// unchanged.
					pageTemp = new CarRankDao().getCarRank(msg.obj.toString());
					if (pageTemp != null && pageTemp.size() > 0) {
						for (int i = 0; i < pageTemp.size(); i++) {
							rankList.add(pageTemp.get(i));
						}
					}
					mAdapter.notifyDataSetChanged();
				}
				// Runs in both branches so the refresh animation stops and the progress indicator
				// is hidden.
				refreshListView.onRefreshComplete();
				dismissLoadProgress();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each page object is the view itself, so isViewFromObject compares by identity, and the
	 * prebuilt views are added and removed rather than inflated.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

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
			}

			btnArray[currentBtnIndex].setSelected(false);
			btnArray[selectedBtnIndex].setSelected(true);
			currentBtnIndex = selectedBtnIndex;
		}
	}

	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(CarProductActivity.this, GoodsDetailActivity.class);
			// The pull-to-refresh list counts its header as position 0, so position 1 maps to
			// rankList index 0.
			intent.putExtra("itemid", rankList.get(position - 1).getItemId());
			startActivity(intent);
		}
	};
}
