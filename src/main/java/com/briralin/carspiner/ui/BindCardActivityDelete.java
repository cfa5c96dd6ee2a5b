/*
 * Screen whose back button closes it and whose add text opens AddCardActivity. It keeps no state
 * and does not wait for a result from the screen it opens.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

public class BindCardActivityDelete extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private TextView tvAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_delete);
		initViews();
		setListener();
	}
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		tvAdd=(TextView) findViewById(R.id.textView_add);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
	}

	/**
	 * Both views share this listener, which tells them apart by id; clicks from any other view are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.textView_add:
			Intent intent=new Intent(this,AddCardActivity.class);
			startActivity(intent);
			break;
		}
	}

}
