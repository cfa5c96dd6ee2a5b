/*
 * Confirmation step of pay-password setup. It reads the saved token once in onCreate, then
 * compares the second entry from the secure field with the "pwd" extra sent by
 * SetPasswordSecActivity. A match sends the password to the server through HttpRequestUtils, and
 * the reply arrives on the handler keyed by SETPAYPASSWORD_URL_FLAG. A mismatch closes the screen
 * with a toast. Result 300 is set only when the server reply parses to type 1, which the previous
 * screen treats as success.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.briralin.carspiner.view.SecurityPasswordEditText;

public class SetPasswordThrActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlBack;
	private SecurityPasswordEditText pwdEditText;
	/**
	 * Read in onCreate before the listeners are attached, so it is already set when a completed
	 * entry triggers the request.
	 */
	private String tokenContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password_thr);
		tokenContent = Util.readTokenContent(getApplicationContext());
		initViews();
		setListener();
	}
	
	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		pwdEditText = (SecurityPasswordEditText) findViewById(R.id.securityPasswordEditText);
	}
	
	private void setListener() {
		rlBack.setOnClickListener(this);
		pwdEditText.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {

			@Override
			public void onNumCompleted(String num) {
				String pwd = getIntent().getStringExtra("pwd");
				// On a mismatch the screen finishes without setting a result, so the caller
				// receives a cancel and clears its own field.
				if (pwd.equals(num)) {
					HttpRequestUtils.setPayPassword(tokenContent, pwd, handler, Constants.SETPAYPASSWORD_URL_FLAG, SetPasswordThrActivity.this);
				} else {
					finish();
					Toast.makeText(SetPasswordThrActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SETPAYPASSWORD_URL_FLAG:
				// getMessage is inherited from BaseActivity and turns the response text into a
				// status. 1 means saved, 0 means failed, and any other value shows nothing and
				// leaves the screen open.
				int type = getMessage(msg.obj.toString());
				if (type == 1) {
					// Must be set before finish so that the result reaches
					// SetPasswordSecActivity.onActivityResult.
					setResult(300);
					finish();
					Toast.makeText(SetPasswordThrActivity.this, "密码设置成功！", Toast.LENGTH_SHORT).show();
				} else if (type == 0) {
					showToast("设置密码失败！");
				}
				break;
			default:
				break;
			}
		}
	};
}
