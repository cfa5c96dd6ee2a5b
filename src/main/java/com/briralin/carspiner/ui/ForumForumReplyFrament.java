/*
 * Shows forum topics ordered by reply time in a pull-to-refresh list. On create and on every
 * refresh it requests page "1" with the code 0X434 and the handler. The handler stops the refresh
 * indicator, parses the reply into PageBean1, and replaces the adapter with the new records in
 * rlData. Tapping a row opens PostDetailActivity with that record's id under "nid".
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.ForumForumReplyListViewAdapter;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ForumForumReplyFrament extends Fragment {
    ArrayList<String> data;
    /**
     * Records behind the current adapter. They are replaced whole on each reply and stay null
     * until the first reply arrives.
     */
    List<RecordList> rlData;

    private PullToRefreshListView listView;
    private View view;
    PageBean1 bean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_one_listview, null);
        initData();
        initViews();
        setListener();
        // "1" is the page requested. The handler only acts on messages whose what equals 0X434.
        HttpRequestUtils.listTopicsByRespondTime("1",handler,0X434,getActivity());
        return view;
    }

    private void initData() {}

    private void initViews() {

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is shifted by one for the pull-to-refresh header.
            RecordList itemData = rlData.get(position-1);
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);

                intent.putExtra("nid", itemData.getId());



                startActivity(intent);
            }
        });
        // This single-callback listener runs for both pull directions allowed by Mode.BOTH, and
        // either pull reloads page 1.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                HttpRequestUtils.listTopicsByRespondTime("1",handler,0X434,getActivity());
            }
        });
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0X434:
                    // The refresh indicator stops before parsing, whatever the reply holds.
                    listView.onRefreshComplete();

                    bean = new ForumForumDao().getForumForumReply(msg.obj.toString());
                    if(bean!=null) {
                        rlData = bean.getRecordList();
                        // A new adapter replaces the list each time, so a refresh never appends
                        // rows.
                        listView.setAdapter(new ForumForumReplyListViewAdapter(getActivity(), rlData));
                    }
                    break;


                default:
                    break;
            }
        }
    };
}
