/*
 * Deletes two seeded cars one at a time through their edit screen, and reloads the list after each
 * by pausing and resuming it. Deleting the second row must leave the other car. Deleting the last
 * must remove the list's adapter and show the add-car entry again.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.PeccancyQueryActivity;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Deleting saved cars from their edit screen, down to an empty list. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyDeleteCarTest {

	@Test
	public void deleteCarsToEmptyList() {
		ActivityController<PeccancyQueryActivityFirActivity> firScreen = myCars(signIn("13800000804"), CHENGDU_CAR,
				BEIJING_CAR);
		PeccancyQueryActivityFirActivity fir = firScreen.get();
		ListView cars = fir.findViewById(R.id.listView1);

		delete(fir, cars, 1);
		firScreen.pause().resume();
		// The count is polled because the reload started by resume finishes later.
		waitFor(() -> cars.getAdapter().getCount() == 1);
		assertEquals("川A12345", text(cars, 0, R.id.textView_chepai));

		delete(fir, cars, 0);
		firScreen.pause().resume();
		// An empty list shows up as no adapter at all, not as an adapter with zero rows.
		waitFor(() -> cars.getAdapter() == null);
		assertEquals(View.VISIBLE, fir.findViewById(R.id.linearLayout_add_car).getVisibility());
	}

	/**
	 * Opens the edit screen from the row's update icon, where the delete button must be visible.
	 * It presses delete and waits for the screen to finish; the caller then reloads the list
	 * itself.
	 */
	private static void delete(PeccancyQueryActivityFirActivity fir, ListView cars, int position) {
		row(cars, position).findViewById(R.id.imageView_update).performClick();
		PeccancyQueryActivity edit = next(fir, PeccancyQueryActivity.class);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.button_delete).getVisibility());
		edit.findViewById(R.id.button_delete).performClick();
		waitFor(edit::isFinishing);
	}
}
