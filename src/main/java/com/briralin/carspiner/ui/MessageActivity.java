/*
 * Hosts the conversation list declared in its layout. Its own code only wires the back button to
 * finish().
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

/**
 * 消息：会话列表由融云的会话列表Fragment（布局中的chat_list_fragment）显示
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		findViewById(R.id.imageButton_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		}
	}
}
