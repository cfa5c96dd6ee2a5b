/*
 * Opens a shop from its first item's shop row and checks the GoodsShopActivity tabs, each a
 * fragment found with fragment(): the home grid, all goods in four sort orders, new arrivals, plus
 * the shop's profile screen and favourite button. openShop stores the activity in a field and
 * waits for the shop name, so every test starts on a loaded header. The all-goods and arrivals
 * fragments appear only after their tab is tapped, so they are awaited before use.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.item;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AllGoodsFragment;
import com.briralin.carspiner.ui.CarProductShopHomeFragment;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.ui.GoodsShopActivity;
import com.briralin.carspiner.ui.NewsItemFragment;
import com.briralin.carspiner.ui.ShopDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shop, opened from one of its items: its home grid, goods sorted four ways, new arrivals, profile, favourite. */
@RunWith(RobolectricTestRunner.class)
public class GoodsShopTest {

	private GoodsShopActivity shop;

	private void openShop(String phone) {
		signIn(phone);
		GoodsDetailActivity item = item(0);
		item.findViewById(R.id.relativeLayout_shop).performClick();
		shop = next(item, GoodsShopActivity.class);
		waitFor(() -> text(shop, R.id.textView_name).length() > 0);
	}

	@Test
	public void homeGridSortedGoodsAndNewArrivals() {
		openShop("13600000551");
		assertEquals("车蜘蛛汽车用品旗舰店", text(shop, R.id.textView_name));
		// Eight goods in all and three new arrivals, matching the list sizes checked below.
		assertEquals("8", text(shop, R.id.textView_10));
		assertEquals("3", text(shop, R.id.textView_20));

		// home: the six most popular goods
		GridView grid = fragment(shop, CarProductShopHomeFragment.class).getView().findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		// The home grid shows six of the shop's eight goods.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("高清行车记录仪", text(grid, 0, R.id.tv_title));
		assertEquals("全包围汽车脚垫", text(grid, 2, R.id.tv_title));
		tap(grid, 1);
		assertEquals("102", started(shop, GoodsDetailActivity.class).getStringExtra("itemid"));

		// all goods: popularity, sales, newest, price, each tab its own order
		shop.findViewById(R.id.relativeLayout_1).performClick();
		// The fragment only exists once its tab has been tapped, so it is awaited before being
		// read.
		waitFor(() -> fragment(shop, AllGoodsFragment.class) != null);
		AllGoodsFragment all = fragment(shop, AllGoodsFragment.class);
		// Fields v1 to v4 hold the popularity, sales, newest and price orders; all four list the
		// same eight goods.
		String[] lists = { "v1", "v2", "v3", "v4" };
		waitFor(() -> count(list(all, "v1")) == 8 && count(list(all, "v2")) == 8 && count(list(all, "v3")) == 8
				&& count(list(all, "v4")) == 8);
		// Rows are indexed by list, in the same order as lists; the two columns are the first and
		// second row.
		String[][] firstTwo = { { "高清行车记录仪", "车载快充充电器" }, { "车载香薰摆件", "车载快充充电器" },
				{ "车载香薰摆件", "记忆棉汽车头枕" }, { "高清行车记录仪", "四季通用汽车座套" } };
		for (int i = 0; i < lists.length; i++) {
			assertEquals(firstTwo[i][0], text(list(all, lists[i]), 0, R.id.textView_carType));
			assertEquals(firstTwo[i][1], text(list(all, lists[i]), 1, R.id.textView_carType));
		}
		assertEquals("￥268", text(list(all, "v4"), 1, R.id.textView_price));
		tap(list(all, "v2"), 1);
		// Rows of the all-goods tab start their item screen from the fragment's activity.
		assertEquals("102", started(all.getActivity(), GoodsDetailActivity.class).getStringExtra("itemid"));

		// new arrivals, newest first
		shop.findViewById(R.id.relativeLayout_2).performClick();
		waitFor(() -> fragment(shop, NewsItemFragment.class) != null);
		ListView arrivals = fragment(shop, NewsItemFragment.class).getView().findViewById(R.id.lv);
		waitFor(() -> arrivals.getAdapter() != null);
		assertEquals(3, arrivals.getAdapter().getCount());
		assertEquals("车载香薰摆件", text(arrivals, 0, R.id.textView_carType));
		assertEquals("手持车载吸尘器", text(arrivals, 2, R.id.textView_carType));
	}

	@Test
	public void favouriteAndUnfavouriteTheShop() {
		openShop("13600000552");
		// The button shows the not-favoured label before the first tap, so that tap favours the
		// shop.
		waitFor(() -> text(shop, R.id.btn_collect).equals("未收藏"));
		shop.findViewById(R.id.btn_collect).performClick();
		waitToast("收藏成功");
		// After each success the label flips, so a second tap cancels.
		assertEquals("收藏", text(shop, R.id.btn_collect));
		shop.findViewById(R.id.btn_collect).performClick();
		waitToast("取消成功");
		assertEquals("未收藏", text(shop, R.id.btn_collect));
	}

	@Test
	public void shopDetailShowsItsProfile() {
		openShop("13600000553");
		shop.findViewById(R.id.textView_shop_detail).performClick();
		ShopDetailActivity detail = next(shop, ShopDetailActivity.class);
		waitFor(() -> text(detail, R.id.textView_mingcheng).length() > 0);
		assertEquals("车蜘蛛汽车用品旗舰店", text(detail, R.id.textView_mingcheng));
		assertEquals("上海市黄浦区南京东路100号", text(detail, R.id.textView_diqu));
		assertEquals("2014-03-12", text(detail, R.id.textView_shijian));
		assertEquals("4.8", text(detail, R.id.textView_xiangfu));
		assertEquals("4.7", text(detail, R.id.textView_taidu));
		assertEquals("4.6", text(detail, R.id.textView_shixiao));
		detail.findViewById(R.id.imageButton_back).performClick();
		// The back button finishes only the profile screen; the shop's fragment container stays
		// visible.
		assertEquals(true, detail.isFinishing());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.fragment_container).getVisibility());
	}
}
