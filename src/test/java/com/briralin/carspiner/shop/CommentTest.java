/*
 * Drives an item's review screen under Robolectric: sign in, open the first shop item with
 * Shop.item, tap its review row, then read the four pull-to-refresh lists that CommentActivity
 * keeps in fields v1 to v4. TestSupport helpers wait for the asynchronous loads, read row text and
 * drive pulls. The second test wraps the server's getItemEvaluate route to delegate to the saved
 * original, and must restore it in finally so later tests get the route's own answers.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.item;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RatingBar;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.CommentActivity;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** An item's reviews: all, good, middling and bad, each tab with its count, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void reviewsAreSplitIntoFourTabsWithCounts() {
		signIn("13600000541");
		GoodsDetailActivity item = item(0);
		item.findViewById(R.id.relativeLayout_comment).performClick();
		CommentActivity comments = next(item, CommentActivity.class);
		// Index i maps to field v(i+1), so tabs[0..3] line up with the count labels textView_00 to
		// textView_30 checked below.
		ListView[] tabs = new ListView[4];
		for (int i = 0; i < 4; i++) {
			tabs[i] = list(comments, "v" + (i + 1));
		}
		// Each tab loads on its own, so all four counts are awaited together; the all tab's 4
		// equals the other tabs' 2 + 1 + 1.
		waitFor(() -> count(tabs[0]) == 4 && count(tabs[1]) == 2 && count(tabs[2]) == 1 && count(tabs[3]) == 1);
		assertEquals("4", text(comments, R.id.textView_00));
		assertEquals("2", text(comments, R.id.textView_10));
		assertEquals("1", text(comments, R.id.textView_20));
		assertEquals("1", text(comments, R.id.textView_30));

		assertEquals("老司机阿杰", text(tabs[0], 0, R.id.tv_user_nikename));
		assertEquals("周末自驾", text(tabs[0], 3, R.id.tv_user_nikename));
		assertEquals("2015-09-12 09:30:00", text(tabs[0], 0, R.id.tv_bycar_time));
		assertEquals("小米粥", text(tabs[1], 1, R.id.tv_user_nikename));
		// Ratings are whole stars, so they are compared with zero tolerance.
		assertEquals(4f, ((RatingBar) row(tabs[1], 1).findViewById(R.id.ratingBar)).getRating(), 0f);
		assertEquals("一般般，夜视效果普通。", text(tabs[2], 0, R.id.tv_car_content));
		assertEquals(1f, ((RatingBar) row(tabs[3], 0).findViewById(R.id.ratingBar)).getRating(), 0f);

		// the bad tab, then a pull for its next page: there is none, so its rows and count stay
		comments.findViewById(R.id.relativeLayout_3).performClick();
		assertEquals(true, comments.findViewById(R.id.textView_30).isSelected());
		// The pull goes to the PullToRefreshListView wrapper in field v4, while the count reads
		// its inner ListView held in tabs[3].
		pullUp(field(comments, "v4"));
		// The count is expected not to change, so the test waits for the refresh to end rather
		// than for a new count.
		waitFor(() -> !((PullToRefreshListView) field(comments, "v4")).isRefreshing());
		assertEquals(1, count(tabs[3]));
		assertEquals("1", text(comments, R.id.textView_30));
	}

	@Test
	public void aPullDownReloadsTheFirstPageAndAPullUpBringsTheNext() throws Exception {
		signIn("13600000542");
		// The routes map is read by reflection so the original handler can be kept and called from
		// the wrapper.
		Map<String, StubServer.Api> routes = field(server(), "routes");
		StubServer.Api own = routes.get("ItemsEvaluateApp/getItemEvaluate");
		// the stand-in has one page of reviews an item; here a later page holds another item's reviews
		Runnable back = answer("ItemsEvaluateApp/getItemEvaluate", req -> {
			// Page 1 passes through untouched; any later page is rewritten as page 1 of item 102,
			// so a next page has rows distinct from the first.
			if (!"1".equals(req.get("pageNum"))) {
				req.params.put("pageNum", "1");
				req.params.put("itemId", "102");
			}
			return own.call(req);
		});
		try {
			GoodsDetailActivity item = item(0);
			item.findViewById(R.id.relativeLayout_comment).performClick();
			CommentActivity comments = next(item, CommentActivity.class);
			ListView all = list(comments, "v1");
			PullToRefreshListView pull = field(comments, "v1");
			waitFor(() -> count(all) == 4);
			// A pull from the top must reload page 1 in place: the count stays 4, not 8.
			pullDown(pull);
			waitFor(() -> !pull.isRefreshing());
			assertEquals(4, count(all));
			assertEquals("老司机阿杰", text(all, 0, R.id.tv_user_nikename));

			// a pull from the bottom edge asks for the next page
			Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
			mode.setAccessible(true);
			mode.set(pull, PullToRefreshBase.Mode.PULL_FROM_END);
			pullUp(pull);
			// After the next page loads, the tab holds only that page's two rows, not 4 + 2.
			waitFor(() -> count(all) == 2);
			assertEquals("阿飞", text(all, 1, R.id.tv_user_nikename));
			// the bad tab's next page as well
			PullToRefreshListView bad = field(comments, "v4");
			mode.set(bad, PullToRefreshBase.Mode.PULL_FROM_END);
			pullUp(bad);
			waitFor(() -> !bad.isRefreshing());
			assertEquals("阿飞", text(bad.getRefreshableView(), 0, R.id.tv_user_nikename));
		} finally {
			// Runs even when an assertion fails, so the route's own handler is back for other
			// tests.
			back.run();
		}
	}
}
