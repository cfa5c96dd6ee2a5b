/*
 * Lists forum topics in a pull-to-refresh list, one page at a time. getData requests page pageNum
 * and parses the "pageBean" object of the reply into Topics. Page 1 replaces the shown list, and
 * later pages are appended to it. Pulling down resets to page 1, pulling up advances the page, and
 * a failed request steps the page back. Tapping a row opens PostDetailActivity with the topic id
 * under "nid".
 */
package com.briralin.carspiner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ForumForumFirstFragment extends Fragment {


    private View view;
    private Context ctx;
    private PullToRefreshListView listView;
    private List<Topics> topicsList;
    private CommonAdapter mAdapter;
    /**
     * 1-based page to request. The refresh listeners set it before calling getData, and onFailure
     * rolls it back.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_one_listview, null);
        ctx = getActivity();
        // initViews must run before getData, because the request callback uses listView.
        initViews();
        getData();
        setListener();
        return view;
    }

    //数据
    ArrayList<String> data;


    private void getData() {
        // The page number travels as the cp query parameter.
        String url = "http://forum.example:8089//topicApp/listAllTopics?cp="+pageNum;
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // Stops the refresh indicator before parsing, so it stops even when the
                        // page turns out empty.
                        listView.onRefreshComplete();


                        // The reply body is a JSON object whose "pageBean" field holds the page.
                        // That page parses into a Topics whose getRecordList carries the topics.
                        String strPageBean = JSON.parseObject(responseInfo.result).getString("pageBean");

                        Topics topics = JSON.parseObject(strPageBean,Topics.class);

                        if (topics != null) {
                            List<Topics> pageTemp = topics.getRecordList();
                            // Page 1 (or any page while no list is shown yet) replaces the list
                            // and creates a new adapter. Later pages append to that same list, and
                            // notifyDataSetChanged shows the new rows.
                            if (pageNum == 1 || mAdapter == null) {
                                // A page with no record list leaves whatever is already shown.
                                if (pageTemp != null) {
                                    topicsList = pageTemp;
                                    mAdapter = new CommonAdapter<Topics>(ctx, topicsList,R.layout.adapter_listview_forum_forum) {
                                        @Override
                                        public void convert(ViewHolder holder, Topics item) {

                                            // The left image is always hidden in this list.
                                            holder.getView(R.id.imageView_left).setVisibility(View.GONE);

                                            holder.setText(R.id.textView_title, item.getTitle());
                                            holder.setText(R.id.textView_sacn, item.getBrowseCount());
                                            holder.setText(R.id.textView_yes, item.getPraiseCount());
                                            holder.setText(R.id.textView_name, item.getFormUser().getNikeName());
                                            // The time is shown after a "/" separator, formatted
                                            // by AndroidUtil.getTime.
                                            holder.setText(R.id.textView_time, "/"+ AndroidUtil.getTime(item.getDateTime()));
                                        }
                                    };
                                    listView.setAdapter(mAdapter);

                                }

                            } else if (pageNum > 1) {
                                // A later page that is missing or empty changes nothing on screen.
                                if (pageTemp != null&&pageTemp.size()>0) {
                                    topicsList.addAll(pageTemp);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listView.onRefreshComplete();
                        // Steps back so the next pull-up asks for the same page again. For
                        // example, pulling up at page 3 sets 4, and a failure returns it to 3.
                        // Page 1 never drops below 1.
                        if (pageNum > 1) pageNum--;
                        Util.showToast(ctx, "网络连接错误");

                    }
                });

    }


    private void initViews() {

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

    }


    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header
                Topics itemData = topicsList.get(position-1);
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);

                intent.putExtra("nid", itemData.getId());



                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, so the reply replaces the list and creates a new
                // adapter.
                pageNum = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and its rows are appended to topicsList.
                pageNum++;
                getData();
            }
        });
    }

}
