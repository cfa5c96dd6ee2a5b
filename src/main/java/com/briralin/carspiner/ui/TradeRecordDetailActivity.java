/*
 * Displays one transaction record passed in under the "tradeRecord" extra, filling eight text
 * views with its price, goods, merchant, status, time, payment type and numbers, and closes on the
 * back button.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.TradeRecord;

public class TradeRecordDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private TradeRecord tradeRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_record_detail);
		// The record must be read before initViews, which dereferences it, so this screen has to
		// be opened with the extra set.
		tradeRecord = (TradeRecord) getIntent().getSerializableExtra("tradeRecord");
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		((TextView) findViewById(R.id.textView1)).setText("￥" + tradeRecord.getPrice());
		((TextView) findViewById(R.id.textView2)).setText(tradeRecord.getGood());
		((TextView) findViewById(R.id.textView3)).setText(tradeRecord.getMerchantName());
		((TextView) findViewById(R.id.textView4)).setText(tradeRecord.getCurrentStatus());
		((TextView) findViewById(R.id.textView5)).setText(tradeRecord.getTransactionTime());
		((TextView) findViewById(R.id.textView6)).setText(tradeRecord.getPayType());
		((TextView) findViewById(R.id.textView7)).setText(tradeRecord.getTransactionNum());
		((TextView) findViewById(R.id.textView8)).setText(tradeRecord.getMerchantNum());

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
