/*
 * Shows the user's registered cars and lets them start adding one. onCreate loads the list with
 * getUserCar, which parses the reply with ParseUtil and binds each car's model name, number and up
 * to four photos. The add button first calls judgeApprove, whose server reply decides whether
 * AuthenticationActivity opens or a toast is shown. Both requests use the shared HttpXutils client
 * with the inherited tokenContent and show a toast when the network call fails.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Car;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.ParseUtil;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class EditCarActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_car);
		initViews();
		setListener();
		getUserCar();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		ibBack.setOnClickListener(this);
		findViewById(R.id.imageButton_add_car).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.imageButton_add_car:
			// Adding a car goes through the server check first instead of opening the form
			// directly.
			judgeApprove();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询认证状态
	 */
	private void judgeApprove() {
		String url = "http://app.example:8089/userCarApp/judgeApprove?tokenContent=" + tokenContent;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply's message field is read as a string: 1 opens AuthenticationActivity, 0
				// and 2 only show a toast, and any other value does nothing.
				String message = JSON.parseObject(responseInfo.result).getString("message");
				if ("0".equals(message)) {
					Util.showToast(ctx, "暂未登录");
				} else if ("1".equals(message)) {
					startActivity(new Intent(ctx, AuthenticationActivity.class));
				} else if ("2".equals(message)) {
					Util.showToast(ctx, "您有爱车正在审核中");
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}

	/**
	 * 获取用户车辆信息
	 */
	private void getUserCar() {
		String url = "http://app.example:8089/userCarApp/getUserCar?tokenContent=" + tokenContent;
		HttpXutils.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Each load replaces the whole list with the parsed cars; there is no paging on
				// this screen.
				List<Car> carList = ParseUtil.parseCarData(responseInfo.result);
				// A new adapter is built for every reply and set on the list, so a reload redraws
				// every row.
				CommonAdapter<Car> carAdapter = new CommonAdapter<Car>(ctx, carList, R.layout.adapter_listview_edit_car) {
					@Override
					public void convert(ViewHolder holder, Car car) {
						// The model name comes from the car's nested vehicle type object and the
						// plate number from the car itself.
						holder.setText(R.id.textView_car_model, car.getVehicleType().getName());
						holder.setText(R.id.textView_car_num, car.getCarNumber());
						List<Car> userCartPics = car.getUserCartPics();
						// Photos fill the fixed slots imageView21 to imageView24 in list order,
						// and each size check guards its index; three photos fill the first three
						// slots, and a fifth or later photo is never shown.
						if (userCartPics != null) {
							if (userCartPics.size() > 0)
								ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView21), "http://app.example:8089/" + userCartPics.get(0).getPic(), null);
							if (userCartPics.size() > 1)
								ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView22), "http://app.example:8089/" + userCartPics.get(1).getPic(), null);
							if (userCartPics.size() > 2)
								ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView23), "http://app.example:8089/" + userCartPics.get(2).getPic(), null);
							if (userCartPics.size() > 3)
								ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView24), "http://app.example:8089/" + userCartPics.get(3).getPic(), null);
						}
					}
				};
				listView.setAdapter(carAdapter);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Util.showToast(ctx, "网络连接错误");
			}
		});
	}
}
