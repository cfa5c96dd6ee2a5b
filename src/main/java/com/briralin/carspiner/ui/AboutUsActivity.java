/*
 * Shows a static about screen with three tappable rows: back closes the screen, help opens
 * HelpCenterActivity, and the usage-list row opens TextActivity. onCreate inflates the layout
 * before looking up the views, then registers this activity as the one click listener for all
 * three.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private RelativeLayout rlHelp,rlUseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
		rlUseList=(RelativeLayout) findViewById(R.id.rl_use_list);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		rlHelp.setOnClickListener(this);
		rlUseList.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.rl_help:
			startActivity(new Intent(ctx,HelpCenterActivity.class));
			break;
		case R.id.rl_use_list:
			Intent intent = new Intent(ctx,TextActivity.class);
			// TextActivity reads its mode from the "type" extra, and this row always sends 5.
			intent.putExtra("type", 5);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
