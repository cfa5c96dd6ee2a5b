/*
 * Shows a paged, pull-to-refresh list of GoodsShop entries fetched by HTTP GET, with the title and
 * category id chosen from the "from" intent extra. Pulling down resets pageNum to 1 and reloads;
 * pulling up raises pageNum and asks for the next page. The response callback then rebuilds or
 * extends the list depending on pageNum. pageNum, goodsShopList and mAdapter are shared between
 * the refresh listener and that callback.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.RescueListAdapter;
import com.briralin.carspiner.bean.GoodsShop;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class RescueActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private PullToRefreshListView listView;
	private RescueListAdapter mAdapter;
	private List<GoodsShop> goodsShopList;

	/**
	 * 1-based page index; onFailure steps it back after a failed pull-up so the same page is asked
	 * for again.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Stays at "222" when the extra is missing or matches neither value.
	 */
	private String itemsCategoryId = "222";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rescue);
		String from = getIntent().getStringExtra("from");
		if ("Rescue".equals(from)) {
			((TextView) findViewById(R.id.textview_title)).setText("救援");
			itemsCategoryId = "222";
		} else if ("CarMaintain".equals(from)) {
			((TextView) findViewById(R.id.textview_title)).setText("汽车保养");
			itemsCategoryId = "333";
		}
		// initViews must run before getGoodsShopData, since the callback uses listView.
		initViews();
		getGoodsShopData();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down and pull-up, the two callbacks set in setListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setScrollingWhileRefreshingEnabled(true);
	}

	private void getGoodsShopData() {
		// Each request sends the current pageNum, so a pull-up that raised it to 3 asks for the
		// third page of 10 entries.
		String url = "http://shop.example:8089/shopApp/getAll?pageNum=" + pageNum + "&pageSize=" + pageSize
				+ "&itemsCategoryId=" + itemsCategoryId;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Page 1 (or any page while no list is shown yet) replaces the list and creates a
				// new adapter. Later pages append into the existing list, so mAdapter comes from an
				// earlier response of that branch.
				if (pageNum == 1 || mAdapter == null) {
					JSONObject oJsonObj = JSON.parseObject(responseInfo.result);
					String strItemUtils = oJsonObj.getString("itemUtils");
					goodsShopList = JSON.parseArray(strItemUtils, GoodsShop.class);
					// A null list, as when "itemUtils" is absent, leaves the previous adapter and
					// list in place.
					if (goodsShopList != null) {
						mAdapter = new RescueListAdapter(ctx, goodsShopList);
						listView.setAdapter(mAdapter);
					}
				} else if (pageNum > 1) {
					JSONObject oJsonObj = JSON.parseObject(responseInfo.result);
					String strItemUtils = oJsonObj.getString("itemUtils");
					List<GoodsShop> pageTemp = JSON.parseArray(strItemUtils, GoodsShop.class);
					// An empty page appends nothing, yet the adapter is still notified and pageNum
					// stays raised.
					if (pageTemp != null && pageTemp.size() > 0) {
						goodsShopList.addAll(pageTemp);
					}
					mAdapter.notifyDataSetChanged();
				}
				// Ends the refresh indicator in both branches; without it the list stays in its
				// refreshing state.
				listView.onRefreshComplete();
				dismissLoadProgress();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				// Example: a pull-up from 2 to 3 fails, pageNum returns to 2, and the next pull-up
				// asks for 3 again. Page 1 is never lowered.
				if (pageNum > 1) pageNum--;
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				getGoodsShopData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				getGoodsShopData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
