/*
 * Checks a phone verification code before a payment-password screen, chosen by the "title" extra.
 * It loads the wallet with the stored token, shows the phone from it and sends a code there, then
 * checks the typed code with HttpRequestUtils.verification. Every reply and every countdown tick
 * reaches one handler, which tells them apart by msg.what. A verified code opens
 * SetPasswordSecActivity or UpdatePayPwdActivity according to the title, and a result of 300 from
 * that screen closes this one too. The countdown shares time and isCounting between a background
 * thread and the handler.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.MeFragmentDao;
import com.briralin.carspiner.entity.Wallet;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordFirActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlBack;
	private String title;
	private Button btnNext;
	private TextView tvPhone;
	private TextView tvGain;
	private EditText etCode;
	private String tokenContent;
	/**
	 * Null until the GETWALLET reply parses; sending and verifying a code both need its phone.
	 */
	private Wallet wallet;
	private String strCode;
	/**
	 * Keeps the ticker thread looping; the handler clears it once time has reached zero.
	 */
	private boolean isCounting = true;
	/**
	 * Countdown seconds, shared between the ticker thread and the handler. isCounting keeps the ticker
	 * looping.
	 */
	private int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password_fir);
		tokenContent = Util.readTokenContent(getApplicationContext());
		title = getIntent().getStringExtra("title");
		TextView tvTitle = (TextView) findViewById(R.id.textView_title);
		tvTitle.setText(title);
		initViews();
		setListener();
		// With an empty token no wallet load starts here, so on open no phone is shown and no code
		// is sent.
		if (!tokenContent.isEmpty()) {
			HttpRequestUtils.getWallet(tokenContent, handler, Constants.GETWALLET_URL_FLAG, ctx);
		}
		// The countdown starts on open because the wallet reply sends the first code; tvGain stays
		// disabled until it ends.
		tvGain.setEnabled(false);
		time = 60;
		isCounting = true;

		// Posts what=1 every second until the handler clears isCounting at zero.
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
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		btnNext = (Button) findViewById(R.id.button_next);
		tvPhone = (TextView) findViewById(R.id.textView2);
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
			this.finish();
			break;
		case R.id.button_next:
			// The "安全校验" title only closes the screen and does not check the code.
			if (title.equals("安全校验")) {
				finish();
			} else {
				strCode = etCode.getText().toString().trim();
				if (TextUtils.isEmpty(strCode)) {
					Util.showToast(ctx, "请输入验证码");
					return;
				}
				// Without the wallet no code went out; resending loads it again.
				if (wallet == null) {
					Util.showToast(ctx, "获取验证码失败，请重新获取");
					return;
				}
				HttpRequestUtils.verification(wallet.getUser().getPhone(), strCode, "2", handler, Constants.VERIFICATION_URL_FLAG,
						ctx);
			}
			break;
		case R.id.tv_gain:
			// Disabled before requesting, so taps during the countdown cannot send again. Without
			// the wallet the code goes out once it loads (1045), as on open.
			tvGain.setEnabled(false);
			if (wallet == null) {
				HttpRequestUtils.getWallet(tokenContent, handler, Constants.GETWALLET_URL_FLAG, ctx);
			} else {
				HttpRequestUtils.getCode(wallet.getUser().getPhone(), handler, Constants.GETCODE_URL_FLAG, ctx);
			}
			// Resets the shared countdown; the earlier ticker has already left its loop, since
			// tvGain is enabled again only after isCounting turns false.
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
						handler.sendMessage(msg);
					}
				}
			}.start();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETWALLET_URL_FLAG:
				// A wallet reply fills the phone display and sends a code at once, which is how
				// onCreate and a tv_gain tap without a wallet both reach getCode.
				wallet = new MeFragmentDao().getWallet(msg.obj.toString());
				if (wallet != null) {
					tvPhone.setText(AndroidUtil.getNum(wallet.getUser().getPhone()));
					HttpRequestUtils.getCode(wallet.getUser().getPhone(), handler, Constants.GETCODE_URL_FLAG, ctx);
				}
				break;
			case Constants.VERIFICATION_URL_FLAG:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// A reply without a "message" key counts as a failed send, not as a parse
					// error.
					if (msg.obj.toString().contains("message")) {
						String message = json.getString("message");
						// "0", "1" and "2" are the only values handled; anything else shows
						// nothing.
						if (message.equals("0")) {
							Util.showToast(ctx, "验证码过期");
						} else if (message.equals("1")) {
							Util.showToast(ctx, "验证码错误");
						} else if (message.equals("2")) {
							Intent intent = new Intent();
							if ("设置支付密码".equals(title)) {
								intent.setClass(ctx, SetPasswordSecActivity.class);
							} else if ("修改支付密码".equals(title)) {
								intent.setClass(ctx, UpdatePayPwdActivity.class);
							}
							intent.putExtra("title", title);
							// Request code 200 pairs with the check in onActivityResult.
							startActivityForResult(intent, 200);
						}
					} else {
						Util.showToast(ctx, "获取验证码失败，请重新获取");
					}
				} catch (JSONException e) {
					Util.handleException(e);
				}
				break;
			case 1: // 定义时间的显示
				// Example: from 60, the first 60 ticks show 59秒 down to 0秒; the 61st finds 0,
				// enables tvGain and clears isCounting so the thread leaves its loop, about 61
				// seconds in all.
				if (time == 0) {
					tvGain.setEnabled(true);
					tvGain.setText("重新获取");
					isCounting = false;
					break;
				}
				time = time - 1;
				tvGain.setText(time + "秒");
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the next screen, leaves this screen open for
		// another try.
		if (requestCode == 200 && resultCode == 300) {
			finish();
		}
	}
}
