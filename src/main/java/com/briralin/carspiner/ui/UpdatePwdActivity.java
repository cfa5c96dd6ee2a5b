/*
 * Changes the login password. It reads the old password and the new one entered twice, checks that
 * none is empty and that the two new entries match, then posts the token and the passwords to the
 * server. The "message" code in the reply picks the toast: 0 not logged in, 1 wrong old password,
 * 2 changed. Only code 2 also closes the screen.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlBack;
	private Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initViews();
		setListener();
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		btnNext = (Button) findViewById(R.id.btn_next);
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		case R.id.btn_next:
			updateOldPassword();
			break;
		default:
			break;
		}
	}
	
	private void updateOldPassword(){
		String oldPwd = ((EditText)findViewById(R.id.editText_pwd_one)).getText().toString().trim();
		String newOnePwd = ((EditText)findViewById(R.id.editText_register_pwd_one)).getText().toString().trim();
		String newTwoPwd = ((EditText)findViewById(R.id.editText_register_pwd_two)).getText().toString().trim();
		// Inputs are trimmed first, so a field holding only spaces counts as empty and gets the
		// "enter password" toast.
		if (oldPwd.length() != 0 && newOnePwd.length() != 0
				&& newTwoPwd.length() != 0) {
			// The comparison is exact and case-sensitive, so "abc" and "ABC" do not match.
			if (!newOnePwd.equals(newTwoPwd)) {
				Util.showToast(ctx, "两次输入密码不一致");
			} else {
				// 修改原始密码
				String url = "http://app-server.example:8089/userApp/updateOldPassword";
				RequestParams params = new RequestParams();
				params.addBodyParameter("tokenContent", tokenContent);
				params.addBodyParameter("oldPassword", oldPwd);
				// At this point the two new entries are equal, so sending the second one is the
				// same as sending the first.
				params.addBodyParameter("newPassword", newTwoPwd);
				HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// A reply without "message" is ignored, and codes other than 0, 1
								// and 2 show nothing.
								if (responseInfo.result.contains("message")) {// message	:0: 暂未登录		1: 原密码错误	2: 密码修改成功	

									String message = JSON.parseObject(responseInfo.result).getString("message");
									
									if ( message.equals("0") ) {
										Util.showToast(ctx, "暂未登录");
									}else if( message.equals("1") ){
										Util.showToast(ctx, "原密码错误");
									}else if( message.equals("2") ){
										Util.showToast(ctx, "密码修改成功");
										// Only a successful change closes the screen; after the
										// other codes the user stays here and can try again.
										finish();
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}
						});
			}
		} else {
			Util.showToast(ctx, "请输入密码");
		}
	}
}
