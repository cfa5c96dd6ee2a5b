/*
 * Shows a paged product list for one service category, picked by the title in the launching
 * Intent, inside a three-page ViewPager whose pages are tied to three tab buttons. onCreate maps
 * the title to a type code and asks HttpRequestUtils for page 1. The reply arrives as a Message on
 * the handler, which parses it with CarRankDao and either builds the adapter for page 1 or appends
 * later pages to rankList. Pull-down resets pageNum to 1 and pull-up increments it before each
 * request. Button clicks and page swipes both keep currentBtnIndex and the highlighted button in
 * step with the visible page.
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
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.CarRankDao;
import com.briralin.carspiner.entity.CarRank;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CommissionDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    ListView secondListView;
    ListView thirdListView;
    PullToRefreshListView pullRefreshListView;
    /**
     * Tab buttons; button i corresponds to ViewPager page i, so onClick and onPageSelected can use
     * the same index for both.
     */
    private Button[] btnArray = new Button[3];
    /**
     * Index of the button that is highlighted now; it starts at 0 so button0 and page 0 match on
     * launch.
     */
    private int currentBtnIndex = 0; // 当前选择btn的index
    /**
     * Target index set by onClick or onPageSelected, then copied into currentBtnIndex once the
     * highlight has moved.
     */
    private int selectedBtnIndex;
    ArrayList<String> data;
    private CommonAdapter<CarRank> mAdapter;
    /**
     * Page requested last. The handler compares it with 1 to choose between replacing and
     * appending, so it must already hold the requested page when the reply comes in.
     */
    private int pageNum = 1;
    /**
     * Backing list of the shared adapter and the list the item click reads from; page 1 replaces
     * it and later pages add to it.
     */
    List<CarRank> rankList = new ArrayList<CarRank>();
    List<CarRank> pageTemp;
    private ViewPager viewPager;
    private String strType;
    private ArrayList<View> lvViews;
    private String title = "";

    /**
     * Receives HttpRequestUtils replies whose what is Constants.ITEMS_URL_FLAG and whose obj holds
     * the response text. It is created while the activity is built on the main thread, so messages
     * are handled on the main looper, where the list views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ITEMS_URL_FLAG:
                    // A first page rebuilds the adapter around a fresh list, so a pull-down
                    // refresh drops everything loaded before; if CarRankDao returns null, the old
                    // adapter stays in place.
                    if (pageNum == 1) {
                        rankList = new CarRankDao().getCarRank(msg.obj.toString());
                        if (rankList != null) {
                            mAdapter = new CommonAdapter<CarRank>(CommissionDetailActivity.this, rankList, R.layout.adapter_listview_car_product) {
                                @Override
                                public void convert(ViewHolder holder, CarRank t) {
                                    holder.setText(R.id.textView_title, t.getTitle());
                                    holder.setText(R.id.textView_sale_num, "已售：" + t.getSaleNum());
                                    holder.setText(R.id.textView_price, "￥" + t.getPrice());
                                    String imgUrl = t.getPic();
                                    if (imgUrl != null) {
                                        BitmapUtils bitmapUtils = new BitmapUtils(ctx);
                                        // The item's pic is a relative path, appended to the app
                                        // server base address before it is loaded into the row's
                                        // image view.
                                        bitmapUtils.display(holder.getView(R.id.imageView_pic), "http://app.example:8089/" + imgUrl);
                                    }
                                }
                            };
                            // One adapter instance is set on all three pages, so every page shows
                            // the same rankList.
                            pullRefreshListView.setAdapter(mAdapter);

                            secondListView.setAdapter(mAdapter);
                            thirdListView.setAdapter(mAdapter);
                        }
                    } else if (pageNum > 1) {
                        // Later pages are appended to rankList in order, for example page 3 with
                        // 10 items grows a 20-item list to 30; a null or empty page adds nothing,
                        // but the adapter is still notified.
                        pageTemp = new CarRankDao().getCarRank(msg.obj.toString());
                        if (pageTemp != null && pageTemp.size() > 0) {
                            for (int i = 0; i < pageTemp.size(); i++) {
                                rankList.add(pageTemp.get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Both branches end here, so the pull indicator and the loading dialog close
                    // whatever page was requested.
                    pullRefreshListView.onRefreshComplete();
                    dismissLoadProgress();
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CommissionDetailActivity.this, GoodsDetailActivity.class);
            // The position from the pull-to-refresh list counts its header row, so position-1 maps
            // the tapped row to its rankList index; the first item arrives as position 1 and reads
            // rankList.get(0).
            intent.putExtra("itemid", rankList.get(position-1).getItemId());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_product);
        title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.textView_title)).setText(title);

        // Maps the four known titles to the type codes 5 to 8 that are sent with every request;
        // any other title leaves strType null.
        if ("代办上牌".equals(title)) {
            strType = "5";
        } else if ("代办理赔".equals(title)) {
            strType = "6";
        } else if ("代办年检".equals(title)) {
            strType = "7";
        } else if ("代办违章".equals(title)) {
            strType = "8";
        }

        data = new ArrayList<String>();
        for (int i = 100; i < 112; i++) {
            String s = String.valueOf(i);
            data.add(s);
        }
        initViews();
        setListener();
        // The first load uses pageNum 1, so the reply takes the adapter-building branch;
        // showLoadProgress here pairs with dismissLoadProgress in the handler.
        HttpRequestUtils.getCarRank(strType, "" + pageNum, handler, Constants.ITEMS_URL_FLAG, CommissionDetailActivity.this);
        showLoadProgress();
    }

    /**
     * 初始化布局View
     */
    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        // The three pages are built in code rather than from the layout and kept in lvViews, which
        // MyPagerAdapter hands to the ViewPager by position.
        pullRefreshListView = new PullToRefreshListView(this);
        secondListView = new ListView(this);
        thirdListView = new ListView(this);
        // BOTH turns on pull-down and pull-up, which drive the two refresh callbacks set in
        // setListener; only this first page gets refresh and item clicks.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        lvViews = new ArrayList<View>();
        lvViews.add(pullRefreshListView);
        lvViews.add(secondListView);
        lvViews.add(thirdListView);
        btnArray[0] = (Button) findViewById(R.id.button0);
        btnArray[1] = (Button) findViewById(R.id.button1);
        btnArray[2] = (Button) findViewById(R.id.button2);
        btnArray[currentBtnIndex].setSelected(true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagerAdapter());
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        for (Button btn : btnArray) {
            btn.setOnClickListener(this);
        }
        pullRefreshListView.setOnItemClickListener(listListener);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting pageNum back to 1 before the request makes the handler replace the list
                // instead of appending.
                pageNum = 1;
                HttpRequestUtils.getCarRank(strType, "" + pageNum, handler, Constants.ITEMS_URL_FLAG, ctx);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum is incremented before the request so the reply is treated as the next
                // page; after pages 1 and 2, a pull-up asks for page 3.
                pageNum++;
                HttpRequestUtils.getCarRank(strType, "" + pageNum, handler, Constants.ITEMS_URL_FLAG, ctx);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                // return, not break, so finishing skips the pager and highlight updates below.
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
            default:
                break;
        }
        // Moves the pager to the chosen page, then moves the highlight from the old button to the
        // new one; for any other id selectedBtnIndex keeps its last value, so nothing visibly
        // changes.
        viewPager.setCurrentItem(selectedBtnIndex);
        btnArray[currentBtnIndex].setSelected(false);
        btnArray[selectedBtnIndex].setSelected(true);
        currentBtnIndex = selectedBtnIndex;
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return lvViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so an identity check is enough to
            // match a view to its key.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same three views are reused as pages; destroyItem removes a view from the
            // container so it can be added again here without a parent.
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
            // Keeps the tab highlight in step when the user swipes. The deselect, select and
            // remember steps are the same as in onClick, so running both for one change still
            // leaves only the selected button highlighted.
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

}
