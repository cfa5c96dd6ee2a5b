/*
 * Lists the user's coupons page by page in a pull-to-refresh list. getCoupon sends a GET with the
 * token, pageNum and pageSize through the shared HttpXutils client. onSuccess parses the reply
 * with fastjson and either builds the adapter from the first page or appends later pages to
 * couponList. Pull-down resets pageNum to 1 and pull-up increments it before calling getCoupon, so
 * pageNum always names the page being requested.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Coupon;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 我的优惠券
 *
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private PullToRefreshListView listView;
	private CommonAdapter mAdapter;
	private int pageNum = 1;
	/**
	 * Sent as pageSize on every request and never changed.
	 */
	private int pageSize = 10;
	private List<Coupon> couponList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initViews();
		setListener();

		getCoupon();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		ibBack.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				getCoupon();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				getCoupon();
			}
		});
	}

	/**
	 * 获取优惠券
	 */
	private void getCoupon() {
		// tokenContent is inherited from BaseActivity, and pageNum is read here, so callers must
		// update it before calling.
		String url = "http://app.example:8089/couponApp/getCoupon?tokenContent=" + tokenContent + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
		HttpUtils httpUtils = HttpXutils.httpUtils;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Refresh state and progress are cleared first, so they end even when the reply
				// has no page bean or no records.
				listView.onRefreshComplete();
				dismissLoadProgress();
				List<Coupon> pageTemp = null;
				Coupon couponResult = JSON.parseObject(responseInfo.result, Coupon.class);
				if (couponResult != null) {
					if (couponResult.getPageBean() != null) {
						pageTemp = couponResult.getPageBean().getRecordList();
					}
					// Because of the mAdapter == null test, a later page still builds the adapter
					// when no first page was ever shown; for example, if page 1 failed and the
					// user then pulled up for page 2, that page is shown instead of being added to
					// a null couponList.
					if (pageNum == 1 || mAdapter == null) {
						if (pageTemp != null) {
							couponList = pageTemp;
							mAdapter = new CommonAdapter<Coupon>(ctx, couponList, R.layout.adapter_listview_coupon) {
								@Override
								public void convert(ViewHolder holder, Coupon coupon) {
									holder.setText(R.id.textView_end_time, coupon.getEndTime() + "到期");

									holder.setText(R.id.textView_money, coupon.getMoney() + "元抵用券");
									holder.setText(R.id.textView_name, coupon.getName());
								}
							};
							listView.setAdapter(mAdapter);
						}
					} else if (pageNum > 1) {
						// Later pages are appended in order; a null or empty page leaves the list
						// and the adapter untouched.
						if (pageTemp != null && pageTemp.size() > 0) {
							couponList.addAll(pageTemp);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// On failure the pull indicator and progress are still cleared and a toast is
				// shown; the list keeps what it had.
				listView.onRefreshComplete();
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
		default:
			break;
		}
	}

}
