/*
 * Covers screens outside the order flow: agency services with nearby shops, paged spider-coin
 * goods, coupons, and the seller chats in messages. Most tests open a screen, wait for a list to
 * reach the count the stub server's seed data gives, and check a few rows. The failed-first-page
 * test swaps the routes of getItems and getCoupon with answer and always restores them in finally
 * blocks, so a failure here cannot leave a broken route for the next test.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.item;
import static com.briralin.carspiner.shop.Shop.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.CommissionActivity;
import com.briralin.carspiner.ui.CommissionDetailActivity;
import com.briralin.carspiner.ui.CouponActivity;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.ui.GoodsShopActivity;
import com.briralin.carspiner.ui.HomeFragment;
import com.briralin.carspiner.ui.MessageActivity;
import com.briralin.carspiner.ui.OrderActivity;
import com.briralin.carspiner.ui.SpiderCoinActivity;
import com.briralin.carspiner.ui.SpiderCoinDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The agency services and nearby shops, the spider-coin goods, my coupons, and my chats with sellers. */
@RunWith(RobolectricTestRunner.class)
public class ShopMiscTest {

	@Test
	public void agencyServicesListNearbyShopsAndEachServicesOffers() {
		signIn("13600000621");
		MainActivity main = launch();
		ListView home = fragment(main, HomeFragment.class).getView().findViewById(R.id.listView);
		// More than one row means the home list has loaded past its first row, whose scroll
		// content holds the service entries.
		waitFor(() -> home.getAdapter().getCount() > 1);
		((android.view.ViewGroup) row(home, 0).findViewById(R.id.linearLayout_scroll_content))
				.getChildAt(1).performClick();
		CommissionActivity commission = next(main, CommissionActivity.class);
		ListView shops = ((PullToRefreshListView) commission.findViewById(R.id.listView)).getRefreshableView();
		// the header with the four services, then the shops within 5 km, nearest first
		waitFor(() -> count(shops) == 5);
		String[] names = { "车蜘蛛汽车用品旗舰店", "通达车务代办", "安途汽车救援", "快修汽车服务中心" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(shops, i + 1, R.id.textView_name));
		}
		assertEquals("774m", text(shops, 1, R.id.textView_distance));
		tap(shops, 2);
		// Row 2 is the second shop, and its screen must get that shop's id as the shopid extra.
		assertEquals("4", started(commission, GoodsShopActivity.class).getStringExtra("shopid"));

