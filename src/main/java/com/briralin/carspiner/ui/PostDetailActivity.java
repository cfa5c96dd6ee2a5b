/*
 * Shows one forum topic with its paged replies, and lets the user like the topic and post a reply.
 * onCreate reads the topic id from the intent and starts two loads. The topic body goes through
 * HttpRequestUtils and returns as a Message to handler, which fills the header views and the like
 * state. Replies are fetched by getTopicBack and shown in the list. pageNum and topicsList are
 * shared by the pull-to-refresh listener, getTopicBack and sendTopicBack: pull-down and a posted
 * reply reset pageNum to 1 and rebuild the list, while pull-up increments it and appends.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 帖子详情页面
 *
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    private ImageButton ibPraise;

    /**
     * Mirrors whether the current user has liked the topic. It is set from the topic details and
     * flipped by the like response, and its inverse is sent as the requested new state.
     */
    private boolean isPraise = false;

    private ListView listView;

    /**
     * Created only when a first page of replies arrives; later pages reuse it and just notify it.
     */
    private CommonAdapter mAdapter;

    private EditText editText;
    private TextView tvHint;
    private TextView tvPage;
    private Button btnSend;

    private PullToRefreshScrollView scrollView;


    private TextView tvTime;
    private TextView tvName;
    private   TextView tvTitle;
    private TextView tvPraiseCount;
    private TextView tvBrowseCount;
    private ImageView ivHead ;
    private TextView tvReplyNum;
    private TextView tvContent;

    /**
     * Topic id taken from the "nid" extra; when it is absent, neither the topic nor its replies
     * are requested.
     */
    private String nId;



    /**
     * Only swaps the icon; callers must keep isPraise in step themselves.
     */
    private void setPraiseStatus(boolean isPraise) {

        if (isPraise) {
            ibPraise.setImageResource(R.drawable.icon_yidianzan);
        } else {
            ibPraise.setImageResource(R.drawable.icon_weidianzan);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        nId = getIntent().getStringExtra("nid");


        // initViews must run before setListener, because setListener attaches listeners to the
        // views that initViews looks up.
        initViews();
        setListener();
        if (nId != null) {
            // The topic body arrives later on handler with what equal to VIEWTOPIC_URL_FLAG, while
            // the first page of replies is requested at the same time.
            HttpRequestUtils.viewTopic(tokenContent, nId, handler, Constants.VIEWTOPIC_URL_FLAG, this);
            getTopicBack();
        }


    }

    /**
     * Requests one page of replies using the current pageNum and pageSize. Page 1 replaces the
     * list and the adapter, and later pages append. It is called on open, on pull-down, on pull-up
     * and after a reply is posted.
     */
    private void getTopicBack() {
        String url = "http://server.example:8089/topicApp/getTopicBack?tokenContent="+tokenContent+"&topicId="+nId+"&pageNum="+pageNum+"&pageSize="+pageSize;
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh animation and progress dialog end on every success, whether or not
                // the body parses into a topic.
                scrollView.onRefreshComplete();
                dismissLoadProgress();
                Topics topics = JSON.parseObject(responseInfo.result, Topics.class);
                if (topics!=null){
                    List<Topics> pageTemp =null;
                    if (topics.getPageBean()!=null){
                        pageTemp = topics.getPageBean().getRecordList();
                    }
                    // A first page replaces topicsList and builds a new adapter; if that page has
                    // no record list, the previous list and adapter are left as they are.
                    if (pageNum == 1) {
                        if (pageTemp != null){

                            topicsList = pageTemp;
                            mAdapter = new CommonAdapter<Topics>(ctx, topicsList, R.layout.adapter_listview_forum_forum) {
                                @Override
                                public void convert(ViewHolder holder, Topics topics) {

                                    // Reply rows reuse the forum list row layout, so the three
                                    // icons that layout carries are hidden.
                                    holder.getView(R.id.imageView_left).setVisibility(View.GONE);
                                    holder.getView(R.id.imageView_sacn).setVisibility(View.GONE);
                                    holder.getView(R.id.imageView_yes).setVisibility(View.GONE);
                                    holder.setText(R.id.textView_title, topics.getContent());
                                    holder.setText(R.id.textView_name, topics.getFromUser().getNikeName());
                                    holder.setText(R.id.textView_time, "/" + AndroidUtil.getTime(topics.getDateTime()));
                                }
                            };
                            PostDetailActivity.this.listView.setAdapter(mAdapter);
                        }
                    } else {
                        // A later page is appended and the adapter notified; an empty page leaves
                        // the list unchanged, but pageNum keeps its incremented value, so the next
                        // pull-up asks for the page after it.
                        if (pageNum > 1) {
                            if (pageTemp != null && pageTemp.size() > 0) {
                                topicsList.addAll(pageTemp);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // pageNum is not restored here, so after a failed pull-up the next pull-up
                // requests the page after the one that failed.
                scrollView.onRefreshComplete();
                dismissLoadProgress();
                Util.showToast(ctx,"网络连接错误");
            }
        });

    }



    private void initViews() {

        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        ibPraise = (ImageButton) findViewById(R.id.imageButton_yes);
        // Stays disabled until the topic details report the user's like state, so a tap cannot
        // send a toggle based on the default false.
        ibPraise.setEnabled(false);
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.editText);
        tvHint = (TextView) findViewById(R.id.textView_hint);
        tvPage = (TextView) findViewById(R.id.textView_page);
        btnSend = (Button) findViewById(R.id.button_send);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setScrollingWhileRefreshingEnabled(true);
        tvTime = (TextView) findViewById(R.id.textView_time);
        tvName = (TextView) findViewById(R.id.textView_name);
        tvTitle = (TextView) findViewById(R.id.textView1);
        tvPraiseCount = (TextView) findViewById(R.id.textView_yes);
        tvBrowseCount = (TextView) findViewById(R.id.textView_sacn);
        ivHead = (ImageView) findViewById(R.id.imageView_head);
        tvReplyNum = (TextView) findViewById(R.id.textView2);
        tvContent = (TextView) findViewById(R.id.textView3);

    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        ibPraise.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        //设置编辑框焦点获取时，隐藏提示文字
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the hint returns and the send button hides only when the box is
                // empty; an unsent draft keeps the send button visible.
                if (!hasFocus) {
                    if ("".equals(editText.getText().toString())) {
                        tvHint.setVisibility(View.VISIBLE);
                        btnSend.setVisibility(View.GONE);
                    }
                } else {
                    tvHint.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                }
            }
        });


        // A touch on the scroll area moves focus to it, taking focus from the edit box and so
        // running the hint logic above; returning false lets the scroll view still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
                return false;
            }
        });


        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes getTopicBack rebuild the list instead of appending.
                pageNum = 1;
                getTopicBack();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the following page; after pages 1 and 2 have loaded, this requests page
                // 3.
                pageNum++;
                getTopicBack();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.imageButton_yes://点赞
                // Disabled until handler gets the like response, so taps cannot overlap. The value
                // sent is the opposite of isPraise: "true" when not yet liked, "false" when liked.
                ibPraise.setEnabled(false);
                HttpRequestUtils.topicPraiseOperation(tokenContent, nId,
                        String.valueOf(isPraise ? false : true),
                        handler, Constants.TOPIC_PRAISE_OPERATION_URL_FLAG, ctx);

                break;
            case R.id.button_send:
                sendTopicBack();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the edit box text as a reply to topic nId. The login token is checked first, then the
     * text. On a type of 1 it clears the box, hides the keyboard and reloads replies from page 1
     * so the new reply appears.
     */
    private void sendTopicBack() {
        String content = editText.getText().toString();
        if (tokenContent.isEmpty()){
            Util.showToast(ctx,"您还未登录");
        }else if (TextUtils.isEmpty(content)){
            Util.showToast(ctx,"内容不能为空");
        }else {
            String url = "http://server.example:8089//topicApp/topicBackOperation";
            RequestParams params = new RequestParams();
            params.addBodyParameter("tokenContent", tokenContent);
            params.addBodyParameter("tId", nId);
            params.addBodyParameter("content", content);
            HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // getMessage maps the response to 1 for success and 0 for failure; any other
                    // value shows no toast at all.
                    int type = getMessage(responseInfo.result);
                    if (type == 1) {
                        Util.showToast(ctx,"发表成功");
                        editText.setText("");
                        editText.clearFocus();
                        closeKeyBoard();
                        pageNum = 1;
                        getTopicBack();
                    } else if (type == 0) {
                        Util.showToast(ctx,"发表失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Util.showToast(ctx,"失败");
                }
            });
        }


    }

    /**
     * Topic details last parsed by handler, used to fill the header views.
     */
    private RecordList data;
    /**
     * Receives the results that HttpRequestUtils posts back and dispatches them on msg.what,
     * updating views on the thread that created it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1055:

                    showLog(msg.obj.toString());

                    break;

                case Constants.VIEWTOPIC_URL_FLAG:


                    ForumForumDao forumForumDao = new ForumForumDao();
                    data = forumForumDao.getForumContent(msg.obj.toString());
                    // Nothing in the header changes when the topic body cannot be parsed.
                    if (data!=null) {
                        tvTime.setText(data.getDateTime());
                        tvName.setText( data.getFormUser().getNikeName());
                        tvTitle.setText(data.getTitle());
                        tvPraiseCount.setText(data.getPraiseCount());
                        tvBrowseCount.setText(data.getBrowseCount());
                        tvReplyNum.setText(data.getBackCount()+"回帖");
                        tvContent.setText(data.getContent());
                        // The avatar loads only when the poster has a picture path, which is
                        // appended to the server base address.
                        if (!data.getFormUser().getPic().isEmpty()){
                            String url = "http://server.example:8089/"+data.getFormUser().getPic();
                            BitmapUtils bitmapUtils = new BitmapUtils(PostDetailActivity.this);
                            bitmapUtils.display(ivHead,url);
                        }


                        // A praise value of "1" means liked; any other value, including null,
                        // counts as not liked.
                        isPraise = "1".equals(data.getPraise()) ? true : false;
                        setPraiseStatus(isPraise);
                        // This is what first makes the like button usable.
                        ibPraise.setEnabled(true);

                    }



                    break;

                case Constants.TOPIC_PRAISE_OPERATION_URL_FLAG://点赞
                    // Re-enabled whatever the outcome, even when the response lacks a message.
                    ibPraise.setEnabled(true);
                    // The raw text is checked for "message" before parsing, so a response without
                    // it leaves isPraise unchanged.
                    if (msg.obj.toString().contains("message")) {
                        String result = JSON.parseObject(msg.obj.toString()).getString("message");
                        // A result of "1" flips isPraise and any other result keeps it. If
                        // isPraise is false and the result is "1", it becomes true; if it is true
                        // and the result is "1", it becomes false.
                        if (isPraise) {
                            isPraise = "1".equals(result) ? false : true;
                        } else {
                            isPraise = "1".equals(result) ? true : false;
                        }
                        setPraiseStatus(isPraise);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply rows shared with mAdapter: replaced on page 1 and appended to on later pages.
     */
    private List<Topics> topicsList;
    /**
     * Current 1-based page; together with pageSize of 10 it selects which replies getTopicBack
     * asks for.
     */
    private int pageNum = 1;
    private int pageSize = 10;

}
