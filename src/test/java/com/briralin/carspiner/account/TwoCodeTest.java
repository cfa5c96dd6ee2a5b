package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.TwoCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My QR code: the picture from the server, under my name. */
@RunWith(RobolectricTestRunner.class)
public class TwoCodeTest {

	@Test
	public void showsMyCodeUnderMyName() {
		signIn("13800001001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoCodeActivity.class);
		intent.putExtra("nikename", "user1001");
		TwoCodeActivity activity = Robolectric.buildActivity(TwoCodeActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.textView1);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("user1001", name.getText().toString());
	}
}
