/*
 * Shows the signed-in user's transaction records as a paged pull-to-refresh list, and opens a
 * detail screen for a tapped row. onCreate requests page 1 with the stored token. Pulling down
 * resets pageNum to 1, pulling up advances it, and every request reports back through the same
 * handler. The handler either rebuilds the list and adapter for page 1 or appends a later page to
 * data, then always ends the refresh and hides the progress. pageNum is the shared state that
 * tells the handler which case a reply belongs to, so it must be set before each request.
 */
package com.briralin.carspiner.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.entity.TradeRecord;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ParseUtil;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class TradeRecordActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listView;
	private CommonAdapter<TradeRecord> adapter;
	private ArrayList<TradeRecord> data;
	ArrayList<TradeRecord> nextPage;
	private ImageButton ibBack;
	/**
	 * One-based page counter, sent as a string with each request; only the pull listeners change
	 * it, and the handler rolls it back when a later page fails to parse.
	 */
	private int pageNum = 1;
	/**
	 * Sent as a string with every request, asking for ten records per page.
	 */
	private String pageSize = "10";
	private String tokenContent;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is turned into text before the switch, so every message this handler
			// receives must carry a non-null obj.
			String strJson = msg.obj.toString();
			switch (msg.what) {
			case Constants.GET_TRANSACTION_RECORDS_URL_FLAG:
				// 获取服务器数据成功，处理结果集
				// A later page while there is no list yet (the first page failed) becomes the list.
				if (pageNum == 1 || data == null) {
					data = (ArrayList<TradeRecord>) ParseUtil
							.getTradeRecord(strJson);

					// A new adapter is built over the fresh list each time page 1 arrives, so a
					// pull-down replaces the rows instead of appending to them.
					adapter = new CommonAdapter<TradeRecord>(ctx, data,
							R.layout.adapter_listview_trade_record) {

						@Override
						public void convert(ViewHolder holder,
								TradeRecord tradeRecord) {
							holder.setText(R.id.textView_title,
									tradeRecord.getGood());
							holder.setText(R.id.textView_status,
									tradeRecord.getCurrentStatus());
							holder.setText(R.id.textView_date,
									tradeRecord.getTransactionTime());
							// 收入, 消费
							if (tradeRecord.getTransactionType().equals("1")) {
								holder.setText(R.id.textView_money, "+"
										+ tradeRecord.getPrice());
							} else {
								holder.setText(R.id.textView_money, "-"
										+ tradeRecord.getPrice());
							}
						}
					};
					listView.setAdapter(adapter);
				} else if (pageNum > 1) {
					nextPage = (ArrayList<TradeRecord>) ParseUtil
							.getTradeRecord(strJson);
					// A failed page parses to null and is asked for again on the next pull.
					if (nextPage == null) {
						pageNum--;
					}
					// The null check in the loop condition lets a failed page fall through to
					// notifyDataSetChanged without adding rows.
					for (int i = 0; nextPage != null && i < nextPage.size(); i++) {
						data.add(nextPage.get(i));
					}
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
			// 完成刷新
			listView.onRefreshComplete();
			dismissLoadProgress();
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_record);
		tokenContent = Util.readTokenContent(ctx);
		// The request is sent before initViews, but the handler runs on the main thread, so its
		// reply cannot be handled until onCreate has returned and listView has been found.
		HttpRequestUtils.getTransactionRecords(tokenContent, pageNum + "",
				pageSize, handler, Constants.GET_TRANSACTION_RECORDS_URL_FLAG, ctx);
		showLoadProgress();
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);

		// 下拉刷新,上拉加载更多
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				HttpRequestUtils.getTransactionRecords(tokenContent, pageNum
						+ "", pageSize, handler,
						Constants.GET_TRANSACTION_RECORDS_URL_FLAG, ctx);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				HttpRequestUtils.getTransactionRecords(tokenContent, pageNum
						+ "", pageSize, handler,
						Constants.GET_TRANSACTION_RECORDS_URL_FLAG, ctx);
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ctx, TradeRecordDetailActivity.class);
				// List positions are one ahead of data indices, so the first record is at position
				// 1; the record travels as a Serializable extra that TradeRecordDetailActivity
				// reads back.
				intent.putExtra("tradeRecord", data.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		default:
			break;
		}
	}
}
