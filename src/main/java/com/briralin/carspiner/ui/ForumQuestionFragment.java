/*
 * Shows a pull-to-refresh list of forum question topics loaded page by page from the server.
 * onCreateView builds the list, attaches listeners, creates the handler and requests page 1;
 * pulling down resets to page 1 and pulling up asks for the next page, each request answered on
 * the handler. The handler parses the reply with ForumForumDao and either replaces the list (page
 * 1, or when no adapter exists yet) or appends to it. Tapping a row opens PostDetailActivity with
 * that topic's id.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean1;
import com.briralin.carspiner.json.RecordList;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 茶余茶谈--我要提问
 */
@SuppressLint("HandlerLeak")
public class ForumQuestionFragment extends Fragment {
	private View view;
	private PullToRefreshListView mListView;
	private Handler handler;
	private PageBean1 data;
	private List<RecordList> datas;
	/**
	 * Page last requested, starting at 1; it is raised before the pull-up request is sent, not
	 * after a reply arrives.
	 */
	private int pageNum = 1;
	private ListViewAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_forum_question, null);
		initviews();
		setListener();
		// The handler is assigned before the first request below, since that request delivers its
		// reply to this handler.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constants.LISTTOPICBYTYPE_URL_FLAG:
					// The refresh indicator is stopped before parsing, so it also stops when the
					// reply cannot be parsed or has no records.
					mListView.onRefreshComplete();
					data = new ForumForumDao().getForumForumReply(msg.obj.toString());
					if(data!=null){
						List<RecordList> pageTemp = data.getRecordList();
						// Page 1 (or any page while no list is shown yet) replaces the list and
						// recreates the adapter. Later pages append, and an empty later page leaves
						// the list untouched.
						if(pageNum == 1 || mAdapter == null){
							if(pageTemp != null){
								datas = pageTemp;
								mListView.setAdapter(mAdapter = new ListViewAdapter());
							}
						}else if(pageNum > 1){
							if((pageTemp != null)&&(pageTemp.size()>0)){
								// An empty or missing later page leaves the list unchanged while
								// pageNum stays raised, e.g. after an empty page 3 the next
								// pull-up asks for page 4.
								datas.addAll(pageTemp);
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				default:
					break;
				}
			};
		};
		HttpRequestUtils.listTopicByType("" + pageNum, handler , Constants.LISTTOPICBYTYPE_URL_FLAG,getActivity());
		return view;
	}

	private void initviews() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// BOTH enables pull-down refresh and pull-up loading of the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				RecordList itemData = datas.get(position-1);
				// The topic id is passed under the extra key "nid".
				Intent intent = new Intent(getActivity(),PostDetailActivity.class);
				intent.putExtra("nid", itemData.getId());
				startActivity(intent);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				HttpRequestUtils.listTopicByType("" + pageNum, handler , Constants.LISTTOPICBYTYPE_URL_FLAG,getActivity());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				HttpRequestUtils.listTopicByType("" + pageNum, handler , Constants.LISTTOPICBYTYPE_URL_FLAG,getActivity());
			}
		});
	}

	class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// datas is assigned before this adapter is ever created, so it is non-null here.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row and holder are built only when no old row is passed in,
			// otherwise the holder stored in the row's tag is reused.
			if (v == null) {
				v = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_listview_forum_forum1,null);
				holder = new ViewHolder();
				holder.tvBrowseCount = (TextView) v.findViewById(R.id.textView_sacn);
				holder.tvPraiseCount = (TextView) v.findViewById(R.id.textView_yes);
				holder.tvTime = (TextView) v.findViewById(R.id.textView2);
				holder.tvTitle = (TextView) v.findViewById(R.id.textView1);
				holder.tvName = (TextView) v.findViewById(R.id.textView3);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			RecordList record = datas.get(pos);
			holder.tvTitle.setText(record.getTitle());
			holder.tvBrowseCount.setText(record.getBrowseCount());
			holder.tvPraiseCount.setText(record.getPraiseCount());
			holder.tvTime.setText(AndroidUtil.getTime(record.getDateTime()));
			// A "/" is appended after the poster's nickname.
			holder.tvName.setText(record.getFormUser().getNikeName() + "/");
			return v;
		}

		private class ViewHolder {
			TextView tvTitle, tvTime, tvPraiseCount, tvBrowseCount, tvName;
		}
	}


}
