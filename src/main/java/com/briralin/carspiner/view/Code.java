/*
 * Makes a 4-digit captcha. getBitmap draws a fresh random code onto a 200x80 white bitmap, in dark
 * random colours with random skew and boldness, plus four noise lines. getCode returns the code of
 * the latest image, or null before the first call.
 */
package com.briralin.carspiner.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：随机生成4位数字并画到图片上
 */
public class Code {

	// 只用数字：调用方按原样比较，避免大小写不符
	private static final char[] CHARS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9' };

	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 200, HEIGHT = 80;
	private static final int FONT_SIZE = 48;
	private static final int LINE_NUM = 4;

	private static Code code;

	private String mCode;
	private Random random = new Random();

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	/**
	 * 生成新的验证码并返回其图片
	 */
	public Bitmap getBitmap() {
		mCode = createCode();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		// step is 40, so digit i starts between x 20 + 40i and 39 + 40i, and its baseline lies
		// between y 56 and 71.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Skew ranges from -0.5 to 0.5 in steps of 0.1.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			canvas.drawText(String.valueOf(mCode.charAt(i)), step / 2 + i * step
					+ random.nextInt(step / 2), HEIGHT / 2 + FONT_SIZE / 3
					+ random.nextInt(HEIGHT / 5), paint);
		}
		// 干扰线
		for (int i = 0; i < LINE_NUM; i++) {
			paint.setColor(randomColor());
			paint.setStrokeWidth(2);
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 当前图片上的验证码
	 */
	public String getCode() {
		return mCode;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private int randomColor() {
		// Each channel stays below 160, so every stroke is dark enough to stand out on white.
		return Color.rgb(random.nextInt(160), random.nextInt(160),
				random.nextInt(160));
	}
}
