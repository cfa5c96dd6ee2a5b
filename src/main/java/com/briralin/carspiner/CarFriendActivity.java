/*
 * Shows a paged feed of topics fetched over HTTP with the user's token, in a list that can be
 * pulled both ways. Pulling down sets pageNum to 1 and pulling up increments it. Both then call
 * getData, whose callback rebuilds the adapter over a fresh list for page 1 or appends to the
 * shared topicsList for later pages. Tapping a row opens CarCardActivity for the poster of that
 * topic. pageNum and topicsList are shared by the refresh listener, the item click handler and the
 * HTTP callback.
 */
package com.briralin.carspiner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.ui.CarCardActivity;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class CarFriendActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listView;
	private ImageButton ibBack;

	private CommonAdapter mAdapter;
	private List<Topics> topicsList;
	/**
	 * Page index sent to the server: 1 means replace the list, above 1 means append to it.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_friend);
		initView();
		// The first page is requested before the listeners are attached; the callback only touches
		// views that initView has already set up.
		getData();
		setListener();
	}

	private void initView() {
		ibBack = (ImageButton) this.findViewById(R.id.imageButton_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables the pull-down and pull-up gestures handled in setListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setScrollingWhileRefreshingEnabled(true);
	}

	private void getData() {
		// The query carries the token, pageSize and pageNum. With the defaults it asks for page 1
		// with 10 items.
		String url = "http://api.carapp.example:8089/userFriendApp/friendInterspace?tokenContent=" + tokenContent+"&pageSize="+pageSize+"&pageNum="+pageNum;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh animation and any progress dialog are ended on every reply,
						// even one that brings no topics.
						listView.onRefreshComplete();
						dismissLoadProgress();
						List<Topics> pageTemp = null;
						Topics topicPage = JSON.parseObject(
								responseInfo.result, Topics.class);
						if (topicPage != null) {
							if (topicPage.getTopics() != null) {
								pageTemp = topicPage.getTopics();
							}
							// For page 1 a new adapter is built over the returned list. If that
							// page is null, the current list and adapter stay as they were.
							if (pageNum == 1) {
								if (pageTemp != null) {
									topicsList = pageTemp;
									mAdapter = new CommonAdapter<Topics>(
											ctx, topicsList,
											R.layout.adapter_listview_car_friend) {

										@Override
										public void convert(ViewHolder holder,
												Topics t) {
											holder.setText(
													R.id.textView_name, t.getFormUser().getNikeName());
											holder.setText(R.id.textView_content,
													t.getContent());
											holder.setText(R.id.textView_yes,
													t.getPraiseCount());
											holder.setText(R.id.textView_back,
													t.getBackCount());
											// The avatar is loaded only when the poster has a
											// picture path, which is appended to the server's base
											// address.
											if(!t.getFormUser().getPic().isEmpty()){
											ImageUtils
													.loadNetWorkImage(
															holder.getView(R.id.imageView_head),
															"http://api.carapp.example:8089/"
																	+ t.getFormUser().getPic(),
															null);
											}
										}
									};
									listView.setAdapter(mAdapter);
								}
							} else if (pageNum > 1) {
								// A later page is appended to the same list the adapter holds, so
								// notifyDataSetChanged is enough. For example, page 2 adds rows 11
								// to 20.
								if (pageTemp != null && pageTemp.size() > 0) {
									topicsList.addAll(pageTemp);
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onRefreshComplete();
						dismissLoadProgress();
						// A failed request shows the generic failMsg inherited from BaseActivity.
						Util.showToast(ctx, failMsg);
					}
				});
	}

	private void setListener() {
		ibBack.setOnClickListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes the callback replace the list rather than append to
				// it.
				pageNum = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter advances before the request, so the callback sees pageNum above 1
				// and appends.
				pageNum++;
				getData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the pull-to-refresh header row
				Intent intent = new Intent(ctx, CarCardActivity.class);
				// The extras pass a source tag and the poster's user id to CarCardActivity.
				intent.putExtra("from", "carfriend");
				intent.putExtra("userId", topicsList.get(position-1)
						.getFormUser().getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button simply closes this screen.
		case R.id.imageButton_back:
			finish();
			break;
		default:
			break;
		}
	}
}