		// Row 0 is the header, and its year-check image opens that service's offers.
		row(shops, 0).findViewById(R.id.imageView_year_check).performClick();
		CommissionDetailActivity offers = next(commission, CommissionDetailActivity.class);
		assertEquals("代办年检", text(offers, R.id.textView_title));
		ListView list = list(offers, "pullRefreshListView");
		waitFor(() -> count(list) == 2);
		assertEquals("车辆年检代办", text(list, 0, R.id.textView_title));
		assertEquals("￥350", text(list, 1, R.id.textView_price));
		tap(list, 1);
		assertEquals("206", started(offers, GoodsDetailActivity.class).getStringExtra("itemid"));
	}

	@Test
	public void spiderCoinGoodsArePagedAndItsDetailHasNoRecords() {
		signIn("13600000622");
		SpiderCoinActivity coin = me(R.id.ll_spider_coin, SpiderCoinActivity.class);
		PullToRefreshGridView pull = coin.findViewById(R.id.gridView);
		GridView grid = pull.getRefreshableView();
		// The adapter is set only after the first load, so it is checked for null before its count
		// is read.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("高清行车记录仪", text(grid, 0, R.id.tv_title));
		assertEquals("3.99", text(grid, 0, R.id.textView_price));
		pullUp(pull);
		// Twelve goods at ten a page, so the pull-up adds the last two.
		waitFor(() -> grid.getAdapter().getCount() == 12);
		// Position 11 is the last good of the second page.
		tap(grid, 11);
		assertEquals("112", started(coin, GoodsDetailActivity.class).getStringExtra("itemid"));

		coin.findViewById(R.id.ll_detail).performClick();
		SpiderCoinDetailActivity detail = next(coin, SpiderCoinDetailActivity.class);
		assertEquals("暂无明细", text(detail, R.id.textView_hint));
		// The back button clicked is found on the coin screen, not on the detail screen, so it
		// finishes the coin screen.
		coin.findViewById(R.id.imageButton_back).performClick();
		assertTrue(coin.isFinishing());
	}

	@Test
	public void myCouponsAreListed() {
		signIn("13600000623");
		CouponActivity coupons = me(R.id.ll_coupon, CouponActivity.class);
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> count(list) == 3);
		assertEquals("20元抵用券", text(list, 0, R.id.textView_money));
		assertEquals("洗车抵用券", text(list, 0, R.id.textView_name));
		assertEquals("2016-12-31到期", text(list, 0, R.id.textView_end_time));
		assertEquals("保养抵用券", text(list, 1, R.id.textView_name));
	}

	@Test
	public void aPullUpAfterAFailedFirstPageShowsTheGoodsAndTheCoupons() {
		signIn("13600000625");
		StubServer.Api down = req -> {
			throw new IllegalStateException("down");
		};
		Runnable back = answer("itemApp/getItems", down);
		SpiderCoinActivity coin;
		try {
			coin = me(R.id.ll_spider_coin, SpiderCoinActivity.class);
			// The route is restored in finally even when the toast never comes, and coin is
			// assigned before any use, because the catch-less try only exits normally if me
			// returned.
			waitToast("网络连接错误");
		} finally {
			back.run();
		}
		PullToRefreshGridView pull = coin.findViewById(R.id.gridView);
		pullUp(pull);
		// Two goods means the pull-up after the failed load fetched the second page of twelve at
		// ten a page, not the first.
		waitFor(() -> pull.getRefreshableView().getAdapter() != null && pull.getRefreshableView().getAdapter().getCount() == 2);

		// Reads the stub server's route table by reflection to keep the real coupon handler, so
		// the wrapper below can delegate to it.
		Map<String, StubServer.Api> routes = field(server(), "routes");
		StubServer.Api own = routes.get("couponApp/getCoupon");
		back = answer("couponApp/getCoupon", down);
		try {
			CouponActivity coupons = me(R.id.ll_coupon, CouponActivity.class);
			waitToast("网络连接错误");
			// the stand-in's three coupons stand in for a second page
			back.run();
			back = answer("couponApp/getCoupon", req -> {
				// A pull-up asks for the next page, but there are only three coupons, so forcing
				// pageNum to 1 makes that request return the three rows checked below.
				req.params.put("pageNum", "1");
				return own.call(req);
			});
			pullUp((PullToRefreshListView) coupons.findViewById(R.id.listView));
			ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.listView)).getRefreshableView();
			waitFor(() -> count(list) == 3);
		} finally {
			// back may be either of the two coupon routes installed above, and running it restores
			// the route in place before it.
			back.run();
		}
	}

	@Test
	public void chatsWithSellersAreListedInMessages() {
		signIn("13600000624");
		// The customer-service link on the first item and the seller link on item 8 each open a
		// chat with that item's seller.
		GoodsDetailActivity recorder = item(0);
		recorder.findViewById(R.id.textView_kefu).performClick();
		GoodsDetailActivity oil = item(8);
		assertEquals("全合成机油4L", text(oil, R.id.tv_car_name));
		oil.findViewById(R.id.textView_seller).performClick();

		OrderActivity orders = me(R.id.ll_order, OrderActivity.class);
		orders.findViewById(R.id.imageButton_message).performClick();
		MessageActivity messages = next(orders, MessageActivity.class);
		ListView chats = (ListView) messages.getSupportFragmentManager().findFragmentById(R.id.chat_list_fragment).getView();
		// The chat opened last is listed first.
		assertEquals("浦东汽配", text(chats, 0, android.R.id.text1));
		assertEquals("车蜘蛛旗舰店", text(chats, 1, android.R.id.text1));
	}
}
