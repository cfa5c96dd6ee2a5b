/*
 * Checks the Models tab under Robolectric against the test server's seeded brands. Both tests open
 * the tab, take its list from the third fragment and wait for the adapter to be set. One test
 * walks the letter rows and opens a brand. The other posts topics so that a series shows in the
 * hot row 0, then opens its brand from there.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.ui.CarBrandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Models tab lists the brands by first letter; a brand opens its series. */
@RunWith(RobolectricTestRunner.class)
public class ModelFragmentTest {

	@Test
	public void brandListOpensBrandSeries() {
		signIn("13800000701");
		MainActivity main = main();
		main.findViewById(R.id.linearThree).performClick();
		// Fragment 2 is the Models tab, in the tab order StartTest checks.
		ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(2).getView()
				.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// row 0 is the hot row, then the seeded brands
		assertEquals(1 + server().store.seed("vehicleBrands").size(), list.getAdapter().getCount());
		// Row 2 is the second seeded brand, since row 0 is the hot row.
		View row = row(list, 2);
		assertEquals("宝马", text(row, R.id.textView_brand));
		assertEquals("B", text(row, R.id.textView_first_letter));
		assertEquals(View.VISIBLE, row.findViewById(R.id.textView_first_letter).getVisibility());

		tap(list, 2);
		Intent next = started(main, CarBrandActivity.class);
		VehicleTypes brand = (VehicleTypes) next.getSerializableExtra("intentData");
		assertEquals("宝马", brand.getName());
		assertEquals(3, brand.getVehicleTypes().size());
	}

	@Test
	public void hotBrandOpensItsSeries() {
		String poster = signIn("13800000702");
		// Four topics on the same vtId give that series posts for the hot row to show. The hot
		// grids are then expected to lead with that series and its brand.
		for (int i = 0; i < 4; i++) {
			call("topicApp/addImgTopicByVehicleType", "token", poster, "title", "思域" + i, "content", "c",
					"vtId", "108", "baseCodes", "[]", "type", "[]");
		}
		MainActivity main = main();
		main.findViewById(R.id.linearThree).performClick();
		ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(2).getView()
				.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		View hot = row(list, 0);
		assertEquals("思域", text((GridView) hot.findViewById(R.id.gridview_chexing), 0, R.id.textView1));
		GridView brands = hot.findViewById(R.id.gridview);
		assertEquals("本田", text(brands, 0, R.id.textView1));

		tap(brands, 0);
		CarBrandActivity brand = next(main, CarBrandActivity.class);
		assertEquals("本田", text(brand, R.id.textView_title));
		ListView series = brand.findViewById(R.id.listView);
		assertEquals(3, count(series));
		assertEquals("思域", text(series, 1, R.id.textView_carType));
	}
}
