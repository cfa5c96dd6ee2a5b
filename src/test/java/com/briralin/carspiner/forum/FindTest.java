/*
 * Drives the Find tab of MainActivity under Robolectric against the server reached through
 * TestSupport. findTab signs in, launches the activity, taps the tab button linearTwo and keeps
 * the FindFrangment's root view in find, which the tests then search. The tests check the nearby
 * shop list's order and range, page retries after failed requests, pulls made while no location is
 * known, and where the tab buttons and shortcuts lead. The paging test swaps routes with answer
 * and Forum.pagedBy and undoes each swap by running the Runnable it got back, the outermost one in
 * a finally block.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.metres;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.CarFriendActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.CarProductActivity;
import com.briralin.carspiner.ui.FindFrangment;
import com.briralin.carspiner.ui.GoodsShopActivity;
import com.briralin.carspiner.ui.RescueActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Find tab (tab 1 of MainActivity): shops near the location the app reads, its tabs and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

	/**
	 * Root view of the tab's fragment, set by findTab; a test that opens the tab another way has
	 * to look the fragment up itself.
	 */
	private View find;

	/**
	 * The steps run in order: sign in, launch, switch tabs, and only then fetch the fragment's
	 * view, which is read from the activity after the tab switch.
	 */
	private MainActivity findTab(String phone) {
		signIn(phone);
		MainActivity main = launch();
		main.findViewById(R.id.linearTwo).performClick();
		find = fragment(main, FindFrangment.class).getView();
		return main;
	}


	@Test
	public void nearbyShopsComeNearestFirstAndOpenTheirShop() {
		MainActivity main = findTab("13700000731");
		ListView shops = find.findViewById(R.id.listView1);
		// More than one row is needed so the loop below compares at least one pair and row 1
		// exists for the tap.
		waitFor(() -> count(shops) > 1);
		// Each row must be no farther than the next, so 120, 480, 3100 passes and equal neighbours
		// also pass.
		for (int i = 1; i < count(shops); i++) {
			assertTrue(metres(shops, i - 1) <= metres(shops, i));
		}
		// The rows are sorted, so bounding the last row bounds them all.
		assertTrue(metres(shops, count(shops) - 1) <= 5000);
		tap(shops, 1);
		// getNextStartedActivity takes the intent off the shadow's queue, so this is the one
		// started by the tap.
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsShopActivity.class.getName(), shop.getComponent().getClassName());
		assertNotNull(shop.getStringExtra("shopid"));
	}

	@Test
	public void aFailedPageIsAskedForAgainAndAPageAfterAFailedFirstOneShows() {
		// The route handler adds to this list while the test thread reads it, so a copy-on-write
		// list keeps the reads consistent.
		List<String> pages = new CopyOnWriteArrayList<>();
		// Every request for nearby shops now gets one row per page and records its pageNum; byOne
		// puts the normal route back.
		Runnable byOne = Forum.pagedBy("shopApp/getNearbyShop", 1, pages);
		try {
			// This replaces the paged route, so a failed request never reaches pages; down.run()
			// brings the paged route back.
			Runnable down = answer("shopApp/getNearbyShop", req -> { throw new IllegalStateException("down"); });
			findTab("13700000848");
			waitToast("网络连接错误");
			down.run();
			PullToRefreshScrollView scroll = find.findViewById(R.id.scrollView);
			ListView shops = find.findViewById(R.id.listView1);
			pullUp(scroll);
			// After the failed first load, the pull asks for page 2, which holds one row.
			waitFor(() -> count(shops) == 1);
			// The next page fails the same way, so the list must ask for it again instead of
			// skipping it.
			down = answer("shopApp/getNearbyShop", req -> { throw new IllegalStateException("down"); });
			pullUp(scroll);
			waitToast("网络连接错误");
			down.run();
			// Each round waits until the refresh has ended before it pulls again, so the requests,
			// and pages, come in order.
			for (int i = 0; i < 4; i++) {
				pause();
				pullUp(scroll);
				waitFor(() -> !scroll.isRefreshing());
			}
			// the four shops within 5 km, one a page: page 2 after the failed first, page 3 again after
			// it failed, then 4, 5 (empty) and 5 again
			assertEquals(Arrays.asList("2", "3", "4", "5", "5"), pages);
			// Pages 2, 3 and 4 each added one row; page 1 was never shown and page 5 was empty.
			assertEquals(3, count(shops));
		} finally {
			byOne.run();
		}
	}

	@Test
	public void aPullBeforeTheLocationIsKnownEnds() {
		// The location is kept aside and cleared, so the fragment has nothing to ask for, then put
		// back at the end.
		String lng = MyApplication.longitude, lat = MyApplication.latitude;
		MyApplication.longitude = MyApplication.latitude = "";
		signIn("13700000849");
		MainActivity main = main();
		main.findViewById(R.id.linearTwo).performClick();
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) fragment(main, FindFrangment.class).getView()
				.findViewById(R.id.scrollView);
		// With no location, the pull must stop refreshing at once instead of waiting on a request.
		pullUp(scroll);
		assertFalse(scroll.isRefreshing());
		pullDown(scroll);
		assertFalse(scroll.isRefreshing());
		assertEquals("位置获取失败，请重新获取", toast());
		MyApplication.longitude = lng;
		MyApplication.latitude = lat;
	}

	@Test
	public void tabsShowTheirListAndShortcutsOpenTheirScreens() {
		MainActivity main = findTab("13700000732");
		// button2 hides listView1, shows listView3 and marks itself selected.
		find.findViewById(R.id.button2).performClick();
		assertEquals(View.GONE, find.findViewById(R.id.listView1).getVisibility());
		assertEquals(View.VISIBLE, find.findViewById(R.id.listView3).getVisibility());
		assertTrue(find.findViewById(R.id.button2).isSelected());

		// Three arrays read together by index: the shortcut, the screen it opens and its "from"
		// extra, where null means no extra; rescue and maintenance open the same activity and
		// differ only in "from".
		int[] shortcuts = { R.id.imageView_nurse, R.id.imageView_rescue, R.id.imageView_maintain, R.id.iv_CarProduct };
		Class<?>[] screens = { CarFriendActivity.class, RescueActivity.class, RescueActivity.class, CarProductActivity.class };
		String[] from = { null, "Rescue", "CarMaintain", null };
		for (int i = 0; i < shortcuts.length; i++) {
			find.findViewById(shortcuts[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(from[i], next.getStringExtra("from"));
		}
	}
}
