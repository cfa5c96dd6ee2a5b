package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.signIn;
import static com.briralin.carspiner.TestSupport.waitFor;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.PeccancyQueryActivity;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Editing a saved car: its type and remark change, its city stays. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyEditCarTest {

	@Test
	public void editCarTypeAndRemark() {
		String token = signIn("13800000803");
		addCar(token, "川A12345", "21", "123456", "654321", "02", "家用");
		MainActivity main = main();
		homeMenu(main, 0);
		ActivityController<PeccancyQueryActivityFirActivity> firScreen = next(main, PeccancyQueryActivityFirActivity.class);
		PeccancyQueryActivityFirActivity fir = firScreen.get();
		ListView cars = (ListView) fir.findViewById(R.id.listView1);
		waitFor(() -> cars.getAdapter() != null);

		row(cars, 0).findViewById(R.id.imageView_update).performClick();
		PeccancyQueryActivity edit = next(fir, PeccancyQueryActivity.class).get();
		assertEquals("修改车辆", text(edit, R.id.textView_title));
		assertEquals("A12345", text(edit, R.id.editText_car_num));
		assertEquals("123456", text(edit, R.id.editText_engine_num));
		assertEquals("小型车", text(edit, R.id.textView_car_model));
		edit.findViewById(R.id.relativeLayout_car_model).performClick();
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), 1);
		type(edit, R.id.editText_remark, "出差用");
		edit.findViewById(R.id.button_query).performClick();
		waitFor(edit::isFinishing);

		firScreen.pause().resume();
		waitFor(() -> "出差用".equals(text(row(cars, 0), R.id.textView_remark)));
		View car = row(cars, 0);
		assertEquals("川A12345", text(car, R.id.textView_chepai));
		// the fines of the car's city still come back: the city was kept
		assertEquals("2", text(car, R.id.textView_count));
		car.findViewById(R.id.imageView_update).performClick();
		assertEquals("大型车", text(next(fir, PeccancyQueryActivity.class).get(), R.id.textView_car_model));
	}
}
