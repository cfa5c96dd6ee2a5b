/*
 * Final step of card binding: it sends an SMS code to the phone passed in, checks the code the
 * user types, and on success asks the server to add the card. The verification reply and the
 * add-card reply both come back through one Handler, keyed by msg.what, and each carries a message
 * field whose value picks the outcome. A background thread ticks the resend countdown shown on
 * tvGain, while the handler owns the count and stops the thread by clearing isCounting. On an add
 * result of 1 or 2 it sets result 300 and finishes.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

public class BindCardThrActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlBack;
	private Button btnNext;
	/** 获取验证码 */
	private TextView tvPhone, tvGain;
	/** 输入验证码 */
	private EditText etCode;
	private String strCode;
	/**
	 * Shared between the ticker thread, which only reads isCounting, and the handler, which
	 * decrements time and clears isCounting; both are reset to 60 and true before each new ticker
	 * starts.
	 */
	private boolean isCounting = true;
	private int time = 60;

	String tokenContent;
	String phone;
	String personName, cardNum, bankName, bankInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_thr);
		// The stored token is used only later, in the add-card request made after a code is
		// accepted.
		tokenContent = Util.readTokenContent(BindCardThrActivity.this);
		cardNum = getIntent().getStringExtra("cardnum");
		personName = getIntent().getStringExtra("name");
		bankName = getIntent().getStringExtra("bankname");
		bankInfo = getIntent().getStringExtra("cardname");
		phone = getIntent().getStringExtra("phone");
		initViews();
		setListener();
		tvPhone.setText("绑定银行卡需要填写短信验证确认，验证码已发送至手机：" + AndroidUtil.getNum(phone) + "，请按提示操作");
		// The resend link stays disabled until the countdown reaches zero, so no click on it is
		// delivered mid-count.
		tvGain.setEnabled(false);
		HttpRequestUtils.getCode(phone, handler, Constants.GETCODE_URL_FLAG, ctx);
		time = 60;
		isCounting = true;
		// This ticker posts what 1 once a second for as long as isCounting holds. The handler does the
		// counting on the main thread and clears isCounting at zero, which ends the loop.
		new Thread() {
			public void run() {
				while (isCounting) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 1;
					BindCardThrActivity.this.handler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		btnNext = (Button) findViewById(R.id.button);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvGain = (TextView) findViewById(R.id.tv_gain);
		etCode = (EditText) findViewById(R.id.editText_code);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvGain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;

		case R.id.button:
			strCode = etCode.getText().toString().trim();
			if (TextUtils.isEmpty(strCode)) {
				Util.showToast(ctx, "请输入验证码");
			} else {
				HttpRequestUtils.verification(phone, strCode, "2", handler, Constants.VERIFICATION_URL_FLAG, ctx);
			}
			break;

		case R.id.tv_gain:
			// Same steps as onCreate: disable the link, request a new code, reset the count to 60
			// and start a fresh ticker.
			tvGain.setEnabled(false);
			HttpRequestUtils.getCode(phone, handler, Constants.GETCODE_URL_FLAG, ctx);
			time = 60;
			isCounting = true;
			new Thread() {
				public void run() {
					while (isCounting) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1;
						BindCardThrActivity.this.handler.sendMessage(msg);
					}
				};
			}.start();
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Starting from 60, ticks 1 to 60 show 59秒 down to 0秒; tick 61 finds time at 0,
				// re-enables the link, shows 重新获取 and clears isCounting so the thread leaves its
				// loop after that pass.
				if (time == 0) {
					tvGain.setEnabled(true);
					tvGain.setText("重新获取");
					isCounting = false;
				} else {
					time--;
					tvGain.setText(time + "秒");
				}
				break;
			case Constants.VERIFICATION_URL_FLAG:
				try {
					JSONObject json = JSON.parseObject(msg.obj.toString());
					// A reply without a message field counts as a failed code request; within it,
					// 0 means expired, 1 wrong, and 2 accepted, which sends the add-card request
					// back to this same handler.
					if (msg.obj.toString().contains("message")) {
						String code = json.getString("message");
						if (code.equals("0")) {
							Util.showToast(ctx, "验证码过期");
						} else if (code.equals("1")) {
							Util.showToast(ctx, "验证码错误");
						} else if (code.equals("2")) {
							HttpRequestUtils.addBankCard(tokenContent, cardNum, personName, bankName, bankInfo, handler,
									Constants.ADDBANKCARD_URL_FLAG, BindCardThrActivity.this);
						}
					} else {
						Util.showToast(ctx, "获取验证码失败，请重新获取");
					}
				} catch (Exception e) {
					// Parse failures go to Util.handleException and no toast is shown.
					Util.handleException(e);
				}
				break;
			case Constants.ADDBANKCARD_URL_FLAG:
				if (msg.obj.toString().contains("message")) {
					JSONObject json = JSON.parseObject(msg.obj.toString());
					String code = json.getString("message");
					// 0 means not logged in and keeps the screen open; 1 (already added) and 2
					// (added) both set result 300 and finish, so the caller treats either as done.
					if (code.equals("0")) {
						Util.showToast(ctx, "您尚未登录！");
					} else if (code.equals("1")) {
						Util.showToast(ctx, "该卡已添加！");
						setResult(300);
						finish();
					} else if (code.equals("2")) {
						Util.showToast(ctx, "添加成功!");
						setResult(300);
						finish();
					}
				}
				break;
			}
		};
	};

}
