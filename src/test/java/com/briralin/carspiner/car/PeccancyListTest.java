/*
 * Posts a driving tip through the topic endpoint and seeds two cars, then opens the my-cars
 * screen. It checks each row's plate, remark, fine count, points and amount, that the add-car
 * entry is hidden, and that the posted tip heads the tips list.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home menu 违章查询: my cars with their fine totals, and the driving tips under them. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyListTest {

	@Test
	public void myCarsWithFineTotals() {
		String token = signIn("13800000801");
		// The tip is posted before the screen opens, so the tips list loaded when the screen opens
		// already holds it.
		call("topicApp/addTopic", "tokenContent", token, "type", "1", "title", "雨天怎么开车", "content", "慢一点");

		PeccancyQueryActivityFirActivity fir = myCars(token, CHENGDU_CAR, BEIJING_CAR).get();
		ListView cars = fir.findViewById(R.id.listView1);
		ListView tips = fir.findViewById(R.id.listView2);
		// Rows are read only after the tips adapter appears, and by then the car rows must be
		// ready too.
		waitFor(() -> tips.getAdapter() != null);

		View first = row(cars, 0);
		assertEquals("川A12345", text(first, R.id.textView_chepai));
		assertEquals("家用", text(first, R.id.textView_remark));
		assertEquals("2", text(first, R.id.textView_count));
		assertEquals("3", text(first, R.id.textView_total_score));
		assertEquals("350", text(first, R.id.textView_total_money));
		View second = row(cars, 1);
		assertEquals("京N88888", text(second, R.id.textView_chepai));
		assertEquals("1", text(second, R.id.textView_count));
		assertEquals("2", text(second, R.id.textView_total_score));
		assertEquals("100", text(second, R.id.textView_total_money));
		assertEquals(View.GONE, fir.findViewById(R.id.linearLayout_add_car).getVisibility());

		assertEquals("雨天怎么开车", text(tips, 0, R.id.textView_title));
	}
}
