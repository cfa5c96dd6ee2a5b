package com.briralin.carspiner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.briralin.carspiner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityPasswordEditTextTest {

	@Test
	public void sixthDigitFiresOnceAndClearEmptiesTheBox() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SecurityPasswordEditText box = new SecurityPasswordEditText(activity, null);
		final List<String> completed = new ArrayList<String>();
		box.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
			@Override
			public void onNumCompleted(String num) {
				completed.add(num);
			}
		});
		EditText edit = (EditText) box.findViewById(R.id.sdk2_pwd_edit_simple);
		for (char c : "1234567".toCharArray()) {
			edit.append(String.valueOf(c));
		}
		// maxLength 6 drops the seventh digit
		assertEquals(Arrays.asList("123456"), completed);

		box.clearSecurityEdit();
		assertEquals("", edit.getText().toString());
		assertNull(((ImageView) box.findViewById(R.id.sdk2_pwd_one_img)).getDrawable());
		assertEquals(1, completed.size());
	}
}
