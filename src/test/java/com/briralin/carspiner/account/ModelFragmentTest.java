package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.server;
import static com.briralin.carspiner.TestSupport.signIn;
import static com.briralin.carspiner.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.ui.CarBrandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Models tab lists the brands by first letter; a brand opens its series. */
@RunWith(RobolectricTestRunner.class)
public class ModelFragmentTest {

	@Test
	public void brandListOpensBrandSeries() {
		signIn("13800000701");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.linearThree).performClick();
		ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(2).getView()
				.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// row 0 is the hot row, then the seeded brands
		assertEquals(1 + server().store.seed("vehicleBrands").size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("宝马", ((TextView) row.findViewById(R.id.textView_brand)).getText().toString());
		assertEquals("B", ((TextView) row.findViewById(R.id.textView_first_letter)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.textView_first_letter).getVisibility());

		list.performItemClick(row, 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CarBrandActivity.class.getName(), next.getComponent().getClassName());
		VehicleTypes brand = (VehicleTypes) next.getSerializableExtra("intentData");
		assertEquals("宝马", brand.getName());
		assertEquals(3, brand.getVehicleTypes().size());
	}
}
