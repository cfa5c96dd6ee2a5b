/*
 * Opens the my-cars list with two seeded cars and taps the second to reach its fine list, then
 * opens one fine in full. The hint sums up the fine and unhandled counts. The detail screen must
 * show the tapped row's place plus its description, time, points and amount.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.MyPeccancyActivity;
import com.briralin.carspiner.ui.PeccancyDetailActivity;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One car's fines, and one fine in full. */
@RunWith(RobolectricTestRunner.class)
public class MyPeccancyTest {

	@Test
	public void carFinesAndOneInFull() {
		PeccancyQueryActivityFirActivity fir = myCars(signIn("13800000805"), BEIJING_CAR, CHENGDU_CAR).get();
		tap((ListView) fir.findViewById(R.id.listView1), 1);
		MyPeccancyActivity mine = next(fir, MyPeccancyActivity.class);
		ListView fines = mine.findViewById(R.id.listView);
		// The fines adapter is set only when the load finishes, so the hint and rows are read
		// after it appears.
		waitFor(() -> fines.getAdapter() != null);
		assertEquals("您有2起违章，2起未处理", text(mine, R.id.textView_hint));
		assertEquals(2, fines.getAdapter().getCount());
		assertEquals("成都市人民南路二段", text(fines, 0, R.id.textView_area));
		assertEquals("成都市一环路北三段", text(fines, 1, R.id.textView_area));

		// Position 1, not the first row, is tapped, which shows that the detail screen follows the
		// tapped row.
		tap(fines, 1);
		PeccancyDetailActivity fine = next(mine, PeccancyDetailActivity.class);
		assertEquals("成都市一环路北三段", text(fine, R.id.textView_area));
		assertEquals("机动车违反规定停放、临时停车的", text(fine, R.id.textView_info));
		assertEquals("2016-04-11 18:40:00", text(fine, R.id.textView_date));
		assertEquals("0", text(fine, R.id.textView_fen));
		assertEquals("150", text(fine, R.id.textView_money));
	}
}
