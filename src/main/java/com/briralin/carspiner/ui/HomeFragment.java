/*
 * Shows the home tab: a list of top news headed by a fixed first row, with buttons to pick a city,
 * search, open free move and scan a code. onCreateView starts the list with a single placeholder
 * adapter, shows the host's progress dialog and starts the top-news request; the reply comes back
 * to the Handler with what LISTTOPNEWS_URL_FLAG, which parses images and the page, rebuilds the
 * adapter and closes the dialog. data keeps a blank RecordList1 at index 0 both before and after
 * the reply, so a list position is also a data index. onResume refreshes the city text each time
 * the fragment returns.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.HomeListViewAdapter;
import com.briralin.carspiner.biz.ListTopNewsDao;
import com.briralin.carspiner.entity.NewsImgs;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.json.PageBean;
import com.briralin.carspiner.json.RecordList1;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class HomeFragment extends Fragment implements OnClickListener {
	private View view;
	private LinearLayout llayoutSearch,llFreeMove;
	private ListView mListView;
	private Button btnChoiceCity;
	private ImageView ivScan;
	List<RecordList1> data=new ArrayList<RecordList1>();
	List<NewsImgs> newsImgs=new ArrayList<NewsImgs>();
	String city;
	PageBean pageBean;
	HomeListViewAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);
		initViews();
		setListener();
		((BaseActivity)getActivity()).showLoadProgress();
		HttpRequestUtils.listTopNews("1", handler, Constants.LISTTOPNEWS_URL_FLAG,getActivity());
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mListView=(ListView) view.findViewById(R.id.listView);
		// A blank entry lets the adapter draw its first row before any news arrives.
		data.add(new RecordList1());
		newsImgs.add(new NewsImgs());
		mAdapter=new HomeListViewAdapter(getActivity(), data,newsImgs);
		mListView.setAdapter(mAdapter);
		
		llayoutSearch = (LinearLayout) view.findViewById(R.id.llayout_search);
		llFreeMove = (LinearLayout) view.findViewById(R.id.linearLayout_move);
		btnChoiceCity = (Button) view.findViewById(R.id.home_btn_choice_city);
		ivScan=(ImageView) view.findViewById(R.id.imageView_scan);
	}

	/**
	 * 绑定监听器
	 */
	private void setListener() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the placeholder entry and carries no news id.
				if (position == 0) {
					return;
				}
				Intent intent=new Intent(getActivity(), InfoDetailActivity.class);
				// Because data[0] is the placeholder, position indexes data directly.
				intent.putExtra("nid", data.get(position).getNewsId());
				intent.putExtra("from", "1");
				startActivity(intent);
			}
			
		});
		llayoutSearch.setOnClickListener(this);
		llFreeMove.setOnClickListener(this);
		btnChoiceCity.setOnClickListener(this);
		ivScan.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		city = MyApplication.city;
		// A city that is neither the text "null" nor empty loses its last character, e.g. a
		// three-character name shows its first two; both branches add a trailing space.
		if (!"null".equals(city) && !"".equals(city)) {
			btnChoiceCity.setText(city.substring(0, city.length() - 1) + " ");
		} else {
			btnChoiceCity.setText("城市 ");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Each case sets the target screen for the single startActivity below.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_btn_choice_city:// 城市
			intent.setClass(getActivity(), ChoiceCityActivity.class);
			break;
		case R.id.llayout_search:// 搜索
			intent.setClass(getActivity(), SearchActivity.class);
			break;
		case R.id.linearLayout_move:// 自由移动
			intent.setClass(getActivity(), FreeMoveActivity.class);
			break;
		case R.id.imageView_scan:// 二维码
			intent.setClass(getActivity(), CaptureActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	/**
	 * Created on the main thread with the fragment, so handleMessage runs there and may touch the
	 * list view.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LISTTOPNEWS_URL_FLAG:
				// The same reply text is parsed twice, once for the images and once for the page
				// of records.
				newsImgs=new ListTopNewsDao().getNewsImgs(msg.obj.toString());
				pageBean=new ListTopNewsDao().getListTopNews(msg.obj.toString());
				if (pageBean!=null) {
					data=pageBean.getRecordList();
					// The placeholder is put back at index 0 to keep positions aligned with data
					// indexes.
					data.add(0,new RecordList1());
					mAdapter=new HomeListViewAdapter(getActivity(), data,newsImgs);
					mListView.setAdapter(mAdapter);
				}
				((BaseActivity)getActivity()).dismissLoadProgress();
				break;

			default:
				break;
			}
		}
		
	};
}
