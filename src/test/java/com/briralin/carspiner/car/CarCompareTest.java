/*
 * Drives the whole comparison path under Robolectric against the test server's seeded cars. It
 * goes from the Models tab to the 宝马 series, then into 3系's models, where one ask-price entry and
 * two compare entries are used. From there it opens CarCompareActivity, CompareResultActivity and
 * an ask-price screen. Each step takes the next activity from the intent the last click started,
 * so the click order matters.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AskPriceActivity;
import com.briralin.carspiner.ui.CarBrandActivity;
import com.briralin.carspiner.ui.CarCompareActivity;
import com.briralin.carspiner.ui.CarDetailModelActivity;
import com.briralin.carspiner.ui.CompareResultActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Models tab → a brand's series → a series' models → two of them compared side by side → ask a price. */
@RunWith(RobolectricTestRunner.class)
public class CarCompareTest {

	@Test
	public void compareTwoModelsAndAskPrice() {
		signIn("13800000807");
		MainActivity main = main();
		main.findViewById(R.id.linearThree).performClick();
		ListView brands = tab(main, 2).findViewById(R.id.listView);
		waitFor(() -> brands.getAdapter() != null);
		// Row 2 is the same brand ModelFragmentTest finds there, since row 0 is the hot row.
		tap(brands, 2);
		CarBrandActivity brand = next(main, CarBrandActivity.class);
		assertEquals("宝马", text(brand, R.id.textView_title));
		ListView series = brand.findViewById(R.id.listView);
		assertEquals("3系", text(series, 0, R.id.textView_carType));
		tap(series, 0);

		CarDetailModelActivity models = next(brand, CarDetailModelActivity.class);
		ListView modelList = models.findViewById(R.id.listView);
		// Ask price on row 1 opens AskPriceActivity without adding that model; only rows 0 and 2
		// are added, as the count of 2 shows.
		row(modelList, 1).findViewById(R.id.textVeiw_ask_price).performClick();
		assertEquals("2015款  250Li 典雅型", text(next(models, AskPriceActivity.class), R.id.textView_carType));
		row(modelList, 0).findViewById(R.id.textView_add_compare).performClick();
		row(modelList, 2).findViewById(R.id.textView_add_compare).performClick();
		assertEquals("2", text(models, R.id.textView_count));
		assertEquals("已添加", text(modelList, 2, R.id.textView_add_compare));
		models.findViewById(R.id.button_compare).performClick();

		CarCompareActivity compare = next(models, CarCompareActivity.class);
		ListView picked = ((PullToRefreshListView) compare.findViewById(R.id.listView)).getRefreshableView();
		assertEquals("2014款  250Li 经济型", text(picked, 0, R.id.textView));
		assertEquals("2016款  250Li 豪华型", text(picked, 1, R.id.textView));
		// Row 1 is tapped before row 0, yet the result columns below follow list order, with the
		// 2014 model first.
		tap(picked, 1);
		tap(picked, 0);
		compare.findViewById(R.id.button_new_address).performClick();

		CompareResultActivity result = next(compare, CompareResultActivity.class);
		ListView rows = result.findViewById(R.id.listView);
		// Row 0 of the result holds a first cell and then one cell per car, so two picked cars
		// give three children, with children 1 and 2 in list order.
		ViewGroup cars = (ViewGroup) row(rows, 0);
		assertEquals(3, cars.getChildCount());
		assertEquals("2014款  250Li 经济型", text(cars.getChildAt(1), R.id.textView_content));
		assertEquals("2016款  250Li 豪华型", text(cars.getChildAt(2), R.id.textView_content));
		ViewGroup lowPrice = (ViewGroup) row(rows, 2);
		assertEquals("42.56万起", text(lowPrice.getChildAt(2), R.id.textView_content));
		ViewGroup maker = (ViewGroup) row(rows, 4);
		assertEquals("厂商", text(maker, R.id.textView0));
		// Checking that the maker row does not hold the engine text guards against rows showing
		// out of place.
		assertNotEquals("2.3升 涡轮升压 185马力", text(maker.getChildAt(2), R.id.textView_content));
		ViewGroup engine = (ViewGroup) row(rows, 6);
		assertEquals("发动机", text(engine, R.id.textView0));
		assertEquals("2.3升 涡轮升压 185马力", text(engine.getChildAt(2), R.id.textView_content));

		cars.getChildAt(2).findViewById(R.id.button_ask_price).performClick();
		AskPriceActivity ask = next(result, AskPriceActivity.class);
		assertEquals("2016款  250Li 豪华型", text(ask, R.id.textView_carType));
		assertEquals("指导价：63.56万", text(ask, R.id.textView_price));
	}
}
