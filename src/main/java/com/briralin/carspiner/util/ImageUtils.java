/*
 * Image helpers: launching an image selector for a result, loading network images through a shared
 * xUtils BitmapUtils, several scaling strategies, saving a bitmap as PNG, and reading a file into
 * bytes for Base64. init must run before loadNetWorkImage, since the BitmapUtils exists only after
 * it; otherwise the display call throws inside the try, the exception is swallowed and nothing
 * loads. Callers match the selector's result in onActivityResult by REQUEST_IMAGE.
 */
package com.briralin.carspiner.util;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.ixletro.imageselector.ImageSelectorActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	private static BitmapUtils bitmapUtils;
	public final static int REQUEST_IMAGE = 66;

	public static void init(Context ctx) {
		bitmapUtils = new BitmapUtils(ctx);
	}

	/**
	 * 打开图片选择器
	 * 
	 * @param activity
	 * @param single
	 *            是否单选
	 * @param crop
	 *            是否裁剪
	 */
	public static void openImageSelector(Activity activity, boolean single,
			boolean crop) {
		// Mode is 3 for single with crop, 1 for single, 2 for multiple; crop is ignored when not
		// single.
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		// 图片选择模式：3 单选裁剪，1 单选，2 多选
		intent.putExtra("EXTRA_IMAGE_SELECT_MODE",
				(single ? (crop ? 3
						: 1)
						: 2));
		// 是否显示拍摄图片
		intent.putExtra("EXTRA_IMAGE_SELECT_SHOW_CAMERA",
				true);
		// 头像或者其他界面
		intent.putExtra("EXTRA_IMAGE_SELECTOR", 1);
		activity.startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * 加载网络图片
	 * 
	 * @param view
	 * @param url
	 */
	public static void loadNetWorkImage(View view, String url,
			BitmapLoadCallBack callBack) {
		try {
			// Without a callback, the loaded bitmap goes through the 200x200 scaler and the view
			// is cast to ImageView; a failed load leaves the view unchanged.
			if (null == callBack)
				bitmapUtils.display(view, url, new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View view, String uri,
							Bitmap bitmap,
							BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
						Bitmap bm = ImageUtils.scaleBitmap(bitmap, 200, 200);
						((ImageView) view).setImageBitmap(bm);
					}

					@Override
					public void onLoadFailed(View view, String uri,
							Drawable drawable) {

					}
				});
			else {
				bitmapUtils.display(view, url, callBack);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 按屏幕大小缩放
	 * 
	 * @param bm
	 *            源图
	 * @param dm
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bm, DisplayMetrics dm) {
		int screenWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// 计算scale来缩放图片
		float scale = 0.0f;
		// 图片当前宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 最终宽度
		int w = 0;
		// h为最终高度
		int h = 0;
		// Only bitmaps wider than two thirds of the screen shrink: on a 1080-wide screen the limit
		// is 720, so 1440x960 gets scale 0.5 and becomes 720x480, keeping its aspect ratio.
		if (width > (screenWidth * 2 / 3)) {
			// 通过屏幕宽度的三分之二和原始宽度计算出scale，再根据scale值计算出h值
			w = screenWidth * 2 / 3;
			scale = screenWidth * 2.0f / 3.0f / width;
			h = (int) (scale * height);
			// 按计算出的宽高缩放
			bm = Bitmap.createScaledBitmap(bm, w, h, true);
		}
		return bm;
	}

	/**
	 * 
	 * @param bm
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int w, int h) {
		// 图片当前宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// If either side is too large both are forced to w by h, so 400x100 with 200,200 becomes
		// 200x200, not keeping its aspect ratio.
		if (width > w || height > h) {
			bm = Bitmap.createScaledBitmap(bm, w, h, true);
		}
		return bm;
	}

	/**
	 * 按比例缩放
	 * 
	 * @param size
	 *            目标图大小
	 * @param bm
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int size) {
		// A null bitmap is returned as is; otherwise an oversized one becomes a size-by-size
		// square.
		if (bm != null) {
			// 图片当前宽高
			int width = bm.getWidth();
			int height = bm.getHeight();
			if (width > size || height > size) {
				bm = Bitmap.createScaledBitmap(bm, size, size, true);
			}
		}
		return bm;
	}

	/**
	 * The first decode only fills in the image's bounds; the sample size then doubles until both
	 * sides fit, e.g. 4000x3000 into 1000x1000 goes 1, 2, 4, giving 1000x750. If the file can't be
	 * decoded, decodeFile returns null.
	 */
	public static Bitmap scaleBitmap(String path, int maxwidth, int maxheight) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bm = BitmapFactory.decodeFile(path, options);
		int h = options.outHeight;
		int w = options.outWidth;
		int inSampleSize = 1;
		while (h / inSampleSize > maxheight || w / inSampleSize > maxwidth) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		bm = BitmapFactory.decodeFile(path, options);
		return bm;
	}

	/**
	 * 存Bitmap
	 * 
	 * @param bm
	 *            源图
	 * @param filename
	 *            保存的文件路径
	 * @return
	 */
	public static String saveBitmap(Bitmap bm, String filename) {
		if (bm != null) {
			File f = new File(filename);

			FileOutputStream fOut = null;
			try {
				// A filename with no parent directory makes getParentFile return null, which lands
				// in the catch and returns "".
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
				if (f.exists()) {
					f.delete();
				}
				f.createNewFile();
				fOut = new FileOutputStream(f);
				// Any existing file has been deleted first, so the PNG replaces it; on success the
				// same filename is returned, otherwise "".
				bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e1) {
						fOut = null;
						return "";
					}
				}
				return "";
			}
			return filename;
		} else {
			return "";
		}
	}

	/**
	 * Base64编码
	 * 
	 * @param bstr
	 * @return
	 */
	public static String encode(byte[] bstr) {
		return new BASE64Encoder().encode(bstr);
	}

	/**
	 * 获取二进制流
	 * 
	 * @param path
	 * @return
	 */
	public static byte[] getHeadByte(String path) {
		// Reads the whole file in 1024-byte chunks; any IOException, including a missing file,
		// returns null.
		FileInputStream fis = null;
		byte[] bs = null;

		try {
			fis = new FileInputStream(new File(path));
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] by = new byte[1024];
			int len = 0;
			while ((len = fis.read(by)) != -1) {
				output.write(by, 0, len);
				output.flush();
			}
			bs = output.toByteArray();
			output.close();
			fis.close();
			return bs;
		} catch (IOException e) {
		}
		return bs;
	}
}
