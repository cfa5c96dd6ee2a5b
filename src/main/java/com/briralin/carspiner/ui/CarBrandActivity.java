/*
 * Shows a list of vehicle types under a title, fed by one of two serializable extras: intentData,
 * a VehicleTypes whose rows are VehicleTypes1 items, or hotBrand, a CarModel whose rows are
 * CarModel items. Each row shows the type name and, when an image path is set, loads a network
 * image from the server address joined with that path. Tapping any row opens
 * CarDetailModelActivity without saying which row was chosen.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.CarModel;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.entity.VehicleTypes1;
import com.briralin.carspiner.util.ImageUtils;

public class CarBrandActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private ListView listView;
	private VehicleTypes intentData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_brand);
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		listView = (ListView) findViewById(R.id.listView);
		intentData = (VehicleTypes) getIntent().getSerializableExtra("intentData");
		if (intentData != null) {
			((TextView) findViewById(R.id.textView_title)).setText(intentData.getName());
			listView.setAdapter(new CommonAdapter<VehicleTypes1>(ctx, intentData.getVehicleTypes(),
					R.layout.adapter_listview_car_brand) {
				@Override
				public void convert(ViewHolder holder, VehicleTypes1 vehicleTypes1) {
					// Prefixing "" turns a null name into the text "null" instead of passing null
					// to setText.
					holder.setText(R.id.textView_carType, "" + vehicleTypes1.getName());
					// TextUtils.isEmpty covers both null and empty paths, so such rows make no
					// image request.
					if (!TextUtils.isEmpty(vehicleTypes1.getImg()))
						ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView1),
								"http://app.example:8089/" + vehicleTypes1.getImg(), null);
				}
			});
		}

		// Read after intentData, so if both extras are present the hotBrand title and adapter
		// replace the ones set above.
		CarModel hotBrand = (CarModel) getIntent().getSerializableExtra("hotBrand");
		if (hotBrand != null) {
			((TextView) findViewById(R.id.textView_title)).setText(hotBrand.getName());
			listView.setAdapter(new CommonAdapter<CarModel>(ctx, hotBrand.getVehicleTypes(),
					R.layout.adapter_listview_car_brand) {
				@Override
				public void convert(ViewHolder holder, CarModel carModel) {
					holder.setText(R.id.textView_carType, "" + carModel.getName());
					if (!TextUtils.isEmpty(carModel.getImg()))
						ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView1),
								"http://app.example:8089/" + carModel.getImg(), null);
				}
			});
		}
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The intent carries no extras, so the detail screen gets neither the position nor
				// the chosen type.
				Intent intent = new Intent(CarBrandActivity.this, CarDetailModelActivity.class);
				startActivity(intent);
			}
		});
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
