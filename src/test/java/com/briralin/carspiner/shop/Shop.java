package com.briralin.carspiner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.TestSupport;
import com.briralin.carspiner.WelcomeActivity;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the shop tests share: set-up calls of the user's other device, and reading and driving the screens. */
final class Shop {

	/** Seeded places: 浙江省 宁波市 江北区, and 上海市 上海市 黄浦区. */
	static final String[] NINGBO = { "330000", "330200", "330205" }, SHANGHAI = { "310000", "310100", "310101" };

	/** Calls the stand-in with the given query parameters, as the user's other device would. */
	static JSONObject call(String path, String... keysAndValues) {
		TestSupport.server();
		StringBuilder url = new StringBuilder("http://server.example:8089/").append(path).append('?');
		for (int i = 0; i < keysAndValues.length; i += 2) {
			url.append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8)).append('&');
		}
		return JSON.parseObject(HttpRequestUtils.httpConnect(url.toString()));
	}

	/** Set-up: an address of the token's user (the first one becomes the default). */
	static void addAddress(String token, String name, String[] place, String street) {
		call("addressApp/addAddress", "tokenContent", token, "name", name, "phone", "13912345678", "code", "200001",
				"province.id", place[0], "city.id", place[1], "district.id", place[2], "content", street);
	}

	/** Set-up: a pay password and money in the wallet. */
	static void wallet(String token, String payPassword, double money) {
		call("walletApp/setPayPassword", "tokenContent", token, "password", payPassword);
		stubserver.ShopApi.deposit(TestSupport.server(), token, money);
	}

	/** The app as its launcher starts it: the welcome screen takes the location, then opens MainActivity. */
	static MainActivity launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		return next(welcome, MainActivity.class);
	}

	/** The Me tab's entry, opened: the screen it starts, checked to be cls. */
	static <T extends Activity> T me(int entry, Class<T> cls) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.linearFive).performClick();
		main.findViewById(entry).performClick();
		return next(main, cls);
	}

	/** The screen that from has just started, checked to be cls, then created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = started(from, cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The Intent that from has just started, checked to be for cls. */
	static Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands the finished child's result to the screen that started it for a result. */
	static void result(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** The list's own rows, without the pull-to-refresh header; null before any reply. */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(ListView list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/** The row's view as the list draws it. */
	static View row(ListView list, int row) {
		return rows(list).getView(row, null, list);
	}

	/** The text a row shows in one of its views. */
	static String text(ListView list, int row, int id) {
		return text(row(list, row), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Taps a row, counted without the list's headers. */
	static void tap(ListView list, int row) {
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	static void waitToast(String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Confirms the dialog on show (dialog_style_one). */
	static void confirm() {
		shownDialogWith(R.id.textView_positive).findViewById(R.id.textView_positive).performClick();
	}

	/** The dialog on show once it holds that view (dialogs open when the screen's handler runs). */
	static Dialog shownDialogWith(int id) {
		TestSupport.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	/** A field of a screen (lists it builds in code and keeps to itself). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object screen, String name) {
		try {
			Class<?> c = screen.getClass();
			while (!hasField(c, name)) {
				c = c.getSuperclass();
			}
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean hasField(Class<?> c, String name) {
		for (java.lang.reflect.Field f : c.getDeclaredFields()) {
			if (f.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** A pull from the bottom edge let go past the threshold (the next page): the refreshing state, then the listener. */
	static void pullUp(PullToRefreshBase<?> view) {
		pull(view, true);
	}

	/** The same from the top edge, which reloads the first page. */
	static void pullDown(PullToRefreshBase<?> view) {
		pull(view, false);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void pull(PullToRefreshBase view, boolean fromEnd) {
		view.setRefreshing(false);
		PullToRefreshBase.OnRefreshListener one = field(view, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2 two = field(view, "mOnRefreshListener2");
		if (one != null) {
			one.onRefresh(view);
		} else if (fromEnd) {
			two.onPullUpToRefresh(view);
		} else {
			two.onPullDownToRefresh(view);
		}
	}

	/** Opens an item the way a user finds it: the Find tab's car products, then the item's row. */
	static com.briralin.carspiner.ui.GoodsDetailActivity item(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.linearTwo).performClick();
		main.findViewById(R.id.iv_CarProduct).performClick();
		com.briralin.carspiner.ui.CarProductActivity products = next(main, com.briralin.carspiner.ui.CarProductActivity.class);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) field(products, "refreshListView"))
				.getRefreshableView();
		TestSupport.waitFor(() -> count(list) > 0);
		tap(list, row);
		com.briralin.carspiner.ui.GoodsDetailActivity item = next(products, com.briralin.carspiner.ui.GoodsDetailActivity.class);
		TestSupport.waitFor(() -> text(item, R.id.tv_car_name).length() > 0);
		return item;
	}

	/** Lets the screen draw its next frame (a RecyclerView binds its rows only when laid out). */
	static void frame() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	/** Set-up: the token's user buys an item now, to the default address; returns the order's id. */
	static String order(String token, String itemId) {
		JSONObject address = call("addressApp/getDefaultAddress", "tokenContent", token).getJSONObject("address");
		return call("orderApp/submitOneOrder", "tokenContent", token, "itemId", itemId, "addressId",
				address.getString("id"), "num", "1", "message", "").getJSONObject("order").getString("id");
	}

	/** Types the six digits into the pay-password dialog on show. */
	static void payPassword(String pwd) {
		((EditText) shownDialogWith(R.id.sdk2_pwd_edit_simple).findViewById(R.id.sdk2_pwd_edit_simple)).setText(pwd);
	}
}
