/*
 * Shows one record passed in the intent under "historysTemp": its place, description, date, points
 * and fine, each copied into a TextView. The back button closes the screen.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.bean.Historys;

public class PeccancyDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Historys historys;
	private ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peccancy_detail);
		// The extra must be present: initViews reads from historys right away and would throw on
		// null.
		historys = (Historys) getIntent().getSerializableExtra("historysTemp");
		// initViews must run first, since setListener uses ibBack, which is assigned there.
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		// 设置地点
		TextView textViewPAddress = (TextView) findViewById(R.id.textView_area);
		textViewPAddress.setText(historys.getOccur_area());
		// 设置描述
		TextView textViewPAInfo = (TextView) findViewById(R.id.textView_info);
		textViewPAInfo.setText(historys.getInfo());
		// 设置时间
		TextView textViewPADate = (TextView) findViewById(R.id.textView_date);
		textViewPADate.setText(historys.getOccur_date());
		// 设置分值
		TextView textViewPAFen = (TextView) findViewById(R.id.textView_fen);
		// The value goes straight into setText with no formatting, so it appears exactly as the
		// record holds it.
		textViewPAFen.setText(historys.getFen());
		// 设置罚款
		TextView textViewPAMoney = (TextView) findViewById(R.id.textView_money);
		textViewPAMoney.setText(historys.getMoney());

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
		default:
			break;
		}
	}
}
