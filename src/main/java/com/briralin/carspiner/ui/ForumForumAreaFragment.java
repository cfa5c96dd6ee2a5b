/*
 * Lists forum topic categories in a pull-to-refresh list. onCreateView sets up the list, wires the
 * listeners and asks HttpRequestUtils for the categories, passing the handler and a flag. The
 * handler parses msg.obj with ForumForumDao into data and installs a new CommonAdapter each time,
 * and a refresh repeats the same request. Tapping a row opens CarSeriesActivity with that
 * category's id and name.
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
import android.widget.TextView;

import com.briralin.carspiner.CarSeriesActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.ForumForumDao;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.JsonTopicCategorys;
import com.briralin.carspiner.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 论坛 地区板块
 */
public class ForumForumAreaFragment extends Fragment{
	private View view;
	private PullToRefreshListView listView;
	/**
	 * Categories in display order; clicks read from it at position minus one.
	 */
	List<JsonTopicCategorys> data;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_one_listview, null);
		initViews();
		setListener();
		HttpRequestUtils.listTopicCategroys(handler, Constants.LISTTOPICCATEGORYS_URL_FLAG, getActivity());
		return view;
	}
	
	private void initViews() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Both pull directions fire the same onRefresh listener below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its refresh header as position 0, so data rows
				// start at position 1. The category's topics open as a series row's do.
				Intent intent = new Intent(getActivity(), CarSeriesActivity.class);
				intent.putExtra("tcid", data.get(position - 1).getId());
				intent.putExtra("tcname", data.get(position - 1).getName());
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reloads the full category list; it does not page.
				HttpRequestUtils.listTopicCategroys(handler, Constants.LISTTOPICCATEGORYS_URL_FLAG, getActivity());
			}
		});
	}
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LISTTOPICCATEGORYS_URL_FLAG:
				// The refresh is ended, then data is replaced and a fresh adapter is set over it.
				listView.onRefreshComplete();
				data = new ForumForumDao().getJsonTopicCategorys(msg.obj.toString());
				listView.setAdapter(new CommonAdapter<JsonTopicCategorys>(getActivity(), data, R.layout.adapter_listview_forum_forum_area) {
					
					@Override
					public void convert(ViewHolder holder, JsonTopicCategorys t) {
						TextView txtHead = holder.getView(R.id.textView0);
						TextView txt = holder.getView(R.id.textView1);
						txt.setText(t.getName());
						// The heading text is shown only on the first row and hidden on every
						// other row, including recycled ones.
						if(holder.getPosition() == 0){
							txtHead.setVisibility(View.VISIBLE);
						}else{
							txtHead.setVisibility(View.GONE);
						}
					}
				});
				break;

			default:
				break;
			}
		};
	};
}
