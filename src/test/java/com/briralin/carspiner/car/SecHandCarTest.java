/*
 * Walks through the used-car screen. Tab buttons move the pager and mark themselves selected, and
 * a tapped list row opens the car page, whose photo banner has one indicator dot per photo. The
 * ask-price and shop taps each start another screen, which is checked through the intents
 * Robolectric records instead of running it.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AskPriceActivity;
import com.briralin.carspiner.ui.CarDetailActivity;
import com.briralin.carspiner.ui.GoodsShopActivity;
import com.briralin.carspiner.ui.SecHandCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Used cars: the list opens a car's page (photo banner), which asks a price and opens the seller's shop. */
@RunWith(RobolectricTestRunner.class)
public class SecHandCarTest {

	@Test
	public void usedCarPage() {
		SecHandCarActivity usedCars = Robolectric.buildActivity(SecHandCarActivity.class).setup().get();
		ViewPager tabs = usedCars.findViewById(R.id.viewPager);
		usedCars.findViewById(R.id.button2).performClick();
		assertEquals(2, tabs.getCurrentItem());
		assertTrue(usedCars.findViewById(R.id.button2).isSelected());
		usedCars.findViewById(R.id.button0).performClick();
		// Tab 0 is selected again before its list is taken from the pager's first child.
		ListView list = (ListView) tabs.getChildAt(0);
		tap(list, 3);

		CarDetailActivity car = next(usedCars, CarDetailActivity.class);
		ViewGroup page = car.findViewById(R.id.include_car_content);
		ViewPager banner = page.findViewById(R.id.viewPager);
		ViewGroup dots = page.findViewById(R.id.pageIndicatorLayout);
		assertEquals(4, banner.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		banner.setCurrentItem(2);
		// The dot of the current photo is disabled and the others stay enabled, so moving to photo
		// 2 must update the dots.
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		car.findViewById(R.id.button_price_cart).performClick();
		Intent ask = shadowOf(car).getNextStartedActivity();
		assertEquals(AskPriceActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("ACTION_GOODS_SHOP_SECOND_HAND_CAR", ask.getAction());
		// The ask-price screen is built from the recorded intent, which shows it can start with
		// that action.
		Robolectric.buildActivity(AskPriceActivity.class, ask).setup();
		page.findViewById(R.id.relativeLayout_shop).performClick();
		Intent shop = shadowOf(car).getNextStartedActivity();
		assertEquals(GoodsShopActivity.class.getName(), shop.getComponent().getClassName());
	}
}
