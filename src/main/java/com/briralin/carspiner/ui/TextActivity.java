/*
 * Static text page: the integer extra "type" selects one title and one string resource, which fill
 * the title and content views, and the back button closes the screen. Types 1 to 5 map to the
 * about text, the coin usage rules, the introduction, the company culture and the terms of use.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

public class TextActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		
		String title = null;
		String content = null;
		
		// A missing extra defaults to 0, which matches no case and leaves title and content null,
		// so both views show empty text.
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			title = "关于车蜘蛛";
			content = getResources().getString(R.string.about_car_spider);
			break;
		case 2:
			title = "蜘蛛币使用规则";
			content = getResources().getString(R.string.spider_coin_use_rule);
			break;
		case 3:
			title = "车蜘蛛介绍";
			content = getResources().getString(R.string.car_spider_introduce);
			break;
		case 4:
			title = "企业文化";
			content = getResources().getString(R.string.enterprise_culture);
			break;
		case 5:
			title = "使用条款";
			content = getResources().getString(R.string.use_list);
			break;
		}
		
		TextView textViewTitle = (TextView) findViewById(R.id.textView_title);
		// The text is set before initViews, which is fine because these two views are looked up
		// directly rather than through fields.
		textViewTitle.setText(title);
		TextView textViewContent = (TextView) findViewById(R.id.textView_content);
		textViewContent.setText(content);
		initViews();
		setListener();
	}
	
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
	}
	
	private void setListener() {
		ibBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		}
	}
}
