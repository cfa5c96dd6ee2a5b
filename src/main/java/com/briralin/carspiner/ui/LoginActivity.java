/*
 * Login screen. It checks that the phone is non-empty and passes AndroidUtil.isPhoneNum, and that
 * the password is non-empty, then calls login with a fixed "1" argument. The handler maps the
 * reply's status to a toast. On status 2 it saves the reply's tokenContent, starts MainActivity
 * and closes itself. Two text links open registration and the first password-recovery step.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

/**
 * 登录：手机号 + 密码，成功后保存tokenContent并进入主界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPhone, etPassword;
	private Button btnLogin;
	private TextView tvRegister, tvGetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		setListener();
	}

	private void initViews() {
		etPhone = (EditText) findViewById(R.id.editText1);
		etPassword = (EditText) findViewById(R.id.editText2);
		btnLogin = (Button) findViewById(R.id.button_login);
		tvRegister = (TextView) findViewById(R.id.textView_register);
		tvGetPwd = (TextView) findViewById(R.id.textView_get_pwd);
	}

	private void setListener() {
		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvGetPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			login();
			break;
		case R.id.textView_register:
			startActivity(new Intent(ctx, RegisterActivity.class));
			break;
		case R.id.textView_get_pwd:
			startActivity(new Intent(ctx, GetPwdFirActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		// The phone is trimmed but the password is not. The checks stop at the first failure, so
		// only one toast appears.
		String phone = etPhone.getText().toString().trim();
		if (phone.isEmpty()) {
			showToast(getString(R.string.error_input_empty_user));
			return;
		}
		if (!AndroidUtil.isPhoneNum(phone)) {
			showToast("请输入正确的手机号码");
			return;
		}
		String password = etPassword.getText().toString();
		if (password.isEmpty()) {
			showToast(getString(R.string.error_input_empty_pass));
			return;
		}
		HttpRequestUtils.login(phone, password, "1", handler, Constants.LOGIN_URL_FLAG, ctx);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LOGIN_URL_FLAG:
				// Status values: 0 means user not found, 1 wrong password, 2 success, and anything
				// else a generic login failure.
				int type = getMessage(msg.obj.toString());
				if (type == 0) {
					showToast(getString(R.string.error_user_not_find));
				} else if (type == 1) {
					showToast(getString(R.string.error_user_pass));
				} else if (type == 2) {
					showToast(getString(R.string.success_login));
					// The token is stored before MainActivity starts, so screens that call
					// Util.readTokenContent, such as MeFragment, find it.
					Util.writeTokenContent(getApplicationContext(),
							JSON.parseObject(msg.obj.toString()).getString("tokenContent"));
					startActivity(new Intent(ctx, MainActivity.class));
					// Finishing removes the login screen from the back stack, so Back from the
					// main screen does not return here.
					finish();
				} else {
					showToast(getString(R.string.error_login_fail));
				}
				break;
			}
		}
	};
}
