/*
 * Covers the add-car form reached from an empty my-cars list. The first test picks a city in a
 * popup wheel fed by the fine service's config, fills in the numbers and picks a car type in a
 * dialog, then submits. Pausing and resuming the list screen reloads it and shows the new car with
 * its fine totals. The second test checks that a submit without a city is refused, that an empty
 * config opens no picker, and how the picker handles a province that has no cities.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.PeccancyQueryActivity;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a car for the fine look-up: plate, city from the fine service's config, numbers, car type. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyAddCarTest {

	@Test
	public void addCarShowsItsFines() {
		ActivityController<PeccancyQueryActivityFirActivity> firScreen = myCars(signIn("13800000802"));
		PeccancyQueryActivityFirActivity fir = firScreen.get();
		// With no saved cars the add entry is shown; once a car is saved it must be hidden.
		assertEquals(View.VISIBLE, fir.findViewById(R.id.linearLayout_add_car).getVisibility());
		fir.findViewById(R.id.linearLayout_add_car).performClick();
		PeccancyQueryActivity add = next(fir, PeccancyQueryActivity.class);

		add.findViewById(R.id.relativeLayout_query_city).performClick();
		Spinner province = add.findViewById(R.id.spinner_type);
		// The province spinner fills only when the config answer arrives, so its three entries are
		// awaited before the popup is read.
		waitFor(() -> province.getAdapter().getCount() == 3);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) picker.getContentView().findViewById(R.id.wheelView1)).setCurrentItem(1);
		picker.getContentView().findViewById(R.id.btn_confirm).performClick();
		// Choosing the second city on the wheel and confirming sets the city label. That city also
		// changes the engine-number hint to ask for the last six digits.
		assertEquals("成都市", text(add, R.id.textView_car_name));
		assertEquals("请输入发动机号后6位", ((EditText) add.findViewById(R.id.editText_engine_num)).getHint().toString());

		province.setSelection(1);
		type(add, R.id.editText_car_num, "A12345");
		type(add, R.id.editText_engine_num, "123456");
		type(add, R.id.editText_frame_num, "654321");
		type(add, R.id.editText_remark, "家用&自驾");
		add.findViewById(R.id.relativeLayout_car_model).performClick();
		// The car-type choice comes up as a dialog, and its list is taken from the latest dialog
		// Robolectric recorded.
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		tap(types, 1);
		assertEquals("大型车", text(add, R.id.textView_car_model));
		add.findViewById(R.id.button_query).performClick();
		waitFor(add::isFinishing);
		assertEquals(300, shadowOf(add).getResultCode());

		// Pausing and resuming the list screen loads the cars again. The new row must show the
		// plate with 川 before the typed part, the remark with its & intact, and the count and
		// total of that city's fines.
		firScreen.pause().resume();
		ListView cars = fir.findViewById(R.id.listView1);
		waitFor(() -> cars.getAdapter() != null);
		assertEquals(1, cars.getAdapter().getCount());
		View car = row(cars, 0);
		assertEquals("川A12345", text(car, R.id.textView_chepai));
		assertEquals("家用&自驾", text(car, R.id.textView_remark));
		assertEquals("2", text(car, R.id.textView_count));
		assertEquals("350", text(car, R.id.textView_total_money));
		assertEquals(View.GONE, fir.findViewById(R.id.linearLayout_add_car).getVisibility());
	}

	@Test
	public void addCarAsksForACityAndItsPickerTakesTheFineServicesConfigAsItComes() {
		PeccancyQueryActivityFirActivity fir = myCars(signIn("13800062002")).get();
		fir.findViewById(R.id.linearLayout_add_car).performClick();
		PeccancyQueryActivity add = next(fir, PeccancyQueryActivity.class);
		type(add, R.id.editText_car_num, "A12345");
		add.findViewById(R.id.button_query).performClick();
		// Only the plate was typed, so the submit must stop at the missing city.
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		String config = "api/weizhang/get_all_config";
		AtomicBoolean asked = new AtomicBoolean();
		// The handler records that the config was asked for and answers with an empty list of
		// configs.
		Runnable back = answer(config, req -> {
			asked.set(true);
			return new JSONObject().fluentPut("configs", new JSONArray());
		});
		add.findViewById(R.id.relativeLayout_query_city).performClick();
		waitFor(asked::get);
		pause();
		// Idling the main looper runs anything the answer posted, so a picker would already show
		// here if one were opened. With no provinces none may appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		back.run();

		// the service lists a fourth province, without cities
		JSONArray provinces = new JSONArray(new ArrayList<>(server().store.seed("weizhangConfigs")));
		provinces.add(new JSONObject().fluentPut("province_short_name", "藏").fluentPut("citys", new JSONArray()));
		Runnable back2 = answer(config, req -> new JSONObject().fluentPut("configs", provinces));
		add.findViewById(R.id.relativeLayout_query_city).performClick();
		Spinner province = add.findViewById(R.id.spinner_type);
		// Four spinner entries show that the extended config was taken as sent, including the
		// province without cities.
		waitFor(() -> province.getAdapter().getCount() == 4);
		back2.run();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.wheelView1)).setCurrentItem(3);
		picker.findViewById(R.id.btn_confirm).performClick();
		// the city wheel still shows the first province's cities, and that city is taken
		assertEquals("北京市", text(add, R.id.textView_car_name));
	}
}
