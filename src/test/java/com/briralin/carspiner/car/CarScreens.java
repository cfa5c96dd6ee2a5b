package com.briralin.carspiner.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.TestSupport;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps the car tests share. */
class CarScreens {

	/** The app's main screen, on its Home tab. */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A view of one of MainActivity's tabs (0 Home ... 4 Me). */
	static View tab(MainActivity main, int index) {
		return main.getSupportFragmentManager().getFragments().get(index).getView();
	}

	/** Taps an entry of the Home tab's shortcut menu (0 违章查询, 1 代办, 2 头条, 3 附近, 4 问答). */
	static void homeMenu(MainActivity main, int item) {
		ListView list = (ListView) tab(main, 0).findViewById(R.id.listView);
		View header = list.getAdapter().getView(0, null, list);
		((ViewGroup) header.findViewById(R.id.linearLayout_scroll_content)).getChildAt(item).performClick();
	}

	/** The screen that from has just started, checked to be cls, then created and shown. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Row position of a list, bound as the list shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a list row. */
	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** The rows of a list, less the header and footer rows a pull-to-refresh list adds. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** What a pull up on a pull-to-refresh list does once released: its listener asks for more. */
	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshListView view) {
		try {
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullUpToRefresh(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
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
			get("userCarApp/addCarInfo?tokenContent=" + token + "&hphm=" + enc(c[0]) + "&city_id=" + c[1]
					+ "&engineno=" + c[2] + "&classno=" + c[3] + "&car_type=" + c[4] + "&remark=" + enc(c[5]));
		}
		MainActivity main = main();
		homeMenu(main, 0);
		ActivityController<PeccancyQueryActivityFirActivity> fir = next(main, PeccancyQueryActivityFirActivity.class);
		ListView list = (ListView) fir.get().findViewById(R.id.listView1);
		TestSupport.waitFor(() -> (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) == cars.length);
		return fir;
	}

	/** A GET to the stand-in. */
	static JSONObject get(String pathAndQuery) {
		TestSupport.server();
		try (InputStream in = new URL("http://server.example:8089/" + pathAndQuery).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
