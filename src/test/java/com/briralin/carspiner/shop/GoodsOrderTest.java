/*
 * Runs the two ordering paths end to end. Each test first sets up addresses and a wallet (password
 * and balance) through Shop helpers, then drives GoodsOrderActivity, which is reached either from
 * an item's buy-now button or from the cart's pay button. Payment goes through payPassword(). The
 * result is checked against the server's paid-order list (status "2") and the wallet balance: each
 * balance is the starting amount minus the order total shown on screen.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.addAddress;
import static com.briralin.carspiner.shop.Shop.item;
import static com.briralin.carspiner.shop.Shop.me;
import static com.briralin.carspiner.shop.Shop.payPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AddressManagerActivity;
import com.briralin.carspiner.ui.CartActivity;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.ui.GoodsOrderActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ordering: buy one item now, or check out the cart to an address picked for it; pay from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {

	@Test
	public void buyNowToTheDefaultAddressAndPayFromTheBalance() {
		String token = signIn("13600000591");
		addAddress(token, "李四", Shop.SHANGHAI, "南京东路1号");
		// A balance of 1000 and an item priced 399 leave 601, as checked at the end.
		Shop.wallet(token, "123456", 1000);
		GoodsDetailActivity item = item(0);
		item.findViewById(R.id.button_call_buy).performClick();
		GoodsOrderActivity order = next(item, GoodsOrderActivity.class);
		// The address and the item load separately, so both are awaited.
		waitFor(() -> text(order, R.id.tv_name).equals("李四") && text(order, R.id.tv_car_name).length() > 0);
		assertEquals("上海市上海市黄浦区", text(order, R.id.tv_address));
		assertEquals("高清行车记录仪", text(order, R.id.tv_car_name));
		assertEquals("￥399", text(order, R.id.textView_price1));

		// The note contains "&" so the check below shows that it reaches the order unchanged.
		type(order, R.id.editText1, "放门口&谢谢");
		order.findViewById(R.id.button_call_buy).performClick();
		// A wrong password first: the error toast appears, the order stays open, and buying is
		// tapped again.
		payPassword("111111");
		waitToast("密码错误");
		order.findViewById(R.id.button_call_buy).performClick();
		payPassword("123456");
		waitToast("付款成功");
		assertTrue(order.isFinishing());
		// Status "2" asks the server for paid orders; one buy-now gives exactly one.
		JSONArray paid = call("orderApp/myOrder", "tokenContent", token, "status", "2").getJSONObject("pageBean")
				.getJSONArray("recordList");
		assertEquals(1, paid.size());
		assertEquals("放门口&谢谢", paid.getJSONObject(0).getString("message"));
		assertEquals("601", call("walletApp/getWallet", "tokenContent", token).getJSONObject("wallet").getString("price"));
	}

	@Test
	public void cartCheckoutToAPickedAddressWithANote() {
		String token = signIn("13600000592");
		addAddress(token, "李四", Shop.SHANGHAI, "南京东路1号");
		addAddress(token, "王五", Shop.NINGBO, "中山路2号");
		Shop.wallet(token, "123456", 2000);
		// The three items span two shops, which is why checkout below yields two orders.
		for (String item : new String[] { "101", "102", "401" }) {
			call("cartApp/addGoodsToCart", "tokenContent", token, "itemId", item);
		}
		CartActivity cart = me(R.id.ll_cart, CartActivity.class);
		RecyclerView rows = cart.findViewById(R.id.listView);
		waitFor(() -> rows.getAdapter().getItemCount() == 3);
		// The bottom bar's checkbox selects every cart row before paying.
		cart.findViewById(R.id.relativeLayout_bottom).findViewById(R.id.checkBox).performClick();
		cart.findViewById(R.id.button_pay).performClick();
		waitForNext(cart);
		GoodsOrderActivity order = next(cart, GoodsOrderActivity.class);
		ListView goods = order.findViewById(R.id.listView);
		assertEquals(3, goods.getAdapter().getCount());
		// The three items total 838.
		assertEquals("￥838", text(order, R.id.textView_price1));
		// Before any pick, the first address added is the one shown.
		waitFor(() -> text(order, R.id.tv_name).equals("李四"));

		order.findViewById(R.id.rl_hava_addressid).performClick();
		AddressManagerActivity addresses = next(order, AddressManagerActivity.class);
		ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> count(list) == 2);
		tap(list, 1);
		// result() hands the address picked in the manager back to the waiting order screen.
		result(order, addresses);
		waitFor(() -> text(order, R.id.tv_name).equals("王五"));
		assertEquals("浙江省宁波市江北区", text(order, R.id.tv_address));

		type(order, R.id.editText1, "weekend");
		order.findViewById(R.id.button_call_buy).performClick();
		payPassword("123456");
		waitToast("支付成功");
		assertTrue(order.isFinishing());
		// one order per shop, both paid, both to 宁波 with the note
		JSONArray paid = call("orderApp/myOrder", "tokenContent", token, "status", "2").getJSONObject("pageBean")
				.getJSONArray("recordList");
		assertEquals(2, paid.size());
		for (Object o : paid) {
			assertTrue(((JSONObject) o).getString("address").startsWith("浙江省宁波市江北区"));
			assertEquals("weekend", ((JSONObject) o).getString("message"));
		}
		// 2000 minus the 838 total leaves 1162.
		assertEquals("1162", call("walletApp/getWallet", "tokenContent", token).getJSONObject("wallet").getString("price"));
	}
}
