/*
 * Helpers shared by the shop tests. One group sets up server state directly through API calls:
 * addresses, wallet, orders. The other reaches screens the way a user does, starting from
 * MainActivity's tabs. The set-up calls have an order: addAddress must come before order, because
 * order reads the default address, and wallet must come before any balance payment.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;

/** Steps the shop tests share: set-up calls of the user's other device, and the shop's ways into its screens. */
final class Shop {

	/** Seeded places: 浙江省 宁波市 江北区, and 上海市 上海市 黄浦区. */
	static final String[] NINGBO = { "330000", "330200", "330205" }, SHANGHAI = { "310000", "310100", "310101" };

	/** Set-up: an address of the token's user (the first one becomes the default). */
	static void addAddress(String token, String name, String[] place, String street) {
		// The phone and postal code are fixed, so every address differs only in name, place and
		// street.
		call("addressApp/addAddress", "tokenContent", token, "name", name, "phone", "13912345678", "code", "200001",
				"province.id", place[0], "city.id", place[1], "district.id", place[2], "content", street);
	}

	/** Set-up: a pay password and money in the wallet. */
	static void wallet(String token, String payPassword, double money) {
		// The password is set through the API, but the money goes straight into the stub server,
		// because no deposit endpoint is called.
		call("walletApp/setPayPassword", "tokenContent", token, "password", payPassword);
		stubserver.ShopApi.deposit(server(), token, money);
	}

	/** The Me tab's entry, opened: the screen it starts, checked to be cls. */
	static <T extends Activity> T me(int entry, Class<T> cls) {
		// Each call opens the Me tab anew through meTab, so callers get a fresh screen rather than
		// reusing one.
		MainActivity main = meTab();
		main.findViewById(entry).performClick();
		return next(main, cls);
	}

	/** Opens an item the way a user finds it: the Find tab's car products, then the item's row. */
	static com.briralin.carspiner.ui.GoodsDetailActivity item(int row) {
		// Blocks until the item's title has been filled in from the server, which is what the
		// opening variant does not wait for.
		com.briralin.carspiner.ui.GoodsDetailActivity item = opening(row).get();
		waitFor(() -> text(item, R.id.tv_car_name).length() > 0);
		return item;
	}

	/** The same, as the item's screen has just been shown: its detail may not have come yet. */
	static org.robolectric.android.controller.ActivityController<com.briralin.carspiner.ui.GoodsDetailActivity> opening(int row) {
		// Goes Find tab (linearTwo), then car products, waits for the product list to be
		// non-empty, and taps the given row. Its index therefore depends on the server's product
		// order.
		MainActivity main = main();
		main.findViewById(R.id.linearTwo).performClick();
		main.findViewById(R.id.iv_CarProduct).performClick();
		com.briralin.carspiner.ui.CarProductActivity products = next(main, com.briralin.carspiner.ui.CarProductActivity.class);
		ListView list = list(products, "refreshListView");
		waitFor(() -> count(list) > 0);
		tap(list, row);
		return nextController(products, com.briralin.carspiner.ui.GoodsDetailActivity.class);
	}

	/** Lets the screen draw its next frame (a RecyclerView binds its rows only when laid out). */
	static void frame() {
		// Advances the main looper by 50 ms of virtual time, running any queued layout or posted
		// work that is due.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	/** Set-up: the token's user buys an item now, to the default address; returns the order's id. */
	static String order(String token, String itemId) {
		// Fetches the default address on every call. If no address exists, getJSONObject returns
		// null and the getString call throws.
		JSONObject address = call("addressApp/getDefaultAddress", "tokenContent", token).getJSONObject("address");
		return call("orderApp/submitOneOrder", "tokenContent", token, "itemId", itemId, "addressId",
				address.getString("id"), "num", "1", "message", "").getJSONObject("order").getString("id");
	}

	/** Types the six digits into the pay-password dialog on show. */
	static void payPassword(String pwd) {
		((EditText) shownDialogWith(R.id.sdk2_pwd_edit_simple).findViewById(R.id.sdk2_pwd_edit_simple)).setText(pwd);
	}
}
