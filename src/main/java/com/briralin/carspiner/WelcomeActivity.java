/*
 * Splash screen that fades in its layout, gathers the device location while it is visible, and
 * after a short delay decides where to go next. A one-shot timer reads the saved token and asks
 * the server to judge it. The reply arrives in the handler, which opens either the login screen or
 * the main screen and finishes this one. Location fixes are copied into MyApplication's static
 * fields for later screens such as PostAskActivity.
 */
package com.briralin.carspiner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.service.LocationService;
import com.briralin.carspiner.ui.LoginActivity;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	private View view;
	private Animation animation;
	private LocationService locationService;
	private Boolean checkToken = true;
	private String tokenContent;
	private Context ctx;

	/**
	 * 计时器
	 */
	TimerTask task = new TimerTask() {
		// Runs once on the Timer's own thread, 1200 ms after startTimer; the judgeToken reply is
		// delivered to handler under JUDGETOKEN_URL_FLAG.
		public void run() {
			if (checkToken) {
				tokenContent = Util.readTokenContent(ctx);
				HttpRequestUtils.judgeToken(tokenContent, handler, Constants.JUDGETOKEN_URL_FLAG, ctx);
			} else {
				finish();
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.JUDGETOKEN_URL_FLAG:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// A reply without a "message" field opens nothing and leaves this screen up;
					// message "0" leads to the login screen, and any other value leads to the main
					// screen.
					if (msg.obj.toString().contains("message")) {
						String message = json.getString("message");
						if ("0".equals(message)) {
							Intent intent = new Intent(ctx, LoginActivity.class);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(ctx, MainActivity.class);
							startActivity(intent);
							finish();
						}
					}					
				} catch (JSONException e) {
					Util.handleException(e);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onStop() {
		// Undoes the registration made in onStart, so the listener only receives fixes between
		// start and stop.
		locationService.unregisterListener(mListener); // 注销掉监听
		locationService.stop(); // 停止定位服务
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// 获取locationservice实例
		locationService = ((MyApplication) getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService
				.getDefaultLocationClientOption());
		locationService.start();
	}

	/** 定位SDK监听函数 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {

			Log.i("test", "location==" + location);
			// A fix is skipped only when it is null or a server error; values are stored as text,
			// so a null city or district becomes the string "null".
			if (null != location
					&& location.getLocType() != BDLocation.TypeServerError) {
				MyApplication.longitude = location.getLongitude() + "";
				MyApplication.latitude = location.getLatitude() + "";
				MyApplication.radius = location.getRadius() + "";
				MyApplication.city = location.getCity() + "";
				MyApplication.district = location.getDistrict() + "";
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
		ctx = this;
		initViews();

		// 添加淡入动画效果
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);
	}

	private void initViews() {
		startTimer();
	}

	private void startTimer() {
		Timer timer = new Timer();
		// Schedules the single run of task, so the token check starts 1.2 seconds after onCreate
		// while the fade-in and location updates are running.
		timer.schedule(task, 1200);
	}

}
