/*
 * Drives the Me tab's order screens against the stub server, with the orders set up first through
 * direct API calls as if from another device. Each test signs in with its own phone number and
 * stores an address, because Shop.order always sends the default address. openOrders starts
 * OrderActivity and binds tabs to its five lists, found by the field names v1 to v5. The tests
 * then compare the row counts of those lists with the state the calls set up. Tests that break a
 * route with answer run the returned Runnable to restore the route before they rely on that
 * endpoint again.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.addAddress;
import static com.briralin.carspiner.shop.Shop.me;
import static com.briralin.carspiner.shop.Shop.order;
import static com.briralin.carspiner.shop.Shop.payPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.briralin.carspiner.OrderAllActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.OrderActivity;
import com.briralin.carspiner.ui.OrderDetailActivity;
import com.briralin.carspiner.ui.RefundActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopApi;
import stubserver.StubServer;

/** My orders (Me tab): by status, paying, cancelling, confirming receipt, all orders, one order, a refund. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private OrderActivity orders;
	/**
	 * Five slots, one per list field v1 to v5, filled by openOrders. Index 4 is the after-sales
	 * list, which waitCounts only reaches when five counts are given.
	 */
	private ListView[] tabs = new ListView[5];

	/**
	 * The address must exist before any order is placed, because Shop.order reads the default
	 * address and the first address becomes the default.
	 */
	private String setUp(String phone) {
		String token = signIn(phone);
		addAddress(token, "李四", Shop.SHANGHAI, "南京东路1号");
		return token;
	}

	/**
	 * Pays from the wallet balance, so the user needs a pay password and money set up with
	 * Shop.wallet first.
	 */
	private static void pay(String token, String orderId) {
		call("orderApp/balancePay", "tokenContent", token, "orderId", orderId);
	}

	/** Opens the orders and waits for the counts of the tabs 待付款, 待发货, 待收货, 待评价. */
	private void openOrders(int... counts) {
		orders = me(R.id.ll_order, OrderActivity.class);
		for (int i = 0; i < 5; i++) {
			tabs[i] = list(orders, "v" + (i + 1));
		}
		waitCounts(counts);
	}

	/**
	 * Compares only the first counts.length tabs and retries until all of them match at once, so
	 * an intermediate state where one tab has changed and another has not does not pass.
	 */
	private void waitCounts(int... counts) {
		waitFor(() -> {
			for (int i = 0; i < counts.length; i++) {
				if (count(tabs[i]) != counts[i]) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void ordersAreListedByStatusAndOpenTheirDetail() {
		// The orders below give the counts 2, 1, 1, 1: 101 and 102 stay unpaid, 103 is paid, 104
		// is paid and shipped, and 401 is paid, shipped and confirmed. 108 is cancelled, so it is
		// in none of the four tabs.
		String token = setUp("13600000611");
		// 5000 covers the four paid orders.
		Shop.wallet(token, "123456", 5000);
		order(token, "101");
		order(token, "102");
		pay(token, order(token, "103"));
		String shipped = order(token, "104");
		pay(token, shipped);
		ShopApi.ship(server(), shipped);
		String received = order(token, "401");
		pay(token, received);
		ShopApi.ship(server(), received);
		call("orderApp/affirmDelivery", "tokenContent", token, "orderId", received);
		call("orderApp/cancelOrder", "tokenContent", token, "orderId", order(token, "108"));

		openOrders(2, 1, 1, 1);
		assertEquals("车蜘蛛汽车用品旗舰店", text(tabs[0], 0, R.id.textView_shop_name));
		// The expected label for the fourth tab is 待评论, which differs from the 待评价 in openOrders'
		// comment.
		String[] types = { "待付款", "待发货", "待收货", "待评论" };
		String[] buttons = { "付款", "查看详情", "确认收货", "去评价" };
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], text(tabs[i], 0, R.id.textView_type));
			assertEquals(buttons[i], text(tabs[i], 0, R.id.button_positive));
		}
		// Each order row holds a nested list of its items, and this checks the first item of the
		// first unpaid order.
		ListView items = row(tabs[0], 0).findViewById(R.id.listView);
		assertEquals("车载快充充电器", text(items, 0, R.id.textView_title));

		// button1 switches to the second tab before its row is tapped.
		orders.findViewById(R.id.button1).performClick();
		tap(tabs[1], 0);
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		assertEquals("订单状态：待发货", text(detail, R.id.textView_status));
		assertEquals("收件人：李四", text(detail, R.id.textView_name));
		assertEquals("地址：上海市上海市黄浦区南京东路1号", text(detail, R.id.textView_address));
		// The detail shows the amount without a currency sign, while the refund screen later shows
		// ￥59.
		assertEquals("交易金额：268", text(detail, R.id.textView_total_money));
		tap(tabs[3], 0);
		assertEquals("订单状态：待评论", text(next(orders, OrderDetailActivity.class), R.id.textView_status));
	}

	/**
	 * Moves one order through each action and checks the tab counts after every step: start at
	 * (2,0,1,0), pay gives (1,1,1,0), cancel gives (0,1,1,0), and confirming receipt gives
	 * (0,1,0,1).
	 */
	@Test
	public void payCancelAndConfirmReceiptMoveOrdersBetweenTabs() {
		String token = setUp("13600000612");
		Shop.wallet(token, "123456", 1000);
		order(token, "101");
		order(token, "102");
		String shipped = order(token, "401");
		pay(token, shipped);
		ShopApi.ship(server(), shipped);
		openOrders(2, 0, 1, 0);

		row(tabs[0], 0).findViewById(R.id.button_positive).performClick();
		// Paying first shows a dialog whose tv_post view goes on to the pay-password dialog.
		shownDialogWith(R.id.tv_post).findViewById(R.id.tv_post).performClick();
		// This must match the password set in Shop.wallet, or no 支付成功 toast comes.
		payPassword("123456");
		waitToast("支付成功！");
		waitCounts(1, 1, 1, 0);
		assertEquals("车蜘蛛汽车用品旗舰店", text(tabs[1], 0, R.id.textView_shop_name));

		// The first unpaid row is now the second original order, because the first one moved to
		// 待发货.
		row(tabs[0], 0).findViewById(R.id.button_negative).performClick();
		confirm();
		waitToast("取消订单成功！");
		waitCounts(0, 1, 1, 0);

		row(tabs[2], 0).findViewById(R.id.button_positive).performClick();
		waitToast("确认订单成功！");
		waitCounts(0, 1, 0, 1);
	}

	/**
	 * There are five unpaid orders and four to a page, so the first page holds four rows and a
	 * pull-up brings the fifth.
	 */
	@Test
	public void allOrdersComeFourAPageAndACancelShowsAtOnce() {
		String token = setUp("13600000613");
		for (String item : new String[] { "101", "102", "103", "104", "105" }) {
			order(token, item);
		}
		openOrders(5);
		orders.findViewById(R.id.relativeLayout_order_all).performClick();
		OrderAllActivity all = next(orders, OrderAllActivity.class);
		PullToRefreshListView pull = all.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		waitFor(() -> count(list) == 4);
		pullUp(pull);
		waitFor(() -> count(list) == 5);
		assertEquals("待付款", text(list, 4, R.id.textView_type));

		row(list, 0).findViewById(R.id.button_negative).performClick();
		confirm();
		waitToast("取消订单成功！");
		// After the cancel the list holds four rows again, with the cancelled order first showing
		// 已关闭, so the fifth row from the earlier pull-up is gone.
		waitFor(() -> text(list, 0, R.id.textView_type).equals("已关闭"));
		assertEquals(4, count(list));
		// Row 1 is still unpaid, which shows that only the cancelled row changed.
		tap(list, 1);
		OrderDetailActivity detail = next(all, OrderDetailActivity.class);
		assertEquals("订单状态：待付款", text(detail, R.id.textView_status));
	}

	@Test
	public void aPullUpAfterAFailedFirstPageShowsTheNextPage() {
		String token = setUp("13600000616");
		for (String item : new String[] { "101", "102", "103", "104", "105" }) {
			order(token, item);
		}
		openOrders(5);
		// A one-element array lets the lambda set a flag that the test thread can read.
		boolean[] asked = { false };
		Runnable back = answer("orderApp/myOrder", req -> {
			asked[0] = true;
			throw new IllegalStateException("down");
		});
		orders.findViewById(R.id.relativeLayout_order_all).performClick();
		OrderAllActivity all = next(orders, OrderAllActivity.class);
		PullToRefreshListView pull = all.findViewById(R.id.listView);
		// Waits until the failing first page has been requested, then settles the main thread
		// before the route is restored.
		waitFor(() -> asked[0]);
		pause();
		back.run();
		// The expected single row follows from five orders at four a page: the pull-up asks for
		// page two, which holds one order.
		pullUp(pull);
		waitFor(() -> count(pull.getRefreshableView()) == 1);
	}

	@Test
	public void oneItemOfAPaidOrderIsRefunded() {
		String token = setUp("13600000614");
		Shop.wallet(token, "123456", 1000);
		call("cartApp/addGoodsToCart", "tokenContent", token, "itemId", "101");
		call("cartApp/addGoodsToCart", "tokenContent", token, "itemId", "102");
		String cart = call("cartApp/myCart", "tokenContent", token).getJSONObject("cart").getJSONArray("cartInfos")
				.getJSONObject(0).getJSONArray("cartItemInfos").toJavaList(com.alibaba.fastjson.JSONObject.class)
				.stream().map(c -> "\"" + c.getString("id") + "\"").reduce((a, b) -> a + "," + b).get();
		call("orderApp/selectCartItem", "tokenContent", token, "cartItemInfoIds", "[" + cart + "]");
		String address = call("addressApp/getDefaultAddress", "tokenContent", token).getJSONObject("address").getString("id");
		// messages holds one empty message, matching the single shop the cart's items come from.
		String paid = call("orderApp/submitOrder", "tokenContent", token, "addressId", address, "messages", "[\"\"]")
				.getJSONArray("orders").getString(0);
		pay(token, paid);
		// its first item's refund was asked for from the user's other device
		String first = call("orderApp/myOrder", "tokenContent", token).getJSONObject("pageBean").getJSONArray("recordList")
				.getJSONObject(0).getJSONArray("orderInfo").getJSONObject(0).getString("id");
		call("refundApp/addRefund", "tokenContent", token, "orderInfo.id", first, "refundType", "仅退款");

		// Only the first two tabs are checked: nothing is unpaid and the one paid order waits for
		// shipping.
		openOrders(0, 1);
		orders.findViewById(R.id.button1).performClick();
		tap(tabs[1], 0);
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		ListView items = detail.findViewById(R.id.listView);
		// Two rows, one per item bought through the cart.
		assertEquals(2, items.getAdapter().getCount());
		android.view.View second = row(items, 1);
		assertEquals("退款", text(second, R.id.textView_number));
		// the refund row's view, scrolled and reused for the first item, whose refund is under way
		android.view.View reused = rows(items).getView(0, row(items, 1), items);
		assertEquals("退款中", text(reused, R.id.textView_number));
		reused.findViewById(R.id.textView_number).performClick();
		assertNull(shadowOf(detail).peekNextStartedActivity());
		second.findViewById(R.id.textView_number).performClick();
		RefundActivity refund = next(detail, RefundActivity.class);
		assertEquals("车载快充充电器", text(refund, R.id.tv_car_name));
		assertEquals("交易金额：￥59", text(refund, R.id.textView_total_money));

		// radioButton1 picks the refund type on the refund screen.
		refund.findViewById(R.id.radioButton1).performClick();
		type(refund, R.id.editText, "不想要了");
		refund.findViewById(R.id.button_confirm).performClick();
		waitToast("成功");
		assertTrue(refund.isFinishing());

		orders.findViewById(R.id.button4).performClick();
		// Pulls the after-sales list v5 down so that it reloads and shows both refunds.
		pullDown(field(orders, "v5"));
		waitFor(() -> count(tabs[4]) == 2);
		assertEquals("退款中", text(tabs[4], 0, R.id.textView_status));
		assertEquals("车载快充充电器", text(tabs[4], 0, R.id.textView_title));
		assertEquals("高清行车记录仪", text(tabs[4], 1, R.id.textView_title));
		tap(tabs[4], 0);
		assertEquals("退款原因：不想要了", text(next(orders, OrderDetailActivity.class), R.id.textView_money));
		// Expects the first record from getRefund to be of the 退货退款 type, unlike the 仅退款 refund
		// added during set-up, so this depends on the order of the server's list.
		assertEquals("退货退款", call("refundApp/getRefund", "tokenContent", token).getJSONArray("refunds")
				.getJSONObject(0).getString("refundType"));
	}

	@Test
	public void aPullUpAfterAFailedFirstPageLoadsTheList() {
		String token = setUp("13600000615");
		order(token, "101");
		AtomicInteger failed = new AtomicInteger();
		StubServer.Api down = req -> {
			failed.incrementAndGet();
			throw new IllegalStateException("down");
		};
		// Both routes share one failing Api and one counter, so failed counts requests to either
		// endpoint.
		Runnable ordersBack = answer("orderApp/myOrder", down), refundsBack = answer("refundApp/getRefund", down);
		try {
			openOrders();
			// Five failures match the five lists. The finally block restores both routes even if
			// this wait times out, so later tests get working endpoints.
			waitFor(() -> failed.get() == 5);
		} finally {
			ordersBack.run();
			refundsBack.run();
		}
		// the user pulls up on 待付款 and on 售后, whose first pages failed
		pullUp(field(orders, "v1"));
		pullUp(field(orders, "v5"));
		// Waits until both pulled-up lists have an adapter before the pull-down, which needs a
		// loaded list to refresh.
		waitFor(() -> rows(tabs[0]) != null && rows(tabs[4]) != null);
		pullDown(field(orders, "v1"));
		waitFor(() -> count(tabs[0]) == 1);
		assertEquals("待付款", text(tabs[0], 0, R.id.textView_type));
	}
}
