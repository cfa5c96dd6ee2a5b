/*
 * Base activity for the app's screens. onCreate stores the activity itself in ctx and reads the
 * saved token into tokenContent, so subclasses must call super.onCreate before using either. The
 * rest are helpers that subclasses call from UI code and network callbacks: toasts, logging,
 * navigation, parsing the "message" field of a JSON reply, a modal progress dialog, and hiding the
 * soft keyboard.
 */
package com.briralin.carspiner;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.briralin.carspiner.util.Util;
import com.briralin.carspiner.view.LoadProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	/**
	 * Both fields stay null until onCreate runs; subclasses build request URLs from tokenContent.
	 */
	public Activity ctx;
	public String tokenContent;
	private LoadProgress mLoadProgress = null;
	public String failMsg = "网络连接错误";
	/**
	 * One Toast is reused, so a new text replaces the one on screen instead of queuing behind it.
	 */
	Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		tokenContent = Util.readTokenContent(ctx);
	}

	/**
	 * 显示提示
	 */
	public void showToast(final String text) {
		if (!text.isEmpty()) {
			// Posting to the UI thread lets HTTP callbacks on other threads call this method.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(getApplicationContext(), text,
								Toast.LENGTH_LONG);
					} else {
						mToast.setText(text);
					}
					mToast.show();
				}
			});
		}
	}

	public void showLog(final String msg) {
		Log.d("briralin", "来自" + getClass().getSimpleName() + "的" + msg);
	}

	public void jumpToActivity(Activity act, Class<?> clazz, boolean isFinish) {
		Intent intent = new Intent(act, clazz);
		startActivity(intent);
		if (isFinish) {
			act.finish();
		}
	}

	public void jumpToActivity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Returns the "message" field parsed as an int, so {"message":"3"} gives 3. It returns -1 when
	 * the field is missing, empty or not a number.
	 */
	public int getMessage(String json) {
		int type = -1;
		try {
			JSONObject jsonObj = new JSONObject(json);
			String message = jsonObj.getString("message");
			if (!message.isEmpty()) {
				type = Integer.parseInt(message);
			}
		} catch (JSONException | NumberFormatException e) {
			Util.handleException(e);
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 显示进度条
	 */
	public void showLoadProgress() {
		// The dialog is created lazily and cannot be cancelled by touch, so it closes only through
		// dismissLoadProgress or the back-key handler below.
		if (mLoadProgress == null) {
			mLoadProgress = new LoadProgress(ctx);
			mLoadProgress.setCancelable(false);
			mLoadProgress.setCanceledOnTouchOutside(false);
		}
		if (!isFinishing() && !mLoadProgress.isShowing()) {
			mLoadProgress.show();
		}
		if (mLoadProgress != null) {
			mLoadProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissLoadProgress();
					}
					// Returning false passes the key event on to the dialog's normal handling.
					return false;
				}
			});
		}
	}

	/**
	 * 关闭进度条
	 */
	public void dismissLoadProgress() {
		if (mLoadProgress != null && mLoadProgress.isShowing()) {
			mLoadProgress.dismiss();
			// Clearing the reference makes the next showLoadProgress build a new dialog.
			mLoadProgress = null;
		}
	}

	public void closeKeyBoard() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (focus != null) {
			im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
