/*
 * Sets up process-wide services when the app starts: image loading, a LocationService, the
 * vibrator and the RongIM SDK. MainActivity calls imConnect with a token to connect to RongIM. On
 * success it registers a user info provider that fetches a user's nickname and picture from the
 * server. The static fields hold location and authentication values readable from anywhere in the
 * app.
 */
package com.briralin.carspiner;

import android.app.Application;
import android.app.Service;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.bean.User;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.service.LocationService;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class MyApplication extends Application {
	
	public LocationService locationService;
	public Vibrator mVibrator;
	public static boolean isRelease = false;
	
	//工种、认证的种类
	public static int WORK_TYPE = Constants.NO_PERSONAL_AUTHENTICATE;
	/**
	 * Both start at Constants.NO_PERSONAL_AUTHENTICATE.
	 */
	public static int AUTHENTICATION_STATUS = Constants.NO_PERSONAL_AUTHENTICATE;
	public static String latitude = "";
	public static String longitude = "";
	public static String city="";//城市
	public static String district="";//区
	public static String radius;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageUtils.init(this);
		locationService = new LocationService(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        
        RongIM.init(this);
	}
	
	public void imConnect(String token) {
		// An empty token skips the connection entirely.
		if (!"".equals(token)) {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					Log.d("TEST", "IM connection error: onTokenIncorrect");
				}

				@Override
				public void onSuccess(String userId) {
					Log.d("TEST", "IM connection success: " + userId);
					// The provider is registered only after a successful connect.
					setImUserInfoProvider();
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.d("TEST", "IM connection error: " + errorCode.getValue());
				}
			});
		}
	}
	
	private void setImUserInfoProvider() {
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String userId) {
				UserInfo userInfo = null;
				try {
					String url = "http://api.example:8089/" + "userApp/getUser?userId=" + userId;
					String result = HttpRequestUtils.httpConnect(url);
					JSONObject jsonObject = JSON.parseObject(result);
					String userJson = jsonObject.getString("user");
					User user = JSON.parseObject(userJson, User.class);
					userInfo = new UserInfo(userId, user.getNikeName(), Uri.parse("http://api.example:8089/"+user.getPic()));
				} catch (Exception e) {
					Log.d("TEST", "IM: get user info exception:" + e.getMessage());
				}
				return userInfo;
			}

		}, true);
	}
	
}
