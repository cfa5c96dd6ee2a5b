/*
 * Collects registration fields, checks them on the device, and sends either a verification-code
 * request or a registration request through HttpRequestUtils, each tagged with its own Constants
 * flag. Both requests report back through one handler, which tells the replies apart by msg.what
 * and turns the number that getMessage reads from the reply into a toast. Only a register reply of
 * 3 closes the screen.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private EditText etUser, etPhone, etCode, etPassword, etConfirPassword;
	private TextView tvGainCode;
	private Button btnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		etUser = (EditText) findViewById(R.id.editText1);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etConfirPassword = (EditText) findViewById(R.id.et_confir_password);
		tvGainCode = (TextView) findViewById(R.id.tv_gain_code);
		btnRegister = (Button) findViewById(R.id.button_login);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		tvGainCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen without any request; the other two ids start a request
		// only after their local checks pass.
		switch (v.getId()) {
		case R.id.imageButton_back:
			this.finish();
			break;
		// 注册
		case R.id.button_login:
			registerConfir();
			break;
		// 点击获取验证码
		case R.id.tv_gain_code:
			// A code request needs a non-empty number that AndroidUtil.isPhoneNum accepts; an
			// empty field and a rejected number get different toasts.
			String phone = etPhone.getText().toString();
			if (!(phone.isEmpty())) {
				if (AndroidUtil.isPhoneNum(phone)) {
					HttpRequestUtils.getCode(phone, handler, Constants.GETCODE_URL_FLAG,
							RegisterActivity.this);
				} else {
					showToast("电话号码不对！");
				}
			} else {
				showToast("电话号码不能为空！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the activity, so it is bound to the main thread's looper and the toasts and
	 * finish() below run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETCODE_URL_FLAG:
				// For the code request only 1 counts as success; any other value, including 0,
				// shows the failure toast.
				int type = getMessage(msg.obj.toString());
				if (type == 1) {
					showToast("获取成功！");
				} else {
					showToast("获取失败！");
				}
				break;
			case Constants.REGISTER_URL_FLAG:
				int result = getMessage(msg.obj.toString());
				// Register replies map 0 to 3 onto four outcomes; any other value shows nothing
				// and leaves the screen open.
				if (result == 0) {
					showToast("手机号已被注册");
				} else if (result == 1) {
					showToast("验证码过期");
				} else if (result == 2) {
					showToast("验证码错误");
				} else if (result == 3) {
					showToast("注册成功！");
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Checks run in field order and stop at the first failure, so one tap shows at most one toast.
	 * Example: user "abc" fails the length check (3 < 4) before the phone is read. Here the phone
	 * is only checked for emptiness, not with isPhoneNum.
	 */
	private void registerConfir() {
		// 获取用户名
		String user = etUser.getText().toString();
		if (user.length() < 4) {
			showToast("用户名不能小于4个字符！");
			return;
		}
		// 获取电话号码
		String phone = etPhone.getText().toString();
		if (phone.isEmpty()) {
			showToast("电话号码不能为空！");
			return;
		}
		// 获取验证码
		String code = etCode.getText().toString();
		if (code.length() == 0) {
			showToast("验证码不能为空！");
			return;
		}
		// 获取密码
		String password = etPassword.getText().toString();
		if (password.length() == 0) {
			showToast("密码不能为空");
			return;
		}
		// 获取确认密码
		String confirPassword = etConfirPassword.getText().toString();
		if (confirPassword.length() == 0) {
			showToast("确认密码不能为空！");
			return;
		}

		if (!password.equals(confirPassword)) {
			showToast("两次密码不一致！");
			return;
		}
		// confirPassword goes out as the password; by this point it equals password, so both hold
		// the same text.
		HttpRequestUtils.register(user, phone, code, confirPassword, handler, Constants.REGISTER_URL_FLAG, RegisterActivity.this);

	}
}
