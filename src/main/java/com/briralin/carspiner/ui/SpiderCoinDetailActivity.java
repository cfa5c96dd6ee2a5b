/*
 * Spider coin detail screen. It shows only its layout, with the back button wired to finish(), and
 * loads no data.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

/**
 * 蜘蛛币明细。服务端没有蜘蛛币记录的接口，所以只显示暂无明细
 */
public class SpiderCoinDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spider_coin_detail);
		findViewById(R.id.imageButton_back).setOnClickListener(this);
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
