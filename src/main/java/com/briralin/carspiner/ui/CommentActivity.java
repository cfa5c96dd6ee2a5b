/*
 * Shows an item's comments in four tabs, each a pull-to-refresh list paged inside a ViewPager,
 * with four header buttons kept in step with the pager. onCreate reads the item id, builds the
 * four lists and, when the id is non-empty, requests page "1" for every tab. Each response comes
 * back to the handler tagged with that tab's flag. CommentDao parses it, and the result replaces
 * the tab's adapter and count label. Pulling a list updates that tab's page string and sends a new
 * request through the same handler. Pager swipes and header clicks both move the selected state
 * through currentBtnIndex and selectedBtnIndex.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.GoodsDetail;
import com.briralin.carspiner.biz.CommentDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    /**
     * Header tab containers: slot i matches pager page i and slot i of tvUpArray and tvDownArray.
     */
    private RelativeLayout[] rlTvArray = new RelativeLayout[4];
    /**
     * tv0 to tv3 are the same views as tvUpArray[0] to tvUpArray[3]; the handler writes each tab's
     * comment count into them.
     */
    private TextView tv0, tv1, tv2, tv3;
    private TextView[] tvUpArray = new TextView[4];
    private TextView[] tvDownArray = new TextView[4];
    private ViewPager viewPager;

    /**
     * Index of the tab whose header views are selected; it starts at 0 so initViews highlights the
     * first tab.
     */
    private int currentBtnIndex = 0;
    /**
     * Target of a tab switch: onPageSelected and onClick both set it, move the selected state,
     * then copy it into currentBtnIndex.
     */
    private int selectedBtnIndex;

    /**
     * v1 to v4 serve tabs 0 to 3 in order, so v2 is tab 1, paired with EVALUATE_URL_FLAG1 and
     * tab1Page.
     */
    PullToRefreshListView v1, v2, v3, v4;
    /**
     * The ViewPager's pages in tab order; MyPagerAdapter takes both its count and its views from
     * this list.
     */
    private ArrayList<PullToRefreshListView> lvViews;
    /**
     * Latest parsed page for each tab; a response replaces it rather than appending, so after a
     * pull up the list shows only the newly fetched page.
     */
    List<GoodsDetail> data0, data1, data2, data3;
    /**
     * Item id from the "itemid" extra, sent with every comment request.
     */
    String itemId;

    // message codes: 1012 -> tab 0, 1009 -> tab 1, 1010 -> tab 2, 1011 -> tab 3
    private Handler handler = new Handler() {
        // Each case parses the response text in msg.obj into that tab's list, then refreshes only
        // that tab's label and list.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Constants.EVALUATE_URL_FLAG1:
                    data1 = new CommentDao().getComment(msg.obj.toString());
                    List<GoodsDetail> tab1Copy = new ArrayList<GoodsDetail>();
                    // An empty result leaves the tab's count and the list's previous adapter in
                    // place.
                    if (data1.size() > 0) {
                        tab1Copy.addAll(data1);
                        // The count label is read from the first comment only; a null count leaves
                        // the previous label in place.
                        if (tab1Copy.get(0).getContentNum() != null) {
                            tv1.setText(tab1Copy.get(0).getContentNum());
                        }
                        v2.setAdapter(new MyListAdapter(data1));
                        // onRefreshComplete runs on both branches, so the pull indicator is
                        // dismissed even when the page came back empty.
                        v2.onRefreshComplete();
                    } else {
                        v2.onRefreshComplete();
                    }
                    break;
                case Constants.EVALUATE_URL_FLAG2:
                    data2 = new CommentDao().getComment(msg.obj.toString());
                    List<GoodsDetail> tab2Copy = new ArrayList<GoodsDetail>();
                    if (data2.size() > 0) {
                        tab2Copy.addAll(data2);
                        if (tab2Copy.get(0).getContentNum() != null) {
                            tv2.setText(tab2Copy.get(0).getContentNum());
                        }
                        v3.setAdapter(new MyListAdapter(tab2Copy));
                        v3.onRefreshComplete();
                    } else {
                        v3.onRefreshComplete();
                    }
                    break;
                case Constants.EVALUATE_URL_FLAG3:
                    data3 = new CommentDao().getComment(msg.obj.toString());
                    List<GoodsDetail> tab3Copy = new ArrayList<GoodsDetail>();
                    if (data3.size() > 0) {
                        tab3Copy.addAll(data3);
                        if (tab3Copy.get(0).getContentNum() != null) {
                            tv3.setText(tab3Copy.get(0).getContentNum());
                        }
                        v4.setAdapter(new MyListAdapter(tab3Copy));
                        v4.onRefreshComplete();
                    } else {
                        v4.onRefreshComplete();
                    }
                    break;
                case Constants.EVALUATE_URL_FLAG0:
                    // Only tab 0 logs its raw response before parsing.
                    showLog(msg.obj.toString());
                    data0 = new CommentDao().getComment(msg.obj.toString());
                    List<GoodsDetail> tab0Copy = new ArrayList<GoodsDetail>();
                    if (data0.size() > 0) {
                        tab0Copy.addAll(data0);
                        if (tab0Copy.get(0).getContentNum() != null) {
                            tv0.setText(tab0Copy.get(0).getContentNum());
                        }
                        v1.setAdapter(new MyListAdapter(tab0Copy));
                        v1.onRefreshComplete();
                    } else {
                        v1.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Page numbers are kept as strings because getEvaluate takes the page that way. A pull up
     * parses the value, adds one and stores it back, so "1" becomes "2"; a pull down sets "1".
     */
    String tab0Page = "1";
    String tab1Page = "1";
    String tab2Page = "1";
    String tab3Page = "1";

    /**
     * The four lists must exist before initViews, because the pager adapter installed there reads
     * lvViews.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        itemId = getIntent().getStringExtra("itemid");
        v1 = new PullToRefreshListView(this);
        v2 = new PullToRefreshListView(this);
        v3 = new PullToRefreshListView(this);
        v4 = new PullToRefreshListView(this);
        // Mode.BOTH allows pulls from both ends; each list's single refresh listener tells them
        // apart through pageAfter.
        v1.setMode(PullToRefreshBase.Mode.BOTH);
        v2.setMode(PullToRefreshBase.Mode.BOTH);
        v3.setMode(PullToRefreshBase.Mode.BOTH);
        v4.setMode(PullToRefreshBase.Mode.BOTH);

        lvViews = new ArrayList<PullToRefreshListView>();
        lvViews.add(v1);
        lvViews.add(v2);
        lvViews.add(v3);
        lvViews.add(v4);

        initViews();
        setListener();

        // An empty id sends no request, and every tab stays blank.
        if (!itemId.isEmpty()) {
            // The third argument is the tab index 0 to 3. It is paired with the flag the handler
            // switches on, so each response reaches the right list.
            HttpRequestUtils.getEvaluate("1", itemId, 0, handler,
                    Constants.EVALUATE_URL_FLAG0, ctx);
            HttpRequestUtils.getEvaluate("1", itemId, 1, handler,
                    Constants.EVALUATE_URL_FLAG1, ctx);
            HttpRequestUtils.getEvaluate("1", itemId, 2, handler,
                    Constants.EVALUATE_URL_FLAG2, ctx);
            HttpRequestUtils.getEvaluate("1", itemId, 3, handler,
                    Constants.EVALUATE_URL_FLAG3, ctx);
        }
    }

    /**
     * Looks up the header views and installs the pager adapter; it needs lvViews filled first and
     * must run before setListener attaches listeners to these views.
     */
    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);

        rlTvArray[0] = (RelativeLayout) findViewById(R.id.relativeLayout_0);
        rlTvArray[1] = (RelativeLayout) findViewById(R.id.relativeLayout_1);
        rlTvArray[2] = (RelativeLayout) findViewById(R.id.relativeLayout_2);
        rlTvArray[3] = (RelativeLayout) findViewById(R.id.relativeLayout_3);

        tv0 = (TextView) findViewById(R.id.textView_00);
        tv1 = (TextView) findViewById(R.id.textView_10);
        tv2 = (TextView) findViewById(R.id.textView_20);
        tv3 = (TextView) findViewById(R.id.textView_30);

        tvUpArray[0] = (TextView) findViewById(R.id.textView_00);
        tvUpArray[1] = (TextView) findViewById(R.id.textView_10);
        tvUpArray[2] = (TextView) findViewById(R.id.textView_20);
        tvUpArray[3] = (TextView) findViewById(R.id.textView_30);
        // Marks tab 0's upper and lower labels selected at start, matching the pager's first page.
        tvUpArray[currentBtnIndex].setSelected(true);

        tvDownArray[0] = (TextView) findViewById(R.id.textView_01);
        tvDownArray[1] = (TextView) findViewById(R.id.textView_11);
        tvDownArray[2] = (TextView) findViewById(R.id.textView_21);
        tvDownArray[3] = (TextView) findViewById(R.id.textView_31);
        tvDownArray[currentBtnIndex].setSelected(true);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagerAdapter());// 适配器pager
    }

    /**
     * Wires the back button, the header clicks, pager swipes and the four lists' pulls; every
     * tab-switch path updates the same two index fields.
     */
    private void setListener() {

        ibBack.setOnClickListener(this);

        for (RelativeLayout layout : rlTvArray) {
            layout.setOnClickListener(this);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the page position to a tab index; getCount returns four, so only positions
                // 0 to 3 arrive here.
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

                    default:
                        break;
                }
                // The old tab is cleared before the new one is set, so when both indexes are equal
                // the tab stays selected.
                tvUpArray[currentBtnIndex].setSelected(false);
                tvUpArray[selectedBtnIndex].setSelected(true);
                tvDownArray[currentBtnIndex].setSelected(false);
                tvDownArray[selectedBtnIndex].setSelected(true);
                currentBtnIndex = selectedBtnIndex;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Both pull directions (Mode.BOTH) call this listener: a pull down reloads the first page,
        // a pull up asks for the next one.
        v1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, a pull up with tab0Page "2" stores and requests "3"; a pull down
                // stores and requests "1".
                tab0Page = pageAfter(refreshView, tab0Page);
                HttpRequestUtils
                        .getEvaluate(tab0Page, itemId, 0, handler,
                                Constants.EVALUATE_URL_FLAG0, CommentActivity.this);
            }
        });

        v2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                tab1Page = pageAfter(refreshView, tab1Page);
                HttpRequestUtils
                        .getEvaluate(tab1Page, itemId, 1, handler,
                                Constants.EVALUATE_URL_FLAG1, CommentActivity.this);
            }
        });

        v3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                tab2Page = pageAfter(refreshView, tab2Page);
                HttpRequestUtils
                        .getEvaluate(tab2Page, itemId, 2, handler,
                                Constants.EVALUATE_URL_FLAG2, CommentActivity.this);
            }
        });

        v4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                tab3Page = pageAfter(refreshView, tab3Page);
                HttpRequestUtils
                        .getEvaluate(tab3Page, itemId, 3, handler,
                                Constants.EVALUATE_URL_FLAG3, CommentActivity.this);
            }
        });
    }

    /** The page a pull asks for: "1" for a pull down, the one after page for a pull up. */
    private static String pageAfter(PullToRefreshBase<ListView> refreshView, String page) {
        // Any mode other than PULL_FROM_START counts as a pull up. The page only holds "1" or
        // values this method returned, so parseInt gets a decimal integer; page "4" on a pull up
        // gives "5".
        return refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START
                ? "1" : (Integer.parseInt(page) + 1) + "";
    }

    @Override
    public void onClick(View v) {
        // Back finishes and returns before the tab code runs. An unmatched id keeps the previous
        // selectedBtnIndex, so the current tab is simply reselected.
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                return;
            case R.id.relativeLayout_0:
                selectedBtnIndex = 0;
                break;
            case R.id.relativeLayout_1:
                selectedBtnIndex = 1;
                break;
            case R.id.relativeLayout_2:
                selectedBtnIndex = 2;
                break;
            case R.id.relativeLayout_3:
                selectedBtnIndex = 3;
                break;
            default:
                break;
        }

        // The pager's listener may also run onPageSelected for this change; it applies the same
        // index, so only the chosen tab ends up selected.
        viewPager.setCurrentItem(selectedBtnIndex);
        tvUpArray[currentBtnIndex].setSelected(false);
        tvUpArray[selectedBtnIndex].setSelected(true);
        tvDownArray[currentBtnIndex].setSelected(false);
        tvDownArray[selectedBtnIndex].setSelected(true);
        currentBtnIndex = selectedBtnIndex;
    }

    /** ViewPager的适配器 */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * One page per list, four in all.
         */
        @Override
        public int getCount() {
            return lvViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the list views themselves, so the key returned by instantiateItem is the
            // view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the same PullToRefreshListView is added back later with
            // its adapter and data intact.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the list itself as the page key, which isViewFromObject compares by
            // identity.
            container.addView(lvViews.get(position));
            return lvViews.get(position);
        }

    }

    /**
     * Binds one tab's comments to rows. It keeps the list it was given, so each response installs
     * a new adapter rather than changing this one.
     */
    class MyListAdapter extends BaseAdapter {

        List<GoodsDetail> data;

        public MyListAdapter(List<GoodsDetail> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views only when no recycled row is offered; a recycled row
            // reuses the ViewHolder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.adapter_listview_comment, null);
                holder = new ViewHolder();
                holder.ivHead = (CircleImageView) convertView.findViewById(R.id.imageView_head);
                holder.rbGrade = (RatingBar) convertView.findViewById(R.id.ratingBar);
                holder.tvBuyTime = (TextView) convertView.findViewById(R.id.tv_bycar_time);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_car_content);
                holder.tvCreatTime = (TextView) convertView.findViewById(R.id.tv_car_time);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_nikename);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GoodsDetail goods = data.get(position);

            // The picture path is appended to the server base address and loaded into the round
            // head view by xUtils BitmapUtils.
            if (goods.getPic() != null) {
                String url = "http://api.example:8089/" + goods.getPic();
                BitmapUtils utils = new BitmapUtils(getApplicationContext());
                utils.display(holder.ivHead, url);
            }
            // Appending "" turns a null field into the text "null" instead of throwing.
            holder.tvName.setText(goods.getNikeName() + "");
            holder.tvBuyTime.setText(goods.getBuyTime() + "");
            holder.tvContent.setText(goods.getContent() + "");
            holder.tvCreatTime.setText(goods.getCreatTime() + "");
            if (goods.getGrade() != null) {
                // Grade must be a decimal integer string, or parseInt throws. The value is the
                // rating, so "4" fills four stars.
                holder.rbGrade.setRating(Integer.parseInt(goods.getGrade()));
            }
            return convertView;
        }

        /**
         * Caches one row's child views so getView looks them up once per inflated row.
         */
        private class ViewHolder {

            private CircleImageView ivHead;
            private TextView tvName, tvCreatTime, tvBuyTime, tvContent;
            private RatingBar rbGrade;
        }
    }
}
