/*
 * Screen that reads a QR code from a picture. The open-picture button starts ImageUtils' selector,
 * and onActivityResult decodes the returned file path into a Bitmap and shows it. decode hands its
 * pixels to the ZXing QR reader, and the text or a not-found message goes into tvResult. Back
 * finishes the screen, and the camera button only shows a toast.
 */
package com.briralin.carspiner.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.util.ImageUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：从相册选一张图片，识别其中的二维码并显示内容。这里没有相机，取景框只是占位，
 * 点相机按钮只提示相机不可用
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvResult;
	private ImageView ivBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		tvResult = (TextView) findViewById(R.id.scan_result);
		ivBitmap = (ImageView) findViewById(R.id.qrcode_bitmap);
		findViewById(R.id.barcode_back).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.openPic).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barcode_back:
			finish();
			break;
		case R.id.camera:
			showToast(getString(R.string.msg_no_camera));
			break;
		case R.id.openPic:
			ImageUtils.openImageSelector(this, true, false);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, another request code or a missing Intent leaves the screen as it
		// was.
		if (requestCode == ImageUtils.REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("RESULT_IMAGE_PATH");
			// decodeFile gives null for a missing or undecodable file, which leads to the
			// read-failure toast instead of decoding.
			Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				showToast("图片读取失败");
				return;
			}
			ivBitmap.setImageBitmap(bitmap);
			String text = decode(bitmap);
			tvResult.setText(text != null ? text : "未识别到二维码");
		}
	}

	/** 用zxing识别图片中的二维码，识别不出时返回null */
	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Holds one ARGB int per pixel, so a 3000x4000 picture takes 12 million ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching for a code, and CHARACTER_SET has the reader
		// decode byte content as UTF-8.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeReader().decode(binaryBitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
