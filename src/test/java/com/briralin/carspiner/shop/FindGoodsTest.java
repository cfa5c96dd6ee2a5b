/*
 * Exercises the Find tab's goods entries. findTab signs in and selects the tab on a fresh
 * MainActivity; each entry tap starts a screen, which next() then picks up from main. Car products
 * come in pages of 10, appended on a pull from the bottom. Rescue and maintenance share
 * RescueActivity, whose shop rows each nest a goods list. Failure cases temporarily swap a server
 * route through answer(), whose returned Runnable undoes the swap and must run before the test
 * ends.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.TestSupport;
import com.briralin.carspiner.adapter.RescueListAdapter;
import com.briralin.carspiner.ui.CarProductActivity;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.ui.RescueActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The Find tab's goods: car products, paged, and the rescue and maintenance shops with what they sell. */
@RunWith(RobolectricTestRunner.class)
public class FindGoodsTest {

	/**
	 * Returns the main activity, because the entry screens are started from it and next() looks
	 * them up there.
	 */
	private MainActivity findTab(String phone) {
		signIn(phone);
		MainActivity main = main();
		main.findViewById(R.id.linearTwo).performClick();
		return main;
	}

	@Test
	public void carProductsComePagedAndOpenTheItem() {
		MainActivity main = findTab("13600000571");
		main.findViewById(R.id.iv_CarProduct).performClick();
		CarProductActivity products = next(main, CarProductActivity.class);
		PullToRefreshListView pull = field(products, "refreshListView");
		ListView list = pull.getRefreshableView();
		// The first page holds 10 rows; a pull from the bottom adds the remaining 2, giving 12.
		waitFor(() -> count(list) == 10);
		assertEquals("高清行车记录仪", text(list, 0, R.id.textView_title));
		assertEquals("已售：320", text(list, 0, R.id.textView_sale_num));
		assertEquals("￥399", text(list, 0, R.id.textView_price));
		pullUp(pull);
		waitFor(() -> count(list) == 12);
		assertEquals("纳米镀晶车蜡", text(list, 11, R.id.textView_title));
		tap(list, 11);
		// The last row, index 11, opens item 112.
		assertEquals("112", started(products, GoodsDetailActivity.class).getStringExtra("itemid"));
	}

	@Test
	public void carProductsComeWithAPullDownAfterAFailedFirstPage() {
		MainActivity main = findTab("13600000573");
		// the first page fails once, then the stand-in answers as before
		Runnable[] back = { null };
		back[0] = answer("itemApp/getItems", req -> {
			// Undoing first means only the first request fails; later requests reach the route's
			// own handler again.
			back[0].run();
			throw new IllegalStateException("down");
		});
		main.findViewById(R.id.iv_CarProduct).performClick();
		CarProductActivity products = next(main, CarProductActivity.class);
		PullToRefreshListView pull = field(products, "refreshListView");
		// Waits until the failed first load has still set an adapter, so the pull acts on the
		// screen's empty list.
		waitFor(() -> pull.getRefreshableView().getAdapter() != null);
		pullDown(pull);
		waitFor(() -> count(pull.getRefreshableView()) == 10);
	}

	@Test
	public void rescueAndMaintenanceListShopsWithTheirGoods() {
		MainActivity main = findTab("13600000572");
		// The four arrays run in parallel and are indexed by e: rescue first, then maintenance;
		// inner arrays are indexed by shop row.
		int[] entries = { R.id.imageView_rescue, R.id.imageView_maintain };
		String[] titles = { "救援", "汽车保养" };
		String[][] firstGoods = { { "拖车救援", "换胎救援" }, { "小保养套餐", "大保养套餐" } };
		int[][] goodsCounts = { { 2, 1 }, { 1, 2 } };
		for (int e = 0; e < entries.length; e++) {
			main.findViewById(entries[e]).performClick();
			RescueActivity rescue = next(main, RescueActivity.class);
			ListView shops = ((PullToRefreshListView) rescue.findViewById(R.id.listView)).getRefreshableView();
			waitFor(() -> count(shops) == 2);
			assertEquals(titles[e], text(rescue, R.id.textview_title));
			RescueListAdapter adapter = (RescueListAdapter) rows(shops);
			for (int s = 0; s < 2; s++) {
				// A fresh row built with a null convertView exposes the shop's nested goods list
				// without scrolling.
				ListView goods = adapter.getView(s, null, shops).findViewById(R.id.listView_goods);
				assertEquals(goodsCounts[e][s], goods.getAdapter().getCount());
				assertEquals(firstGoods[e][s], text(goods, 0, R.id.textView_title));
			}
			assertEquals("安途汽车救援", text(shops, 0, R.id.textView_shop_name));
			assertEquals("4.4分", text(shops, 1, R.id.textView_grade));
			ListView goods = adapter.getView(1, null, shops).findViewById(R.id.listView_goods);
			tap(goods, 0);
			// The first goods row of shop 1 opens item 303 under rescue and 402 under maintenance.
			assertEquals(e == 0 ? "303" : "402", started(rescue, GoodsDetailActivity.class).getStringExtra("itemid"));
		}
	}

	@Test
	public void rescueAsksAgainForAFailedPageAndShowsAPageAfterAFailedFirstOne() {
		MainActivity main = findTab("13700000854");
		// the stand-in pages the rescue shops one at a time, as with more shops than a page holds
		StubServer.Api own = TestSupport.<Map<String, StubServer.Api>>field(server(), "routes").get("shopApp/getAll");
		Runnable byOne = answer("shopApp/getAll", req -> {
			// With page size 1 each page holds one shop, so two shops take two pages.
			req.params.put("pageSize", "1");
			return own.call(req);
		});
		try {
			main.findViewById(R.id.imageView_rescue).performClick();
			PullToRefreshListView pull = next(main, RescueActivity.class).findViewById(R.id.listView);
			waitFor(() -> count(pull.getRefreshableView()) == 1);
			Runnable down = answer("shopApp/getAll", req -> { throw new IllegalStateException("down"); });
			pullUp(pull);
			// The failed page shows the network-error toast, and the list keeps its one row.
			waitToast("网络连接错误");
			down.run();
			pullUp(pull);
			// The retry asks for the page that failed and appends the second shop.
			waitFor(() -> count(pull.getRefreshableView()) == 2);

			down = answer("shopApp/getAll", req -> { throw new IllegalStateException("down"); });
			pause();
			main.findViewById(R.id.imageView_rescue).performClick();
			PullToRefreshListView again = next(main, RescueActivity.class).findViewById(R.id.listView);
			// This time the new screen's very first page fails.
			waitToast("网络连接错误");
			down.run();
			pullUp(again);
			// After a failed first page, a pull from the bottom still shows page one's single
			// shop.
			waitFor(() -> count(again.getRefreshableView()) == 1);
		} finally {
			byOne.run();
		}
	}
}
