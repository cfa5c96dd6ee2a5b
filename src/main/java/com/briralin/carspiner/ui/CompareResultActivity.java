/*
 * Shows a list of CarDetailModel entries handed over through the launching Intent, with a back
 * button that closes the screen.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CompareReslutListAdapter;
import com.briralin.carspiner.entity.CarDetailModel;

import java.util.ArrayList;

public class CompareResultActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;

	private ListView listView;
	ArrayList<CarDetailModel> dataEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compare_result);
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		// Reads the serializable extra dataEntityFilter and casts it unchecked to
		// ArrayList<CarDetailModel>, so the sender must put an ArrayList of CarDetailModel under
		// exactly this key.
		dataEntity = (ArrayList<CarDetailModel>) getIntent().getSerializableExtra("dataEntityFilter");
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new CompareReslutListAdapter(this, dataEntity));
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		default:
			break;
		}
	}

}
