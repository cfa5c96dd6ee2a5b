/*
 * Profile page built from a MyIndex reply: with from "mefragment" it loads the user's own page and
 * keeps the edit button; with from "carfriend" it loads another user's page by userId, hides edit,
 * and once loaded shows a bottom bar for follow, like and chat. Requests go out through
 * HttpRequestUtils with a flag, and every reply comes back to one Handler, which builds the list
 * adapter and keeps isAttention and isPraise in step with the server. Follow and like are disabled
 * while their request is out and re-enabled by its reply. Any other from value loads nothing.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CarCardListViewAdapter;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.entity.MyIndex;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;

import io.rong.imkit.RongIM;

public class CarCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ibBack, ibUpDate;
    private ListView mListView;

    private LinearLayout llMenuBottom;
    private TextView tvAttention, tvPraise, tvChat;

    private CarCardListViewAdapter mAdapter;
    /**
     * Set by either index reply; the row click and the chat button read it, so both depend on a
     * reply having been parsed.
     */
    private MyIndex data;
    /**
     * Only set on the carfriend path; the follow and like requests send it as the target user.
     */
    private String userId;

    // 我是否点赞了
    private boolean isPraise = false;
    // 我是否关注他
    private boolean isAttention = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_card);
        initViews();
        setListener();

        String from = getIntent().getStringExtra("from");
        // 获取我的主页
        if ("mefragment".equals(from)) {
            HttpRequestUtils.myIndex(tokenContent, handler, Constants.MYINDEX_URL_FLAG, ctx);
        } else if ("carfriend".equals(from)) {// 获取他的主页
            // 隐藏更新按钮
            ibUpDate.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textview_title)).setText("车友主页");

            userId = getIntent().getStringExtra("userId");
            HttpRequestUtils.heIndex(tokenContent, userId, handler, Constants.HEINDEX_URL_FLAG, ctx);
        }
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        ibUpDate = (ImageButton) findViewById(R.id.imageButton_update);
        mListView = (ListView) findViewById(R.id.listView);

        llMenuBottom = (LinearLayout) findViewById(R.id.ll_menu_bottom);
        tvAttention = (TextView) findViewById(R.id.textview_attention);
        tvPraise = (TextView) findViewById(R.id.textview_praise);
        tvChat = (TextView) findViewById(R.id.textview_chat);
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        ibUpDate.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the profile header. Other rows equal their index in data.getTopics(),
                // where the adapter inserted the header's null at 0.
                if (position == 0) {
                    return;
                }
                Topics topics = (Topics) data.getTopics().get(position);
                Intent intent = new Intent(ctx, PostDetailActivity.class);
                intent.putExtra("nid", topics.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            // 编辑个人详情
            case R.id.imageButton_update:
                intent = new Intent(CarCardActivity.this, MeDetailActivity.class);
                startActivity(intent);
                break;
            // 这是关注者的个人主页才会出现关注
            case R.id.textview_attention:
                // Stays disabled until the 1067 reply re-enables it, so taps cannot stack
                // overlapping requests; isAttention decides whether this tap follows or unfollows.
                tvAttention.setEnabled(false);
                if (isAttention) {
                    // 1067 is only the flag that routes both follow and unfollow replies to one
                    // handler case.
                    HttpRequestUtils.cancelUser(tokenContent, userId, handler, 1067, ctx);
                } else {
                    HttpRequestUtils.attentionUser(tokenContent, userId, handler, 1067, ctx);
                }

                break;
            case R.id.textview_praise:
                // Same pattern as follow: disabled until the 1069 reply, with isPraise choosing
                // like or cancel.
                tvPraise.setEnabled(false);
                if (isPraise) {
                    HttpRequestUtils.cancelLike(tokenContent, userId, handler, 1069, ctx);
                } else {
                    HttpRequestUtils.like(tokenContent, userId, handler, 1069, ctx);
                }
                break;
            // 聊天
            case R.id.textview_chat:
                // Opens a RongIM private chat with the page owner; appending "" turns a null
                // nickname into text.
                RongIM.getInstance().startPrivateChat(ctx, data.getUser().getId(), data.getUser().getNikeName() + "");
                break;
        }

    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // msg.obj is read before the switch for every message, so each reply routed here must
            // carry a non-null object.
            String str = msg.obj.toString();
            switch (msg.what) {
                /** 获取我的主页 */
                case Constants.MYINDEX_URL_FLAG:
                    MeFragmentDao mfDao = new MeFragmentDao();
                    // The own page never shows the bottom bar, so only the list adapter is built
                    // here.
                    data = mfDao.getMyIndex(msg.obj.toString());
                    if (data != null) {
                        mAdapter = new CarCardListViewAdapter(CarCardActivity.this, data);
                        mListView.setAdapter(mAdapter);
                    }
                    break;
                /** 他的主页 */
                case Constants.HEINDEX_URL_FLAG:
                    mfDao = new MeFragmentDao();
                    data = mfDao.getHeIndex(msg.obj.toString());
                    if (data != null) {
                        mAdapter = new CarCardListViewAdapter(CarCardActivity.this, data);
                        mListView.setAdapter(mAdapter);

                        // "2" in the attention and praise fields means already followed or liked;
                        // any other value, null included, counts as not.
                        isAttention = "2".equals(data.getAttention());
                        isPraise = "2".equals(data.getPraise());
                        // 关注样式:是否关注了此人
                        setAttentionStatus(isAttention);
                        // 点赞样式:是否给他点赞了
                        setPraiseStatus(isPraise);
                        // 底部菜单
                        llMenuBottom.setVisibility(View.VISIBLE);
                    }
                    break;
                // 点赞 or 取消点赞
                case 1069:
                    tvPraise.setEnabled(true);
                    if (str.contains("message")) {
                        JSONObject json = JSON.parseObject(str);
                        String code = json.getString("message");
                        // 更新点赞的样式
                        if (isPraise) {
                            isPraise = !"2".equals(code);
                        } else {
                            isPraise = "2".equals(code);
                        }
                        setPraiseStatus(isPraise);
                    }
                    break;
                // 关注 or 取消关注
                case 1067:
                    tvAttention.setEnabled(true);
                    if (str.contains("message")) {
                        JSONObject json = JSON.parseObject(str);
                        String code = json.getString("message");
                        // 更新关注的样式
                        if (isAttention) {
                            isAttention = !"2".equals(code);
                        } else {
                            isAttention = "2".equals(code);
                        }
                        setAttentionStatus(isAttention);
                    }
                    break;
            }
        }
    };

    /**
     * 设置"关注"的状态样式：是否显示
     */
    private void setAttentionStatus(boolean attended) {
        // Text, color and top icon switch together: red with 已关注 when followed, black with 关注
        // otherwise.
        if (attended) {
            tvAttention.setText("已关注");
            tvAttention.setTextColor(getResources().getColor(R.color.red));
            Drawable drawable = getResources().getDrawable(R.drawable.guanzhu_red);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would have no size to draw in.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttention.setCompoundDrawables(null, drawable, null, null);
        } else {
            tvAttention.setText("关注");
            tvAttention.setTextColor(getResources().getColor(R.color.black));
            Drawable drawable = getResources().getDrawable(R.drawable.guanzhu_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttention.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * 设置"点赞"的状态样式：是否显示
     */
    private void setPraiseStatus(boolean praised) {
        // Mirrors setAttentionStatus: red with 已点赞 when liked, black with 点赞 otherwise.
        if (praised) {
            tvPraise.setText("已点赞");
            tvPraise.setTextColor(getResources().getColor(R.color.red));
            Drawable drawable = getResources().getDrawable(R.drawable.dianzan_red);
            // Bounds are set for the same reason as in setAttentionStatus, since
            // setCompoundDrawables uses them as given.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(null, drawable, null, null);
        } else {
            tvPraise.setText("点赞");
            tvPraise.setTextColor(getResources().getColor(R.color.black));
            Drawable drawable = getResources().getDrawable(R.drawable.dianzan_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(null, drawable, null, null);
        }
    }
}
