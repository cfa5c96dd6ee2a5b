/*
 * Second step of pay-password setup: a secure digit field collects the first entry, which is
 * passed as the "pwd" extra to SetPasswordThrActivity for confirmation under request code 200.
 * When that screen returns result 300, this screen passes 300 on to its own caller and closes. Any
 * other outcome clears the field so the user can enter the digits again. The back area simply
 * finishes.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.view.SecurityPasswordEditText;

public class SetPasswordSecActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlBack;
	private SecurityPasswordEditText pwdEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password_sec);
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
				Intent intent = new Intent(SetPasswordSecActivity.this, SetPasswordThrActivity.class);
				intent.putExtra("pwd", num);
				// Request code 200 is what onActivityResult matches to tell this confirmation
				// apart from other results.
				startActivityForResult(intent, 200);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (200 == requestCode) {
			if (300 == resultCode) {
				// Passing 300 upward lets the screen that launched this one also learn that the
				// password was stored.
				setResult(300);
				finish();
			} else {
				// Covers back, mismatch and server failure, since the confirmation screen sets
				// result 300 only when the server reports success.
				pwdEditText.clearSecurityEdit();
			}
		}
	}
}
