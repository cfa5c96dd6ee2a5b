/*
 * A fragment that fetches shops near the device's stored coordinates, pages through them with
 * pull-to-refresh, and switches between three tab buttons, each paired with a list. onCreateView
 * inflates the layout, looks up the views, sends the request for page 1 and then wires the
 * listeners. Pull-down resets pageNum to 1 and pull-up raises it before calling getShop, and a
 * failed request, an empty later page or a missing location steps it back. One adapter over
 * shopList is shared by all three lists, so switching tabs only changes which list is visible.
 */
package com.briralin.carspiner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.CarFriendActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Shop;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class FindFrangment extends Fragment implements View.OnClickListener {
    /**
     * Three tab buttons whose indexes match positions in lvViews, so button i pairs with list i;
     * the one at currentBtnIndex is drawn selected.
     */
    private Button[] btnArray = new Button[3];// 标签按钮数组
    /**
     * The three lists in tab order, so they can be hidden or shown by button index.
     */
    private ArrayList<ListView> lvViews;
    ListView tabListView1, tabListView2, tabListView3;
    /**
     * Index of the tab now shown; onClick deselects and hides this one before showing the chosen
     * one.
     */
    private int currentBtnIndex = 0;// 当前按钮数组下标
    /**
     * Set from the clicked button or the selected page, then copied into currentBtnIndex once the
     * switch is done.
     */
    private int selectedBtnIndex;

    private View view;
    private PullToRefreshScrollView scrollView;
    private ImageView ivRescue;
    private ImageView ivMaintain;
    private ImageView ivNurse;
    private ImageView ivCarProduct;

    /**
     * One-based page asked for next; the refresh listener changes it before getShop runs, and
     * onSuccess reads it when the response arrives rather than when the request was sent.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Search radius, sent as text in the query string.
     */
    private String radius = "5000";

    private Context ctx;
    /**
     * List given to the adapter; later pages are appended to it, and item clicks index into it by
     * position.
     */
    private List<Shop> shopList;
    /**
     * Stays null until a first page with a non-null record list arrives.
     */
    private CommonAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find, null);
        ctx = getActivity();
        // initviews must run first: getShop's no-location branch calls scrollView at once, and its
        // success branch sets adapters on the lists.
        initviews();
        getShop();
        setListener();
        return view;
    }

    /**
     * Builds a GET query from the paging fields and coordinates; for example pageNum 2, pageSize
     * 10 and radius "5000" give pageNum=2&pageSize=10&lng=…&lat=…&radius=5000.
     */
    private void getShop() {
        // Both coordinates must be non-empty strings, or no request is sent at all.
        if (!"".equals(MyApplication.longitude) && !"".equals(MyApplication.latitude)) {
            String url = "http://api.example:8089/shopApp/getNearbyShop?pageNum=" + pageNum + "&pageSize=" + pageSize + "&lng=" + MyApplication.longitude + "&lat="
                    + MyApplication.latitude + "&radius=" + radius;
            HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    // The first page (or any page while no list is shown yet) builds a new adapter
                    // over the freshly parsed list, so a pull-down reload discards earlier pages.
                    if (pageNum == 1 || mAdapter == null) {
                        // The response's "pageBean" field is read as a string and parsed a second
                        // time into the page type, whose record list holds the shops.
                        String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
                        shopList = JSON.parseObject(strPageBean, Shop.class).getRecordList();

                        // A null record list leaves mAdapter and the lists as they were.
                        if (shopList != null) {
                            mAdapter = new CommonAdapter<Shop>(ctx, shopList, R.layout.adapter_listview_find_item_1) {
                                @Override
                                public void convert(ViewHolder holder, Shop shop) {
                                    holder.setText(R.id.textView_name, shop.getName());
                                    holder.setText(R.id.textView_address, shop.getAddress());
                                    // Grade is shown with the "分" suffix and distance with "m",
                                    // and the same grade also sets the rating bar.
                                    holder.setText(R.id.textView_grade, shop.getGrade() + "分");
                                    holder.setText(R.id.textView_distance, shop.getDistance() + "m");
                                    ((RatingBar) holder.getView(R.id.ratingBar)).setRating(Float.valueOf(shop.getGrade()));

                                    // A non-empty logo path is appended to the server base
                                    // address; an empty one shows the placeholder drawable.
                                    if (!shop.getLogo().isEmpty()) {
                                        ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView), "http://api.example:8089/" + shop.getLogo(), null);
                                    } else {
                                        ((ImageView) holder.getView(R.id.imageView)).setImageDrawable(ctx.getResources().getDrawable(R.drawable
                                                .addpic_img));
                                    }
                                }
                            };

                            // The same adapter instance backs all three lists, so each tab shows
                            // identical rows.
                            tabListView1.setAdapter(mAdapter);
                            tabListView2.setAdapter(mAdapter);
                            tabListView3.setAdapter(mAdapter);

                        }

                    } else if (pageNum > 1) {

                        String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
                        List<Shop> pageTemp = JSON.parseObject(strPageBean, Shop.class).getRecordList();
                        // A null or empty page leaves the list and adapter as they were, and the
                        // page number steps back so the next pull-up asks for that page again.
                        if (pageTemp != null && pageTemp.size() > 0) {
                            // The page is appended to shopList, the list handed to the adapter,
                            // and the adapter is then notified to redraw.
                            shopList.addAll(pageTemp);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            pageNum -= 1;
                        }

                    }
                    // Ends the pull indicator for both the first-page and later-page branches.
                    scrollView.onRefreshComplete();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    scrollView.onRefreshComplete();
                    // Undoes a pull-up's increment so the next pull-up retries the same page; page
                    // 1 is never lowered.
                    if (pageNum > 1) pageNum -= 1;
                    Util.showToast(ctx, "网络连接错误");
                }
            });
        } else {
            // Without a location no request is made, so the pending refresh is ended here instead.
            scrollView.onRefreshComplete();
            if (pageNum > 1) pageNum -= 1;
            Util.showToast(ctx, "位置获取失败，请重新获取");
        }

    }

    /**
     * 实例化控件
     */
    private void initviews() {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout1);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();

        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        // BOTH lets the user pull down and pull up, which drives the two callbacks set in
        // setListener.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setScrollingWhileRefreshingEnabled(true);

        ivRescue = (ImageView) view.findViewById(R.id.imageView_rescue);
        ivMaintain = (ImageView) view.findViewById(R.id.imageView_maintain);
        ivCarProduct = (ImageView) view.findViewById(R.id.iv_CarProduct);
        ivNurse = (ImageView) view.findViewById(R.id.imageView_nurse);

        tabListView1 = (ListView) view.findViewById(R.id.listView1);
        tabListView2 = (ListView) view.findViewById(R.id.listView2);
        tabListView3 = (ListView) view.findViewById(R.id.listView3);
        lvViews = new ArrayList<ListView>();
        lvViews.add(tabListView1);
        lvViews.add(tabListView2);
        lvViews.add(tabListView3);

        btnArray[0] = (Button) view.findViewById(R.id.button0);
        btnArray[1] = (Button) view.findViewById(R.id.button1);
        btnArray[2] = (Button) view.findViewById(R.id.button2);

        // Button 0 starts selected; which list is visible at start comes from the layout, not from
        // this method.
        btnArray[currentBtnIndex].setSelected(true); // 默认第1项按钮选择

    }

    /**
     * 控件事件监听
     */
    private void setListener() {
        ivRescue.setOnClickListener(this);
        ivMaintain.setOnClickListener(this);
        ivCarProduct.setOnClickListener(this);
        ivNurse.setOnClickListener(this);

        // All buttons and images share this fragment as their listener, and onClick tells them
        // apart by view id.
        for (Button btn : btnArray) {// 为每个按钮添加事件监听
            btn.setOnClickListener(this);
        }

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down always reloads from the first page, which makes onSuccess rebuild
                // the adapter.
                pageNum = 1;
                getShop();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised before the request; getShop lowers it again if that page cannot be
                // loaded.
                pageNum += 1;
                getShop();
            }
        });

        // Only the first list opens a shop; the clicked position indexes shopList directly, and
        // the "shopid" extra is added only when the id is non-null.
        tabListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, GoodsShopActivity.class);
                String shopid = shopList.get(position).getId();
                if (shopid != null) {
                    intent.putExtra("shopid", shopid);
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Filled only for the four image ids; for tab buttons it stays unused.
        Intent intent = new Intent();
        // First pass: pick the target activity for an image, or the tab index for a button.
        switch (v.getId()) {
            case R.id.button0:
                selectedBtnIndex = 0;
                break;
            case R.id.button1:
                selectedBtnIndex = 1;
                break;
            case R.id.button2:
                selectedBtnIndex = 2;
                break;
            case R.id.iv_CarProduct:
                intent.setClass(getActivity(), CarProductActivity.class);
                break;
            case R.id.imageView_rescue:
                intent.setClass(getActivity(), RescueActivity.class);
                intent.putExtra("from", "Rescue");
                break;
            case R.id.imageView_maintain:
                intent.setClass(getActivity(), RescueActivity.class);
                intent.putExtra("from", "CarMaintain");
                break;
            case R.id.imageView_nurse:
                intent.setClass(ctx, CarFriendActivity.class);
                break;
        }

        // Second pass: the image ids start their activity and every other id is a tab button. For
        // example, with tab 0 shown, a click on button2 deselects button0, selects button2, hides
        // listView1, shows listView3 and sets currentBtnIndex to 2.
        switch (v.getId()) {
            case R.id.iv_CarProduct:
            case R.id.imageView_rescue:
            case R.id.imageView_maintain:
            case R.id.imageView_nurse:
                startActivity(intent);
                break;
            default:
                btnArray[currentBtnIndex].setSelected(false);
                btnArray[selectedBtnIndex].setSelected(true);

                lvViews.get(currentBtnIndex).setVisibility(View.GONE);
                lvViews.get(selectedBtnIndex).setVisibility(View.VISIBLE);
                currentBtnIndex = selectedBtnIndex;
                break;
        }

    }

    /**
     * pageview的监听
     */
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

            // Deselects before selecting, so the same index stays selected when the page does not
            // change.
            btnArray[currentBtnIndex].setSelected(false);
            btnArray[selectedBtnIndex].setSelected(true);
            currentBtnIndex = selectedBtnIndex;

        }
    }

    /**
     * pageview的适配器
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
            // Removes the page view that instantiateItem added, given back as the key object.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the list for this position and returns that same view, which isViewFromObject
            // matches by identity.
            container.addView(lvViews.get(position));
            return lvViews.get(position);
        }

    }
}
