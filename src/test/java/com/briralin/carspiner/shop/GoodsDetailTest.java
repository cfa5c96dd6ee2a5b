/*
 * Checks an item's detail screen, opened through Shop.item or Shop.opening, against the server's
 * data: its text, banner, newest review and shop, plus what its buttons start. One test holds the
 * getItem route on a latch to prove that taps made before the detail arrives start nothing.
 * Another drives the banner ViewPager and the main looper clock to check that its pages stay
 * filled and its auto-advance stops once the activity is destroyed.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.CommentActivity;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.ui.GoodsOrderActivity;
import com.briralin.carspiner.ui.GoodsShopActivity;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** An item's page: what it shows, and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Test
	public void itemShowsPriceSalesItsNewestReviewAndShop() {
		signIn("13600000531");
		GoodsDetailActivity item = item(0);
		assertEquals("高清行车记录仪", text(item, R.id.tv_car_name));
		assertEquals("￥399", text(item, R.id.textView_price));
		assertEquals("已有320人购买", text(item, R.id.textView1));
		// one banner dot per picture
		View goods = item.findViewById(R.id.include_goods_content);
		// The indicator layout holds one dot per banner picture, so three children means three
		// pictures.
		assertEquals(3, ((ViewGroup) goods.findViewById(R.id.pageIndicatorLayout)).getChildCount());
		// the newest of its four reviews, five stars
		assertEquals(View.VISIBLE, item.findViewById(R.id.adapter_listview_comment).getVisibility());
		assertEquals("老司机阿杰", text(item, R.id.tv_user_nikename));
		assertEquals("画面很清楚，晚上也看得清车牌。", text(item, R.id.tv_car_content));
		assertEquals(5f, ((RatingBar) item.findViewById(R.id.ratingBar)).getRating(), 0f);
		// Four reviews in all, matching the all tab's count in the review screen.
		assertEquals("4条评论", text(item, R.id.tv_contentnum));
		assertEquals("车蜘蛛汽车用品旗舰店", text(item, R.id.textView_shop_name));
		assertEquals("8", text(item, R.id.textView_pailiang));
	}

	@Test
	public void addToCartAndFavouriteIt() {
		signIn("13600000532");
		GoodsDetailActivity item = item(1);
		assertEquals("车载快充充电器", text(item, R.id.tv_car_name));
		item.findViewById(R.id.button_price_cart).performClick();
		waitToast("添加成功！");
		item.findViewById(R.id.tv_collect).performClick();
		waitToast("收藏成功！");
		item.findViewById(R.id.tv_collect).performClick();
		waitToast("已经收藏了！");
	}

	@Test
	public void buyNowItsShopAndItsReviewsOpenTheirScreens() {
		signIn("13600000533");
		GoodsDetailActivity item = item(2);
		item.findViewById(R.id.button_call_buy).performClick();
		assertEquals("103", started(item, GoodsOrderActivity.class).getStringExtra("itemid"));
		item.findViewById(R.id.relativeLayout_shop).performClick();
		assertEquals("1", started(item, GoodsShopActivity.class).getStringExtra("shopid"));
		item.findViewById(R.id.relativeLayout_comment).performClick();
		assertEquals("103", started(item, CommentActivity.class).getStringExtra("itemid"));
	}

	@Test
	public void itsShopAndSellerWaitForTheItemsDetail() throws Exception {
		signIn("13600000534");
		Map<String, StubServer.Api> routes = field(server(), "routes");
		StubServer.Api own = routes.get("itemApp/getItem");
		CountDownLatch slow = new CountDownLatch(1);
		Runnable back = answer("itemApp/getItem", req -> {
			// The request thread waits for the latch, for at most 10 seconds, before answering;
			// the await result is ignored, so after a timeout it answers anyway.
			slow.await(10, TimeUnit.SECONDS);
			return own.call(req);
		});
		try {
			// opening() returns without waiting for the detail, so the taps below come while
			// getItem is still held.
			GoodsDetailActivity item = Shop.opening(0).get();
			// tapped before the item's detail has come
			item.findViewById(R.id.relativeLayout_shop).performClick();
			item.findViewById(R.id.textView_seller).performClick();
			item.findViewById(R.id.textView_kefu).performClick();
			// None of the three taps started an activity while the detail was missing.
			assertNull(shadowOf(item).peekNextStartedActivity());
			slow.countDown();
			// A filled name shows the detail has arrived; only after that may the shop tap start a
			// screen.
			waitFor(() -> text(item, R.id.tv_car_name).length() > 0);
			item.findViewById(R.id.relativeLayout_shop).performClick();
			assertEquals("1", started(item, GoodsShopActivity.class).getStringExtra("shopid"));
		} finally {
			// Releases the latch again in case an assertion failed first, so the server thread is
			// not left waiting; counting down a latch already at zero does nothing.
			slow.countDown();
			back.run();
		}
	}

	@Test
	public void bannerPagesKeepTheirPicturesAndStopWhenTheScreenGoes() {
		signIn("13600000535");
		ActivityController<GoodsDetailActivity> controller = Shop.opening(0);
		GoodsDetailActivity item = controller.get();
		// myCount is set once the banner is ready, so the swipes below act on a prepared pager.
		waitFor(() -> field(item, "myCount") != null);
		ViewPager pager = field(item, "viewPager");
		// a swipe back, then two forward: the shown page and both its neighbours hold a picture
		for (int step : new int[] { -1, 1, 1 }) {
			// Pages change without animation, and Shop.frame() runs a layout pass; three children
			// means the shown page plus both neighbours.
			pager.setCurrentItem(pager.getCurrentItem() + step, false);
			Shop.frame();
			assertEquals(3, pager.getChildCount());
		}
		// the banner moves on by itself, until the user leaves the item
		int at = pager.getCurrentItem();
		// Advancing the main looper by 5 seconds moves the banner on by exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(at + 1, pager.getCurrentItem());
		controller.pause().stop().destroy();
		// Ten more seconds after destroy leave the page where it was, so the auto-advance
		// callbacks were stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(at + 1, pager.getCurrentItem());
	}
}
