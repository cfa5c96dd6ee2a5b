/*
 * Paged grid of goods. getGoods requests one page with the current pageNum, CarRankDao parses the
 * reply into CarRank objects, and a CommonAdapter renders title, price and picture. Pull-down
 * resets pageNum to 1 and rebuilds both the list and the adapter. Pull-up increments pageNum,
 * appends the new page to the shared data list and notifies the adapter. Item taps open
 * GoodsDetailActivity with the item id read from that same list, so data must stay in step with
 * what the adapter shows.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.CarRankDao;
import com.briralin.carspiner.entity.CarRank;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpiderCoinActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshGridView gridView;
	private CommonAdapter<CarRank> mAdapter;
	/**
	 * Shared by the adapter, the append path and the item click handler. Loading page 1 replaces
	 * it with a new list.
	 */
	List<CarRank> data = new ArrayList<CarRank>();
	/**
	 * Holds only the latest extra page until its items are copied into data.
	 */
	List<CarRank> pageTemp;
	private int pageNum = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spider_coin);
		initViews();
		setListener();
		getGoods();
	}
	
	private void initViews() {
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		// BOTH enables pull-down and pull-up, which drive the two refresh callbacks below.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setScrollingWhileRefreshingEnabled(true);
	}
	
	private void setListener() {
		findViewById(R.id.imageButton_back).setOnClickListener(this);
		findViewById(R.id.ll_detail).setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, GoodsDetailActivity.class);
				// position indexes data directly, so the list must be the same one the adapter
				// displays.
				intent.putExtra("itemid", data.get(position).getItemId());
				startActivity(intent);
			}
		});
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageNum = 1;
				getGoods();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Raised before the request, because the response handler checks pageNum to decide
				// between appending and replacing.
				pageNum = pageNum + 1;
				getGoods();
			}
		});
	}
	
	/**
	 * 获取近期好货信息
	 */
	private void getGoods() {
		String url = "http://shop.example:8089/itemApp/getItems?itemsCategoryId=1&pageNum="+pageNum;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET,
				url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A null adapter forces the replace path even for later pages, for example
						// when the first page never produced an adapter.
						if (pageNum == 1 || mAdapter == null) {
							data = new CarRankDao().getCarRank(responseInfo.result);
							// If parsing returns null, no adapter is set and whatever the grid
							// already shows stays on screen.
							if (data != null) {
								mAdapter = new CommonAdapter<CarRank>(ctx, data, R.layout.adapter_gridview_spider_coin) {
									@Override
									public void convert(ViewHolder holder, CarRank goods) {
										holder.setText(R.id.tv_title, goods.getTitle());
										DecimalFormat df = new DecimalFormat("0.00");
										// 价格以分为单位，换算成元并保留两位小数
										String price = df.format(Math.round(Double.parseDouble(goods.getPrice()) * 0.01 * 100.0) / 100.0);
										holder.setText(R.id.textView_price, price);
										String imgUrl = goods.getPic();
										if (imgUrl != null) {
											ImageUtils.loadNetWorkImage(holder.getView(R.id.iv_pic), "http://shop.example:8089/"+imgUrl, null);
										}
									}
								};
								gridView.setAdapter(mAdapter);
							}
						} else if (pageNum > 1) {
							pageTemp = new CarRankDao().getCarRank(responseInfo.result);
							if (pageTemp != null && pageTemp.size() > 0) {
								for (int i = 0; i < pageTemp.size(); i++) {
									data.add(pageTemp.get(i));
								}
							}
							// Runs even when the page came back empty, which leaves the grid
							// unchanged.
							mAdapter.notifyDataSetChanged();
						}
						// Ends the pull indicator; the failure path does the same so the grid
						// never stays in the refreshing state.
						gridView.onRefreshComplete();
						dismissLoadProgress();
					}
					
					@Override
					public void onFailure(HttpException e, String s) {
						gridView.onRefreshComplete();
						dismissLoadProgress();
						Util.showToast(ctx, "网络连接错误");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.ll_detail:
			startActivity(new Intent(ctx, SpiderCoinDetailActivity.class));
			break;
		}
	}
}
