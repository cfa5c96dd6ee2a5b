/*
 * Follows the QR code round trip under Robolectric. The Me tab opens TwoCodeActivity, whose
 * picture and name come from the test server, and the picture is saved to the files dir. The Home
 * tab's scan screen then picks it through ImageSelectorActivity and must show JSON with the user's
 * id and nickname. The id is fetched separately with the sign-in token, so the expected text does
 * not hardcode it.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.TwoCodeActivity;
import com.briralin.carspiner.zxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixletro.imageselector.ImageSelectorActivity;

/** My QR code (Me tab): the picture from the server, under my name, which the Home tab's scan reads back. */
@RunWith(RobolectricTestRunner.class)
public class TwoCodeTest {

	@Test
	public void myCodeUnderMyNameScansBackToMe() throws Exception {
		String token = signIn("13800001001");
		MainActivity main = meTab();
		TextView me = main.findViewById(R.id.tv_nikename);
		waitFor(() -> me.getText().length() > 0);
		main.findViewById(R.id.ll_two_code).performClick();
		TwoCodeActivity code = next(main, TwoCodeActivity.class);
		ImageView picture = code.findViewById(R.id.imageView1);
		// The picture comes from the server after the screen opens, so the test waits for a
		// drawable before saving it.
		waitFor(() -> picture.getDrawable() != null);
		assertEquals("user1001", text(code, R.id.textView1));

		// the user keeps the picture where the scan's picker finds pictures
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my_code.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			((BitmapDrawable) picture.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		main.findViewById(R.id.linearOne).performClick();
		main.findViewById(R.id.imageView_scan).performClick();
		CaptureActivity scan = next(main, CaptureActivity.class);
		scan.findViewById(R.id.openPic).performClick();
		// The picker's list is the first child of its content view, and its first row is clicked
		// with a null row view and id 0.
		ImageSelectorActivity picker = next(scan, ImageSelectorActivity.class);
		((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		// Hands the picker's result back to the scan screen, which then shows what it read from
		// the chosen picture.
		result(scan, picker);
		String id = call("userApp/getUserById", "tokenContent", token).getJSONObject("user").getString("id");
		assertEquals("{\"userId\":" + id + ",\"nikeName\":\"user1001\"}", text(scan, R.id.scan_result));
	}
}
