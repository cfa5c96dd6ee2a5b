/*
 * Shows forum posts grouped by poster in a pull-to-refresh grid, where each cell holds a poster's
 * nickname, avatar and post title. onCreateView requests page 1. Pulling down resets pageNum to 1
 * and requests again; pulling up increments pageNum and requests the next page. Every reply
 * reaches the handler under LISTTOPICBYUSER_URL_FLAG. Page 1 replaces datas and builds a new
 * adapter, while later pages append to datas and notify mAdapter. Tapping a cell opens
 * CarCardActivity for that post's author.
 */
package com.briralin.carspiner.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

/**
 * 茶余茶谈--车友：按用户筛选的帖子，每格一位发帖人
 */
@SuppressLint("HandlerLeak")
public class ForumPeopleFragment extends Fragment {
	private View view;
	private PullToRefreshGridView mGridView;
	private List<RecordList> datas;
	/**
	 * The 1-based page most recently requested. The handler reads it to choose between replacing
	 * and appending, so it must be updated before each request is sent.
	 */
	private int pageNum = 1;
	private CommonAdapter<RecordList> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_forum_people, null);
		mGridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same grid.
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		setListener();
		HttpRequestUtils.listTopicByUser("" + pageNum, handler, Constants.LISTTOPICBYUSER_URL_FLAG, getActivity());
		return view;
	}

	private void setListener() {
		// 网格没有下拉刷新头部，位置即下标
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), CarCardActivity.class);
				// The author's id is passed, not the post's, and "carfriend" tells CarCardActivity
				// where the request came from.
				intent.putExtra("from", "carfriend");
				intent.putExtra("userId", datas.get(position).getFormUser().getId());
				startActivity(intent);
			}
		});
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageNum = 1;
				HttpRequestUtils.listTopicByUser("" + pageNum, handler, Constants.LISTTOPICBYUSER_URL_FLAG, getActivity());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageNum++;
				HttpRequestUtils.listTopicByUser("" + pageNum, handler, Constants.LISTTOPICBYUSER_URL_FLAG, getActivity());
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LISTTOPICBYUSER_URL_FLAG:
				// The refresh indicator is stopped on every reply before parsing, so it also stops
				// when the reply yields no data.
				mGridView.onRefreshComplete();
				// msg.obj is the raw reply text. A null result skips the whole update, which
				// leaves the grid as it was.
				PageBean1 data = new ForumForumDao().getForumForumReply(msg.obj.toString());
				if (data != null) {
					List<RecordList> pageTemp = data.getRecordList();
					// 第1页替换列表，之后的页追加
					if (pageNum == 1) {
						if (pageTemp != null) {
							// The adapter is rebuilt instead of notified because datas now refers
							// to a different list. mAdapter keeps the reference that later pages
							// append through.
							datas = pageTemp;
							mGridView.setAdapter(mAdapter = new CommonAdapter<RecordList>(getActivity(), datas,
									R.layout.adapter_gridview_forum_people) {
								@Override
								public void convert(ViewHolder holder, RecordList item) {
									holder.setText(R.id.textView_name, item.getFormUser().getNikeName());
									holder.setText(R.id.textView_title, item.getTitle());
									// The avatar loads only when pic is a non-empty relative path,
									// which is joined to a fixed image host prefix.
									if (!item.getFormUser().getPic().isEmpty()) {
										ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView),
												"http://forum.example:8089/" + item.getFormUser().getPic(), null);
									}
								}
							});
						}
					} else if (pageTemp != null && pageTemp.size() > 0) {
						// On later pages, a null or empty page changes nothing. For example, if
						// pages 1 and 2 gave 20 posts and page 3 returns 10, datas grows to 30 and
						// notifyDataSetChanged redraws the grid.
						datas.addAll(pageTemp);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		};
	};
}
