/*
 * Shows a question detail screen whose list is filled with fixed placeholder strings through
 * QuestionDetailListViewAdapter. Tapping the bottom hint swaps the hint bar for an input bar.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.QuestionDetailListViewAdapter;

import java.util.ArrayList;

/**
 * 问题详情页面
 *
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private RelativeLayout rlBottomHint;
	private RelativeLayout rlBottomInput;
	private TextView tvHint;
	private ListView listView;
	ArrayList<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		// Must be filled before initViews, which hands this list to the adapter.
		data = new ArrayList<String>();
		// The upper bound is exclusive, so this adds twelve entries from "200" to "211".
		for (int i = 200; i < 212; i++) {
			data.add(i+"");
		}
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		rlBottomHint = (RelativeLayout) findViewById(R.id.relativeLayout_bottom_hint);
		rlBottomInput = (RelativeLayout) findViewById(R.id.relativeLayout_bottom_input);
		tvHint = (TextView) findViewById(R.id.textView_hint);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new QuestionDetailListViewAdapter(this, data));

	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		// Both the hint text and its bar open the input bar, so a tap anywhere on the hint area
		// works.
		tvHint.setOnClickListener(this);
		rlBottomHint.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:// 返回
			finish();
			break;

		case R.id.textView_hint:
		case R.id.relativeLayout_bottom_hint:// 切换到输入栏
			// The swap only goes one way; nothing here brings the hint bar back.
			rlBottomHint.setVisibility(View.GONE);
			rlBottomInput.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}		
	}

}
