/*
 * Signs in, opens the move-car entry from the first home tab and fills the plate form, then reads
 * the record the test server stored. The first confirm lacks the detail address, so it must stop
 * with a toast. The form submits and finishes only after that field is typed. The stored row is
 * found by matching its userId with the user that the sign-in token maps to in the server's token
 * table.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.FreeMoveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home's move-car entry: applying for a move-car plate. */
@RunWith(RobolectricTestRunner.class)
public class FreeMoveTest {

	@Test
	public void applyForMoveCarPlate() {
		String token = signIn("13800000806");
		MainActivity main = main();
		tab(main, 0).findViewById(R.id.linearLayout_move).performClick();
		FreeMoveActivity apply = next(main, FreeMoveActivity.class);

		((Spinner) apply.findViewById(R.id.spinner_type)).setSelection(13);
		type(apply, R.id.editText_car_num, "A12345");
		type(apply, R.id.editText_name, "张三&李四");
		type(apply, R.id.editText_phone, "13800000806");
		type(apply, R.id.editText_address, "北京市朝阳区");
		// The detail-address field is still empty here, so this confirm must be refused with a
		// toast and must not submit.
		apply.findViewById(R.id.button_confirm).performClick();
		assertEquals("请输入详细收货地址", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.editText_content, "建国路1号#2门");
		apply.findViewById(R.id.button_confirm).performClick();
		waitFor(apply::isFinishing);
		assertEquals("获取成功", ShadowToast.getTextOfLatestToast());

		// Only a row from this user's id is taken, so rows that other tests stored in the same
		// table cannot match.
		JSONObject sent = server().store.table("plateNumbers").stream()
				.filter(r -> r.getString("userId").equals(server().store.tokens.get(token).toString()))
				.findFirst().get();
		// The stored plate carries 京 before the typed A12345, so the form adds it. The & and # in
		// the name and content must reach the server unchanged.
		assertEquals("京A12345", sent.getString("carNumber"));
		assertEquals("张三&李四", sent.getString("name"));
		assertEquals("建国路1号#2门", sent.getString("content"));
	}
}
