/*
 * Lists nearby shops page by page, using a GET request built from the application's stored
 * longitude and latitude, a radius of 5000, and the pageNum and pageSize fields. onCreate creates
 * the list and its adapter before the first request, because the response callback notifies that
 * adapter. A pull down resets pageNum to 1 and replaces shopList; a pull up increments it and
 * appends the returned records. Tapping a row opens GoodsShopActivity with that shop's id.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommissionListViewAdapter;
import com.briralin.carspiner.bean.Shop;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CommissionActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    private PullToRefreshListView mListView;
    private CommissionListViewAdapter mAdapter;

    /**
     * Shared with the adapter: changes made here appear after notifyDataSetChanged.
     */
    private List<Shop> shopList = new ArrayList<>();
    /**
     * Page to request next: a pull down sets 1 and a pull up adds one.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String radius = "5000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);

        initViews();
        getShop();
        setListener();
    }

    private void getShop() {
        String url = "http://api.example:8089/" + "shopApp/getNearbyShop?pageNum=" + pageNum
                + "&pageSize=" + pageSize + "&lng=" + MyApplication.longitude + "&lat="
                + MyApplication.latitude + "&radius=" + radius;

        // Only the first request in onCreate has no pull behind it; every later call comes from
        // the refresh listener.
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Page 1 replaces the list, and any later page is added to its end.
                if (pageNum == 1) {

                    // The body's "pageBean" field is parsed again as a Shop, and its record list
                    // holds this page's shops.
                    String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
                    List<Shop> pageTemp = JSON.parseObject(strPageBean, Shop.class).getRecordList();

                    // An empty or missing first page keeps the old list. Otherwise the list is
                    // rebuilt with an empty Shop first, ahead of the records.
                    if (pageTemp != null && pageTemp.size() > 0) {
                        shopList.clear();
                        shopList.add(new Shop());
                        shopList.addAll(pageTemp);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (pageNum > 1) {
                    String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
                    List<Shop> pageTemp = JSON.parseObject(strPageBean, Shop.class).getRecordList();

                    if (pageTemp != null && pageTemp.size() > 0) {
                        shopList.addAll(pageTemp);
                    }

                    mAdapter.notifyDataSetChanged();
                }
                // Ends the pull indicator for either kind of page.
                mListView.onRefreshComplete();
                dismissLoadProgress();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the pull indicator is ended and shopList is left unchanged.
                mListView.onRefreshComplete();
                Util.showToast(ctx, "网络连接错误");
            }
        });

    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Lets the user keep scrolling the list while a request is running.
        mListView.setScrollingWhileRefreshingEnabled(true);
        mAdapter = new CommissionListViewAdapter(this, shopList);
        mListView.setAdapter(mAdapter);
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getShop();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, pageNum 1 becomes 2, and the request carries pageNum=2 with
                // pageSize=10.
                pageNum++;
                getShop();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, GoodsShopActivity.class);
                // PullToRefreshListView's inner ListView counts its loading header as row 0, so
                // position - 1 is the index into shopList.
                String shopid = shopList.get(position - 1).getId();
                // With a null id the activity still starts, just without the "shopid" extra.
                if (shopid != null) {
                    intent.putExtra("shopid", shopid);
                }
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
