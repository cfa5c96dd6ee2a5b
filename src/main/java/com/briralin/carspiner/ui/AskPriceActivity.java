/*
 * Screen that shows the requested model's title, nature and guide price from a serialized extra,
 * and closes when the back button is pressed.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.CarDetailModel;

/**
 * 询底价：所询的车型（调用方以"carDetailModel"传入）
 */
public class AskPriceActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_price);
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		ibBack.setOnClickListener(this);
		// getSerializableExtra returns null when the extra is absent; in that case the three text
		// views keep whatever the layout defines.
		CarDetailModel car = (CarDetailModel) getIntent().getSerializableExtra("carDetailModel");
		// 二手车详情不传车型
		if (car != null) {
			((TextView) findViewById(R.id.textView_carType)).setText(car.getTitle());
			((TextView) findViewById(R.id.textView_detail)).setText(car.getNature());
			((TextView) findViewById(R.id.textView_price)).setText("指导价：" + car.getGuidePrice());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener, so any other id falls through untouched.
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		}
	}
}
