/*
 * Gathers steps the car tests share. tab finds a MainActivity tab's view by its position in the
 * fragment list. homeMenu clicks a Home shortcut inside the list header. myCars stores cars on the
 * server for a token, then opens the fine look-up from the Home menu and waits until it lists them
 * all.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import org.robolectric.android.controller.ActivityController;

/** Steps the car tests share. */
class CarScreens {

	/** A view of one of MainActivity's tabs (0 Home ... 4 Me). */
	static View tab(MainActivity main, int index) {
		return main.getSupportFragmentManager().getFragments().get(index).getView();
	}

	/** Taps an entry of the Home tab's shortcut menu (0 违章查询, 1 代办, 2 头条, 3 附近, 4 问答). */
	static void homeMenu(MainActivity main, int item) {
		ListView list = tab(main, 0).findViewById(R.id.listView);
		// Builds position 0 afresh from the adapter instead of finding it on screen, so the Home
		// list's adapter must already be set.
		View header = list.getAdapter().getView(0, null, list);
		((ViewGroup) header.findViewById(R.id.linearLayout_scroll_content)).getChildAt(item).performClick();
	}

	/** Cars for the fine look-up: plate, city id, engine no., frame no., type, remark. */
	static final String[] CHENGDU_CAR = { "川A12345", "21", "123456", "654321", "02", "家用" },
			BEIJING_CAR = { "京N88888", "1", "E12345", "", "01", "单位" };

	/**
	 * Home menu 违章查询 once it lists the given cars, which are first added as another device of the
	 * user would.
	 */
	static ActivityController<PeccancyQueryActivityFirActivity> myCars(String token, String[]... cars) {
		for (String[] c : cars) {
			call("userCarApp/addCarInfo", "tokenContent", token, "hphm", c[0], "city_id", c[1], "engineno", c[2],
					"classno", c[3], "car_type", c[4], "remark", c[5]);
		}
		MainActivity main = main();
		homeMenu(main, 0);
		ActivityController<PeccancyQueryActivityFirActivity> fir = nextController(main, PeccancyQueryActivityFirActivity.class);
		ListView list = fir.get().findViewById(R.id.listView1);
		// A null adapter counts as zero rows. The wait ends only when the row count equals the
		// number of cars added, so no other cars may exist for that token.
		waitFor(() -> (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) == cars.length);
		return fir;
	}
}
