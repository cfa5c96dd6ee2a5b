package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

/**
 * 帮助中心
 *
 */
public class HelpCenterActivity extends BaseActivity implements OnClickListener{
	private ImageButton ibBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		initViews();
		setListener();
	}
	private void initViews() {
		ibBack=(ImageButton) findViewById(R.id.imageButton_back);
	}
	private void setListener() {
		ibBack.setOnClickListener(this);
		for (int id : new int[] { R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4 })
			findViewById(id).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Back returns before any intent is built. Other ids open TextActivity with type 1–4, or 0
		// for an unmatched id.
		int i = 0;
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			return;
		case R.id.relativeLayout1:
			i = 1;
			break;
		case R.id.relativeLayout2:
			i = 2;
			break;
		case R.id.relativeLayout3:
			i = 3;
			break;
		case R.id.relativeLayout4:
			i = 4;
			break;
		default:
			break;
		}
		// TextActivity picks what to show from the "type" extra.
		Intent intent = new Intent(ctx,TextActivity.class);
		intent.putExtra("type", i);
		startActivity(intent);
	}
}
