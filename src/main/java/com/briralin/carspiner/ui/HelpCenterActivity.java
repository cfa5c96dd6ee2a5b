/*
 * Offers four help rows, each opening TextActivity with an integer type extra from 1 to 4 that
 * tells it which row was tapped, while the back button just closes the screen.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

/**
 * 帮助中心
 *
 */
public class HelpCenterActivity extends BaseActivity implements OnClickListener{
	private ImageButton ibBack;
	private RelativeLayout rl1, rl2, rl3, rl4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		initViews();
		setListener();
	}
	private void initViews() {
		ibBack=(ImageButton) findViewById(R.id.imageButton_back);
		rl1=(RelativeLayout) findViewById(R.id.relativeLayout1);
		rl2=(RelativeLayout) findViewById(R.id.relativeLayout2);
		rl3=(RelativeLayout) findViewById(R.id.relativeLayout3);
		rl4=(RelativeLayout) findViewById(R.id.relativeLayout4);
	}
	private void setListener() {
		ibBack.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Stays 0 for any id not listed below.
		int type = 0;
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			// Returning here skips the TextActivity launch below.
			return;
		case R.id.relativeLayout1:
			type = 1;
			break;
		case R.id.relativeLayout2:
			type = 2;
			break;
		case R.id.relativeLayout3:
			type = 3;
			break;
		case R.id.relativeLayout4:
			type = 4;
			break;
		default:
			break;
		}
		Intent intent = new Intent(ctx,TextActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
