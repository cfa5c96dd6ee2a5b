/*
 * Second step of binding a bank card: it takes the holder name and card number passed in, asks the
 * server which bank and card type the number belongs to, and shows the answer. When the user taps
 * the button with a valid phone number and the card was recognised, it hands name, card, phone,
 * bank name and card name to BindCardThrActivity under request code 200. A result of 300 from that
 * screen is passed back up and this screen closes as well, so the whole chain unwinds on success.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.entity.CardInfo;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;

public class BindCardSecActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlBack;
	private Button btnNext;
	private TextView tvCard, tvPhone;

	private String name;
	private String card;
	/**
	 * Parsed card-type reply; it stays null until the handler gets a reply that MeFragmentDao can
	 * parse, and the button handler checks it for null before reading it.
	 */
	private CardInfo data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_sec);
		name = getIntent().getStringExtra("name");
		card = getIntent().getStringExtra("cardnum");
		initViews();
		setListener();
		// An empty card number skips the lookup, so data stays null and the button only ever shows
		// the not-recognised toast.
		if (!card.isEmpty()) {
			HttpRequestUtils.getBankCardType(card, handler, Constants.GETBANKCARTTYPE_URL_FLAG, BindCardSecActivity.this);
		}
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		btnNext = (Button) findViewById(R.id.button);
		tvCard = (TextView) findViewById(R.id.tv_card);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;

		case R.id.button:
			String phone = tvPhone.getText().toString();
			// Only a phone number that AndroidUtil.isPhoneNum accepts moves on, once the 1039 reply
			// has filled in data with the bank and card names.
			if (data == null) {
				showToast("未能识别银行卡");
			} else if (AndroidUtil.isPhoneNum(phone)) {
				intent = new Intent(BindCardSecActivity.this, BindCardThrActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("cardnum", card);
				intent.putExtra("name", name);
				intent.putExtra("bankname", data.getBankname());
				intent.putExtra("cardname", data.getCardname());
				startActivityForResult(intent, 200);
			} else {
				showToast("电话号码有误！");
			}
			break;

		}
	}

	/**
	 * Runs on the main thread; the lookup reply arrives as text in msg.obj, and a null parse
	 * leaves tvCard unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.GETBANKCARTTYPE_URL_FLAG:
				data = new MeFragmentDao().getCardInfo(msg.obj.toString());
				if (data != null) {
					tvCard.setText(data.getBankname() + "  " + data.getCardname());
				}
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the request code used in onClick, and 300 is what BindCardThrActivity sets once
		// the card is added or found already added; forwarding 300 lets this screen's caller close
		// its own step too.
		if (requestCode == 200 && resultCode == 300) {
			setResult(300);
			finish();
		}
	}
}
