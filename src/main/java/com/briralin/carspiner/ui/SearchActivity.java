/*
 * Searches news titles on the device, page by page. search() resets the results, sets page to 1
 * and requests listNews. Each reply under flag 1076 is parsed, titles containing the keyword are
 * kept, and the next page is requested. The first empty or unparsable page ends the chain and
 * calls showResult. keyword, page and data are shared across these replies, so a new search
 * replaces all three.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.News;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索：在资讯中按标题查找关键字，点击结果查看资讯
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText etSearch;
	private ListView listView;
	private TextView tvNoResult;
	private String keyword;
	private int page;
	/**
	 * Matches collected across all pages. It also backs the result list's clicks.
	 */
	private List<News> data = new ArrayList<News>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1076:
				List<News> pageTemp = null;
				try {
					// The reply nests a jsonPageBean string. fastjson extracts it and Gson maps it
					// to News, whose record list holds the page's items. Any exception leaves
					// pageTemp null, which ends the search like an empty page.
					String strPageBean = JSON.parseObject(msg.obj.toString()).getString("jsonPageBean");
					News news = new Gson().fromJson(strPageBean, News.class);
					if (news != null) {
						pageTemp = news.getRecordList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 逐页查找，直到某一页没有资讯
				if (pageTemp != null && pageTemp.size() > 0) {
					for (News n : pageTemp) {
						// A case-sensitive substring match; items with a null title are skipped.
						if (n.getNewsTitle() != null && n.getNewsTitle().contains(keyword)) {
							data.add(n);
						}
					}
					// Requests are strictly sequential, and the chain stops on the first empty
					// page. For example, three pages of news cost four requests.
					page++;
					HttpRequestUtils.listNews(page + "", "", handler, 1076, SearchActivity.this);
				} else {
					showResult();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		etSearch = (EditText) findViewById(R.id.home_editText_search);
		listView = (ListView) findViewById(R.id.list_view);
		tvNoResult = (TextView) findViewById(R.id.tv_noresult);
		findViewById(R.id.textView_cancel).setOnClickListener(this);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search, and returning true consumes
				// it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, InfoDetailActivity.class);
				// Position indexes data directly because the adapter built in showResult uses that
				// same list.
				intent.putExtra("nid", data.get(position).getNewsId());
				intent.putExtra("from", "1");
				startActivity(intent);
			}
		});
	}

	private void search() {
		keyword = etSearch.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showToast("请输入关键字");
			return;
		}
		closeKeyBoard();
		// A fresh list is created rather than clearing the old one, so earlier results stay on
		// screen with the old adapter until this search finishes.
		data = new ArrayList<News>();
		page = 1;
		HttpRequestUtils.listNews(page + "", "", handler, 1076, this);
	}

	private void showResult() {
		listView.setAdapter(new CommonAdapter<News>(ctx, data, R.layout.adapter_listview_home_item_1) {
			@Override
			public void convert(ViewHolder holder, News news) {
				holder.setText(R.id.textView_title, news.getNewsTitle());
			}
		});
		// The "no result" label shows only when no title matched on any page.
		tvNoResult.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_cancel:
			finish();
			break;
		}
	}
}
