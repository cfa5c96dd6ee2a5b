/*
 * Shows the car models passed in under the "dataEntityFilter" extra as a checkable list, lets the
 * user mark rows, and starts CompareResultActivity with the marked models under the same key. It
 * reuses the address manager layout, retitling it and relabeling its new-address button as the
 * start button. Row taps update posCount, the list of marked positions, and the button click
 * matches posCount against dataEntity to build the outgoing list.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.entity.CarDetailModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class CarCompareActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ibBack;
	private Button btnEdit, btnStartCompare;
	private ListView listView;
	ArrayList<CarDetailModel> dataEntity;
	/**
	 * Zero-based data positions of marked rows, with the header offset already removed; each tap
	 * either adds or removes the tapped position.
	 */
	private ArrayList<Integer> posCount = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		((TextView) findViewById(R.id.textView_title)).setText("车型对比");
		btnEdit = (Button) findViewById(R.id.button_edit);
		btnEdit.setVisibility(View.VISIBLE);
		btnStartCompare = (Button) findViewById(R.id.button_new_address);
		btnStartCompare.setText("开始对比");
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		// The shared layout's list is AddressManagerActivity's pull-to-refresh list: this screen
		// uses the plain list inside it, with pulling turned off.
		PullToRefreshListView ptrListView = (PullToRefreshListView) findViewById(R.id.listView);
		ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = ptrListView.getRefreshableView();
		// The list arrives as a serialized ArrayList from the previous screen; the adapter and the
		// compare step both read this same list, so their positions line up.
		dataEntity = (ArrayList<CarDetailModel>) this.getIntent()
				.getSerializableExtra("dataEntityFilter");
		listView.setAdapter(new CommonAdapter<CarDetailModel>(
				CarCompareActivity.this, dataEntity,
				R.layout.adapter_listview_car_compare) {

			@Override
			public void convert(ViewHolder holder, CarDetailModel t) {
				// Rows show only the model title; the "" prefix turns a null title into the text
				// "null" instead of passing null to the view.
				holder.setText(R.id.textView,
						"" + dataEntity.get(holder.getPosition()).getTitle());
			}
		});
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnStartCompare.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list's header row takes position 0.
				position -= listView.getHeaderViewsCount();
				CheckBox cBox = (CheckBox) view.findViewById(R.id.checkBox);
				TextView txt = (TextView) view.findViewById(R.id.textView);
				// A row counts as marked while its text view is selected; marking checks the box,
				// selects the text and records the position, and a second tap clears all three.
				if (!cBox.isSelected() && !txt.isSelected()) {
					cBox.setChecked(true);
					txt.setSelected(true);
					posCount.add(position);

				} else {
					cBox.setChecked(false);
					txt.setSelected(false);
					// Walks the recorded positions and removes the entry equal to the tapped
					// position.
					for (int i = 0; i < posCount.size(); i++) {
						if (posCount.get(i) == position) {
							posCount.remove(i);
						}
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.button_new_address:
			ArrayList<CarDetailModel> dataEntityCompare = new ArrayList<>();
			// Keeps dataEntity order, not tap order: marking rows 3 then 0 sends models 0 and 3 in
			// that order.
			for (int i = 0; i < dataEntity.size(); i++) {
				if (posCount.contains(i)) {
					dataEntityCompare.add(dataEntity.get(i));
				}
			}
			Intent intent = new Intent(CarCompareActivity.this,
					CompareResultActivity.class);
			intent.putExtra("dataEntityFilter", dataEntityCompare);
			startActivity(intent);
			break;
		}
	}

}
