/*
 * Checks Home's scan button end to end. Real QR codes are drawn with ZXing, saved as PNG files
 * where the image picker looks, and each is picked in turn so that CaptureActivity decodes it and
 * shows the text. The camera button is checked too, and it only toasts because no camera is
 * present under Robolectric.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixletro.imageselector.ImageSelectorActivity;

/** Home's scan button: a QR code read from a picture picked in the image picker. */
@RunWith(RobolectricTestRunner.class)

public class ScanTest {

	/** A picture file holding the QR code of text, where the picker finds pictures. */
	private static void qrPicture(String name, String text) throws Exception {
		// The UTF-8 hint keeps the Chinese text of the second code intact. Without it the encoder
		// would use its default charset.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		int[] pixels = new int[m.getWidth() * m.getHeight()];
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Each set module becomes opaque black and every other pixel opaque white, stored
				// row by row at index y*width+x.
				pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the 100 quality value has no effect and the modules stay sharp
			// enough to decode.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void qrCodeOfAPickedPictureIsShown() throws Exception {
		// The a_ and b_ prefixes go with the loop below, which expects row i of the picker to hold
		// expected[i].
		qrPicture("a_plain.png", "http://example.com/cheyouka?id=42");
		qrPicture("b_chinese.png", "车友名片：小米粥");
		signIn("13600000521");
		MainActivity main = main();
		main.findViewById(R.id.imageView_scan).performClick();
		CaptureActivity scan = next(main, CaptureActivity.class);

		scan.findViewById(R.id.camera).performClick();
		assertEquals("没有可用的相机", toast());

		String[] expected = { "http://example.com/cheyouka?id=42", "车友名片：小米粥" };
		for (int i = 0; i < expected.length; i++) {
			scan.findViewById(R.id.openPic).performClick();
			ImageSelectorActivity picker = next(scan, ImageSelectorActivity.class);
			// The picker's list is found as the first child of the content view, because its own
			// id is not used here.
			ListView pictures = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(2, pictures.getAdapter().getCount());
			pictures.performItemClick(null, i, i);
			// Hands the picker's result back to the scan screen, whose result text must then equal
			// the encoded string.
			result(scan, picker);
			assertEquals(expected[i], text(scan, R.id.scan_result));
		}
	}
}
