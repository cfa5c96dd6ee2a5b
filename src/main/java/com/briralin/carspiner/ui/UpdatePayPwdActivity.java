/*
 * First step of changing the payment password: the user types the current password into the digit
 * field, and Next sends it with the stored token for checking. handler reads the reply's "message"
 * code, and only code 3 moves on, opening SetPasswordSecActivity for a result with the same title.
 * When that screen returns 300, this one passes 300 to its own caller and closes. Any other result
 * clears the field for another try.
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
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.briralin.carspiner.view.SecurityPasswordEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rlBack;
	private SecurityPasswordEditText pwdEditText;
	private Button btnNext;
	/**
	 * Set only when the field reports that all digits are entered; until then it holds the last
	 * completed value, or null.
	 */
	private String password;
	private String tokenContent;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pay_pwd);
		tokenContent = Util.readTokenContent(ctx);
		title = getIntent().getStringExtra("title");
		TextView tvTitle = (TextView) findViewById(R.id.textView_title);
		tvTitle.setText(title);

		initViews();
		setListener();
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		btnNext = (Button) findViewById(R.id.btn_next);
		pwdEditText = (SecurityPasswordEditText) findViewById(R.id.securityPasswordEditText);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		pwdEditText
				.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
					@Override
					public void onNumCompleted(String num) {
						password = num;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		case R.id.btn_next:// 验证原始密码
			// Next stays disabled while a check is pending, so it cannot send a second request;
			// the handler re-enables it first, before any parsing.
			btnNext.setEnabled(false);
			HttpRequestUtils.judgePayPassword(tokenContent, password, handler,
					Constants.JUDGEPAYPASSWORD_URL_FLAG, ctx);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.JUDGEPAYPASSWORD_URL_FLAG:
				btnNext.setEnabled(true);
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// A reply without a "message" key does nothing beyond re-enabling the button.
					if (msg.obj.toString().contains("message")) {
						String message = json.getString("message");

						if (message.equals("0")) {// 0: 暂未登录
							Util.showToast(ctx, "暂未登录");
						} else if (message.equals("1")) {// 1: 您未设置支付密码
							Util.showToast(ctx, "您未设置支付密码");
						} else if (message.equals("2")) {// 2: 密码错误
							Util.showToast(ctx, "密码错误");
							pwdEditText.clearSecurityEdit();
						} else if (message.equals("3")) {// 3: 验证成功
							Intent intent = new Intent(ctx,
									SetPasswordSecActivity.class);
							intent.putExtra("title", title);
							// 200 is the request code that onActivityResult matches.
							startActivityForResult(intent, 200);
						}
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON is reported as a failed connection to the
					// server.
					Util.showToast(ctx,
							ctx.getResources().getString(
									R.string.connect_server_fail));
					Util.handleException(e);

				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			// 300 is the result code for a completed change, and it is passed up unchanged.
			if (resultCode == 300) {
				setResult(300);
				this.finish();
			} else {
				pwdEditText.clearSecurityEdit();
			}
		}
	}

}
