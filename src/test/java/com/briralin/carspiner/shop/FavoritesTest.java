/*
 * Checks the favourites screen opened from the Me tab, which keeps a goods list and a shop list in
 * fields goodsList and shopList. Each test first favours goods and shops through direct server
 * calls with the sign-in token, so the screen's first load already sees them. It then checks rows,
 * taps and pulls against the server state. open() re-reads both list fields every time it is
 * called, because reopening the screen builds new views.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.me;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.FavoritesActivity;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.ui.GoodsShopActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourites (Me tab): goods and shops, each opening its screen; a shop's favourite cancelled there. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * Set by open() and read by the assertions; they point at the most recently opened screen's
	 * lists.
	 */
	private ListView goods, shops;

	/**
	 * Both tests favour exactly two goods, so only the shop count varies and is passed in.
	 */
	private FavoritesActivity open(int shopCount) {
		FavoritesActivity favorites = me(R.id.ll_favorites, FavoritesActivity.class);
		goods = list(favorites, "goodsList");
		shops = list(favorites, "shopList");
		waitFor(() -> count(goods) == 2 && count(shops) == shopCount);
		return favorites;
	}

	@Test
	public void favouritesOpenTheirScreensAndAShopCanBeCancelled() {
		String token = signIn("13600000561");
		call("userItemApp/collectItem", "tokenContent", token, "itemId", "101");
		call("userItemApp/collectItem", "tokenContent", token, "itemId", "401");
		call("userShopApp/collectShop", "tokenContent", token, "shopId", "1");
		call("userShopApp/collectShop", "tokenContent", token, "shopId", "2");

		FavoritesActivity favorites = open(2);
		assertEquals("小保养套餐", text(goods, 0, R.id.textView_title));
		assertEquals("￥399", text(goods, 1, R.id.textView_price));
		assertEquals("安途汽车救援", text(shops, 0, R.id.textView_name));
		assertEquals("1个人收藏", text(shops, 1, R.id.tv_collect));
		// Row 1 holds item 101, the first item favoured, as the started intent's itemid shows.
		tap(goods, 1);
		assertEquals("101", started(favorites, GoodsDetailActivity.class).getStringExtra("itemid"));

		// btn_shop switches the screen to its shop list before a shop row is tapped.
		favorites.findViewById(R.id.btn_shop).performClick();
		tap(shops, 0);
		GoodsShopActivity shop = next(favorites, GoodsShopActivity.class);
		// Waits until the shop shows as favoured, so the following tap cancels the favourite
		// instead of adding it.
		waitFor(() -> text(shop, R.id.btn_collect).equals("收藏"));
		shop.findViewById(R.id.btn_collect).performClick();
		waitToast("取消成功");

		// Reopening loads afresh: one shop is left, and it is the one not cancelled.
		open(1);
		assertEquals("车蜘蛛汽车用品旗舰店", text(shops, 0, R.id.textView_name));
	}

	@Test
	public void aPullReloadsEitherList() {
		String token = signIn("13600000562");
		call("userItemApp/collectItem", "tokenContent", token, "itemId", "101");
		call("userItemApp/collectItem", "tokenContent", token, "itemId", "401");
		call("userShopApp/collectShop", "tokenContent", token, "shopId", "1");
		FavoritesActivity favorites = open(1);
		// on another device the user favours a second shop and drops both goods
		call("userShopApp/collectShop", "tokenContent", token, "shopId", "2");
		// This route takes the item under "id", not "itemId"; the route name is used exactly as it
		// stands.
		call("userItemApp/cancelIitem", "tokenContent", token, "id", "101");
		call("userItemApp/cancelIitem", "tokenContent", token, "id", "401");
		PullToRefreshListView shopPull = field(favorites, "shopList"), goodsPull = field(favorites, "goodsList");
		// A pull from the top picks up the shop favoured after the screen loaded.
		pullDown(shopPull);
		waitFor(() -> count(shops) == 2 && !shopPull.isRefreshing());
		pullUp(goodsPull);
		// The goods list empties, so a pull from the bottom also reloads the list rather than only
		// appending to it.
		waitFor(() -> count(goods) == 0 && !goodsPull.isRefreshing());
	}
}
