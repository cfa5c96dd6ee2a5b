/*
 * Shows two paged friend lists in a ViewPager: the people the signed-in account follows and the
 * people who follow it. Each list is fetched from the server one page at a time and drawn through
 * a CommonAdapter. onCreate builds both pull-to-refresh lists before initViews attaches the pager
 * adapter, then requests the first page of each list and wires up the listeners. Pulling down
 * resets a list's page counter to 1, and the reply replaces its data and adapter. Pulling up
 * increments the counter, and the reply is appended to the existing data. The two tab buttons and
 * the pager stay in sync through currentBtnIndex, which both the click handler and the page-change
 * handler update.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.User;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车友
 */
public class MyCarFriendActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    private Button[] btnArray = new Button[2];
    /**
     * currentBtnIndex is the tab button currently drawn as selected; it starts at 0, so initViews
     * highlights the first tab. selectedBtnIndex holds the target index that a click or page
     * change computes before the highlight is moved.
     */
    private int currentBtnIndex = 0;
    private int selectedBtnIndex;
    private ViewPager viewPager;
    private ArrayList<View> lvViews;
    private PullToRefreshListView meListView, careMeListView;
    /**
     * The page numbers sent as pageNum are kept separately, so each tab paginates on its own. A
     * value of 1 means the reply replaces the list, and anything higher means it is appended.
     */
    private int meCarePageNum = 1, careMePageNum = 1;
    private String pageSize = "10";
    private List<User> meCareList;
    private CommonAdapter meCareAdapter;
    private CommonAdapter careMeAdapter;

    /**
     * 关注我的人
     */
    private List<User> careMeList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_friend);
        // The lists are built in code, and lvViews must be filled before initViews attaches
        // MyPagerAdapter, because getCount and instantiateItem read it.
        meListView = new PullToRefreshListView(this);
        careMeListView = new PullToRefreshListView(this);
        // BOTH turns on the pull-down (reload page 1) and pull-up (next page) callbacks that
        // MyOnRefreshListener2 handles.
        meListView.setMode(PullToRefreshBase.Mode.BOTH);
        careMeListView.setMode(PullToRefreshBase.Mode.BOTH);
        meListView.setScrollingWhileRefreshingEnabled(true);
        careMeListView.setScrollingWhileRefreshingEnabled(true);
        lvViews = new ArrayList<View>();
        lvViews.add(meListView);
        lvViews.add(careMeListView);
        initViews();
        // Both first pages are requested at once, and the callbacks run when each reply arrives,
        // so either list may fill first.
        getMeCare();
        getCareMe();
        // This must follow initViews, because setListener dereferences ibBack, btnArray and
        // viewPager.
        setListener();
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        btnArray[0] = (Button) findViewById(R.id.button0);
        btnArray[1] = (Button) findViewById(R.id.button1);
        btnArray[currentBtnIndex].setSelected(true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * 获取我关注的人
     */
    private void getMeCare() {
        // The URL carries the session token and the current page; after two pull-ups, for example,
        // it asks for pageNum=3 with pageSize=10.
        String url = "http://server.example:8089/userFriendApp/myFriend?tokenContent=" + tokenContent + "&pageNum="
                + meCarePageNum + "&pageSize=" + pageSize;
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh indicator is stopped first on both success and failure, so a pull
                // never stays spinning.
                meListView.onRefreshComplete();
                dismissLoadProgress();
                // The pageBean object is read as a User whose getRecordList holds the rows of this
                // page; in this list each row wraps the followed person in getUserFriend.
                String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
                User user = JSON.parseObject(strPageBean, User.class);
                if (null != user) {
                    List<User> pageTemp = user.getRecordList();
                    // Page 1 replaces the data and builds a fresh adapter. A null record list
                    // leaves the previous list and adapter on screen.
                    if (meCarePageNum == 1) {
                        if (null != pageTemp) {
                            meCareList = pageTemp;
                            // The adapter holds the meCareList reference, so a later addAll on
                            // that same list followed by notifyDataSetChanged shows the appended
                            // rows.
                            meCareAdapter = new CommonAdapter<User>(ctx, meCareList, R.layout.adapter_listview_nearby) {
                                @Override
                                public void convert(ViewHolder holder, User u) {
                                    final User user = u.getUserFriend();
                                    TextView tvAttention = holder.getView(R.id.textView_add);
                                    holder.setmBool(("2").equals(user.getAttention()));
                                    // Each bound row gets its own handler. When the unfollow
                                    // request reports back under 1067, the list is reset to page 1
                                    // and reloaded from the server.
                                    final Handler handler = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            switch (msg.what) {
                                            case 1067:
                                                meCarePageNum = 1;
                                                getMeCare();
                                                break;
                                            }
                                        }
                                    };
                                    // Every row in this tab is someone the account already
                                    // follows, so the button always reads as unfollow, in grey,
                                    // with no icon.
                                    tvAttention.setText("取消关注");
                                    tvAttention.setTextColor(getResources().getColor(R.color.text_color_light_grey));
                                    tvAttention.setCompoundDrawables(null, null, null, null);
                                    tvAttention.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HttpRequestUtils.cancelUser(tokenContent, user.getId(), handler,
                                                    1067, ctx);
                                        }
                                    });
                                    holder.setText(R.id.textView_name, user.getNikeName());
                                    holder.setText(R.id.textView_else, user.getSex());
                                    // Concatenating with "" turns a null sign into the text "null"
                                    // instead of passing null to setText.
                                    holder.setText(R.id.textView_sign, "" + user.getSign());
                                    // The avatar is requested only when a picture path is present;
                                    // the relative path is prefixed with the server base address.
                                    if (!user.getPic().isEmpty()) {
                                        ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView),
                                                "http://server.example:8089/" + user.getPic(), null);
                                    }
                                }
                            };
                            meListView.setAdapter(meCareAdapter);
                        }
                    } else if (meCarePageNum > 1) {
                        if (null != pageTemp && pageTemp.size() > 0) {
                            meCareList.addAll(pageTemp);
                            meCareAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                meListView.onRefreshComplete();
                dismissLoadProgress();
                Util.showToast(ctx, "网络连接错误");
            }
        });
    }

    /**
     * 获取关注我的人
     */
    private void getCareMe() {
        // Mirrors getMeCare, using the followers path and careMePageNum; here each row wraps the
        // follower in getUser.
        String url = "http://server.example:8089/userFriendApp/friendMy?tokenContent=" + tokenContent + "&pageNum="
                + careMePageNum + "&pageSize=" + pageSize;
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                careMeListView.onRefreshComplete();
                dismissLoadProgress();
                String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");
                User user = JSON.parseObject(strPageBean, User.class);
                if (null != user) {
                    List<User> pageTemp = user.getRecordList();
                    if (careMePageNum == 1) {
                        if (null != pageTemp) {
                            careMeList = pageTemp;
                            careMeAdapter = new CommonAdapter<User>(ctx, careMeList, R.layout.adapter_listview_nearby) {
                                @Override
                                public void convert(final ViewHolder holder, User u) {
                                    final User user = u.getUser();
                                    final TextView tvAttention = holder.getView(R.id.textView_add);
                                    // In this tab the holder flag matters: true means the account
                                    // already follows this follower back (attention "2"). The flag
                                    // drives both the button label and which request a tap sends.
                                    holder.setmBool(("2").equals(user.getAttention()));
                                    final Handler handler = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            // The reply object is read as a JSON string; only
                                            // replies containing a message key change the state.
                                            String strObj = msg.obj.toString();
                                            switch (msg.what) {
                                            case 1067:
                                                // The button was disabled in onClick so it cannot be
                                                // tapped again while the request is in flight; it is
                                                // re-enabled here whatever the reply says.
                                                tvAttention.setEnabled(true);
                                                if (strObj.contains("message")) {
                                                    String message = JSON.parseObject(strObj).getString("message");
                                                    // A reply message of "2" flips the state, and any
                                                    // other message keeps it. For example, with the flag
                                                    // true and cancelUser answering "2", the flag
                                                    // becomes false; with the flag false and
                                                    // attentionUser answering "2", it becomes true.
                                                    if (holder.ismBool()) {
                                                        holder.setmBool(!("2").equals(message));
                                                    } else {
                                                        holder.setmBool(("2").equals(message));
                                                    }
                                                    // The new state is written back into the row's User,
                                                    // so when convert runs again for this row it starts
                                                    // from the updated attention value.
                                                    user.setAttention(holder.ismBool() ? "2" : "1");
                                                    setAttentionStatus(holder.ismBool(), tvAttention);
                                                }
                                                break;
                                            }
                                        }
                                    };
                                    // Draws the button from the flag's state at bind time, before
                                    // any tap.
                                    setAttentionStatus(holder.ismBool(), tvAttention);
                                    tvAttention.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            tvAttention.setEnabled(false);
                                            // A tap sends cancelUser when the account follows this
                                            // user and attentionUser when it does not; both
                                            // replies reach the same handler under 1067.
                                            if (holder.ismBool()) {
                                                HttpRequestUtils.cancelUser(tokenContent, user.getId(), handler,
                                                        1067, ctx);
                                            } else {
                                                HttpRequestUtils.attentionUser(tokenContent, user.getId(), handler,
                                                        1067, ctx);
                                            }
                                        }
                                    });
                                    holder.setText(R.id.textView_name, user.getNikeName());
                                    holder.setText(R.id.textView_else, user.getSex());
                                    holder.setText(R.id.textView_sign, "" + user.getSign());
                                    if (!user.getPic().isEmpty()) {
                                        ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView),
                                                "http://server.example:8089/" + user.getPic(), null);
                                    }
                                }
                            };
                            careMeListView.setAdapter(careMeAdapter);
                        }
                    } else if (careMePageNum > 1) {
                        if (null != pageTemp && pageTemp.size() > 0) {
                            careMeList.addAll(pageTemp);
                            careMeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                careMeListView.onRefreshComplete();
                dismissLoadProgress();
                Util.showToast(ctx, "网络连接错误");
            }
        });
    }

    /**
     * 关注按钮的显示状态
     */
    private void setAttentionStatus(boolean attended, TextView tvAttention) {
        // Followed users get a grey label with no icon; others get a red label with the add icon
        // on the left.
        if (attended) {
            tvAttention.setText("已关注");
            tvAttention.setTextColor(getResources().getColor(R.color.text_color_light_grey));
            tvAttention.setCompoundDrawables(null, null, null, null);
        } else {
            tvAttention.setText("关注");
            tvAttention.setTextColor(getResources().getColor(R.color.red));
            // setCompoundDrawables 需要先设置 Drawable 的边界
            Drawable drawable = getResources().getDrawable(R.drawable.cart_add);
            // The drawable is sized to its minimum width and height before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttention.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        for (Button button : btnArray) {
            button.setOnClickListener(this);
        }
        meListView.setOnRefreshListener(new MyOnRefreshListener2());
        careMeListView.setOnRefreshListener(new MyOnRefreshListener2());
        meListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, CarCardActivity.class);
                intent.putExtra("from", "carfriend");
                // The refreshable list counts its header as position 0, so entry n of meCareList
                // arrives as position n + 1. The id passed on is that of the followed person.
                intent.putExtra("userId", meCareList.get(position - 1).getUserFriend().getId());
                startActivity(intent);
            }
        });
        careMeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, CarCardActivity.class);
                intent.putExtra("from", "carfriend");
                // In this list the id comes from getUser, the follower, matching how the careMe
                // rows are bound.
                intent.putExtra("userId", careMeList.get(position - 1).getUser().getId());
                startActivity(intent);
            }
        });

        // When the user swipes to a page, the selection moves to that tab's button and the new
        // index is recorded as current.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The back button finishes and returns early, so the tab-switch steps below run only for the
     * tab buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageButton_back:
            this.finish();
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
        // setCurrentItem may also fire onPageSelected, which does the same highlight swap;
        // repeating it here leaves the same button selected.
        viewPager.setCurrentItem(selectedBtnIndex);
        btnArray[currentBtnIndex].setSelected(false);
        btnArray[selectedBtnIndex].setSelected(true);
        currentBtnIndex = selectedBtnIndex;
    }

    /**
     * Serves the two prebuilt lists as the pager's pages. Because each page object is the view
     * itself, isViewFromObject compares identity. destroyItem only detaches the view; it stays in
     * lvViews and is added again when instantiateItem runs for it.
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

    /**
     * One instance is registered on each list. The pulled list is identified by comparing
     * refreshView with the two fields by reference.
     */
    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            if (refreshView == meListView) {
                meCarePageNum = 1;
                getMeCare();
            } else if (refreshView == careMeListView) {
                careMePageNum = 1;
                getCareMe();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (refreshView == meListView) {
                // Pulling up requests the next page; the success callback appends it because the
                // counter is now above 1.
                meCarePageNum++;
                getMeCare();
            } else if (refreshView == careMeListView) {
                careMePageNum++;
                getCareMe();
            }
        }
    }
}
