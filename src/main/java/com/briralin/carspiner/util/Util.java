/*
 * Static helpers shared by the screens: the login token kept in the private "token" preferences
 * file, toasts and logging, reading the numeric message code from a server reply, a Luhn card
 * check, and JPEG-plus-Base64 image encoding.
 */
package com.briralin.carspiner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class Util {
	private static final String TAG = "briralin";
	/**
	 * 登录凭证保存在这个SharedPreferences文件中
	 */
	private static final String TOKEN_FILE = "token";
	private static final String TOKEN_KEY = "tokenContent";

	/**
	 * 读取保存的tokenContent，未登录（没有保存过）时返回""，不会返回null
	 */
	public static String readTokenContent(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TOKEN_FILE,
				Context.MODE_PRIVATE);
		return sp.getString(TOKEN_KEY, "");
	}

	/**
	 * 保存tokenContent，传入null时清除已保存的值
	 */
	public static void writeTokenContent(Context context, String tokenContent) {
		SharedPreferences sp = context.getSharedPreferences(TOKEN_FILE,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so a readTokenContent straight afterwards sees the new
		// value.
		sp.edit().putString(TOKEN_KEY, tokenContent).commit();
	}

	/**
	 * 显示提示
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLog(String msg) {
		LogUtil.i(TAG, msg);
	}

	/**
	 * 记录异常，不提示用户
	 */
	public static void handleException(Exception e) {
		LogUtil.e(TAG, Log.getStackTraceString(e));
	}

	/**
	 * 取出返回json中的message，不是json时返回-1
	 */
	public static int getMessage(String json) {
		int type = -1;
		try {
			JSONObject jsonObj = new JSONObject(json);
			String message = jsonObj.getString("message");
			// An empty message keeps -1, and a non-numeric message or a missing key is logged and
			// also gives -1.
			if (!message.isEmpty()) {
				type = Integer.parseInt(message);
			}
		} catch (JSONException | NumberFormatException e) {
			handleException(e);
		}
		return type;
	}

	/**
	 * 银行卡号校验（Luhn算法）：从最后一位起，偶数位乘2（大于9的减9），全部相加后对10取余。
	 * 返回0表示卡号有效，含非数字字符时返回-1
	 * @param cardNum 卡号
	 * @param length 参与校验的位数
	 * @return
	 */
	public static int getNum(String cardNum, int length) {
		int sum = 0;
		// Reads the first length characters from right to left, and a length past the string's end
		// throws StringIndexOutOfBoundsException. Example: "79927398713" with 11 sums to 70,
		// giving 0.
		for (int i = 0; i < length; i++) {
			int n = cardNum.charAt(length - 1 - i) - '0';
			if (n < 0 || n > 9) {
				return -1;
			}
			if (i % 2 == 1) {
				n *= 2;
				if (n > 9) {
					n -= 9;
				}
			}
			sum += n;
		}
		return sum % 10;
	}

	/**
	 * 将图片压缩成JPEG后转成Base64字符串，用于上传。图片解码失败（null）时返回""
	 */
	public static String addImageTag(Bitmap bm) {
		if (bm == null) {
			return "";
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 100 is the JPEG maximum, so the upload is as large as the encoder makes it.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, output);
		return ImageUtils.encode(output.toByteArray());
	}
}
