/*
 * Edits a saved car from the my-cars list in two ways, and each time reloads the list by pausing
 * and resuming it. Changing only the remark must keep the plate, city and car type. The row's
 * plate prefix, its fine count and a reopened edit screen confirm this. Changing the city to
 * another city of the same province must leave the stored plate as it was.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.PeccancyQueryActivity;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Editing a saved car: its remark or its city changes, the rest stays. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyEditCarTest {

	@Test
	public void editCarRemark() {
		ActivityController<PeccancyQueryActivityFirActivity> firScreen = myCars(signIn("13800000803"), BEIJING_CAR);
		PeccancyQueryActivityFirActivity fir = firScreen.get();
		ListView cars = fir.findViewById(R.id.listView1);

		row(cars, 0).findViewById(R.id.imageView_update).performClick();
		PeccancyQueryActivity edit = next(fir, PeccancyQueryActivity.class);
		assertEquals("修改车辆", text(edit, R.id.textView_title));
		// The edit form shows the plate without its prefix and fills the engine number and car
		// type from the saved car.
		assertEquals("N88888", text(edit, R.id.editText_car_num));
		assertEquals("E12345", text(edit, R.id.editText_engine_num));
		assertEquals("大型车", text(edit, R.id.textView_car_model));
		// The remark holds a space and a #, and both must survive the save and the reload.
		type(edit, R.id.editText_remark, "搬家 用#2");
		edit.findViewById(R.id.button_query).performClick();
		waitFor(edit::isFinishing);

		firScreen.pause().resume();
		// The remark is polled because the reload started by resume finishes later.
		waitFor(() -> "搬家 用#2".equals(text(cars, 0, R.id.textView_remark)));
		View car = row(cars, 0);
		assertEquals("京N88888", text(car, R.id.textView_chepai));
		// the fines of the car's city still come back: the city was kept
		assertEquals("1", text(car, R.id.textView_count));
		car.findViewById(R.id.imageView_update).performClick();
		assertEquals("大型车", text(next(fir, PeccancyQueryActivity.class), R.id.textView_car_model));
	}

	@Test
	public void editCarCityKeepsItsProvince() {
		// The fields are passed to myCars in the same order as the shared car constants, with the
		// fourth left empty.
		String[] cantonCar = { "粤B5T6Y7", "31", "E54321", "", "02", "通勤" };
		ActivityController<PeccancyQueryActivityFirActivity> firScreen = myCars(signIn("13800000809"), cantonCar);
		PeccancyQueryActivityFirActivity fir = firScreen.get();
		ListView cars = fir.findViewById(R.id.listView1);
		row(cars, 0).findViewById(R.id.imageView_update).performClick();
		PeccancyQueryActivity edit = next(fir, PeccancyQueryActivity.class);

		edit.findViewById(R.id.relativeLayout_query_city).performClick();
		Spinner province = edit.findViewById(R.id.spinner_type);
		waitFor(() -> province.getAdapter().getCount() == 3);
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.wheelView1)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.wheelView2)).setCurrentItem(1);
		picker.findViewById(R.id.btn_confirm).performClick();
		// The wheels pick the third province and its second city, and the confirmed city must show
		// in the label before saving.
		assertEquals("深圳市", text(edit, R.id.textView_car_name));
		edit.findViewById(R.id.button_query).performClick();
		waitFor(edit::isFinishing);

		// The old adapter is kept so that the wait below passes only when the reload has set a new
		// one, not on the stale list.
		ListAdapter before = cars.getAdapter();
		firScreen.pause().resume();
		waitFor(() -> cars.getAdapter() != null && cars.getAdapter() != before);
		// After the city change the plate stays exactly as stored, prefix included.
		assertEquals("粤B5T6Y7", text(cars, 0, R.id.textView_chepai));
	}
}
