/*
 * Drives the news screen, reached from home menu entry 2, through a ViewPager of pull-to-refresh
 * lists. The first test loads the all-categories page, checks that a recycled row view is set up
 * again, makes the next-page request fail and retries it, then switches to a category tab whose
 * article opens a detail screen. The second test makes every list request fail while the screen
 * opens, then checks that a later pull-up on the all tab still shows what it loads.
 */
package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.HeadLinesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home menu 头条: car news of all categories (paged) and of one category; an article opens. */
@RunWith(RobolectricTestRunner.class)
public class HeadLinesTest {

	@Test
	public void newsByCategory() {
		signIn("13800000808");
		MainActivity main = main();
		homeMenu(main, 2);
		HeadLinesActivity news = next(main, HeadLinesActivity.class);
		assertEquals("头条", text(news, R.id.textview_title));
		ViewPager pages = news.findViewById(R.id.viewPager);
		PullToRefreshListView allPage = (PullToRefreshListView) pages.getChildAt(0);
		ListView all = allPage.getRefreshableView();
		// The adapter appears only once the first page arrives, so it is waited for before any
		// rows are counted.
		waitFor(() -> all.getAdapter() != null);
		assertEquals(10, count(all));
		assertEquals("新款紧凑型SUV正式上市", text(all, 0, R.id.textView_title));
		// a one-picture row's view, recycled for the three-picture news above it, shows its three pictures
		View recycled = rows(all).getView(0, row(all, 1), all);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.imageView3).getVisibility());
		Runnable back = answer("newsApp/listNews", req -> {
			throw new IllegalStateException("down");
		});
		pullUp(allPage);
		// While the list endpoint throws, the pull-up must end with the network-error toast and
		// add no rows.
		waitToast("网络连接错误");
		back.run();
		pullUp(allPage); // the failed page again
		// Ten rows plus the two of the next page make twelve. A skipped or doubled page would give
		// a different count.
		waitFor(() -> count(all) == 12);
		assertEquals("雨天行车安全技巧", text(all, 11, R.id.textView_title));

		news.findViewById(R.id.button1).performClick();
		// The first tab button moves the pager to page 1, and that page's list is read from the
		// pager's second child.
		assertEquals(1, pages.getCurrentItem());
		ListView newCars = ((PullToRefreshListView) pages.getChildAt(1)).getRefreshableView();
		waitFor(() -> newCars.getAdapter() != null);
		assertEquals(3, count(newCars));
		assertEquals("国产纯电轿车续航突破400公里", text(newCars, 1, R.id.textView_title));
		assertEquals("七座MPV新车对比", text(newCars, 2, R.id.textView_title));

		tap(newCars, 1);
		InfoDetailActivity article = next(news, InfoDetailActivity.class);
		waitFor(() -> text(article, R.id.textview_title).length() > 0);
		assertEquals("国产纯电轿车续航突破400公里", text(article, R.id.textview_title));
	}

	@Test
	public void aTabWhoseFirstPageFailedShowsTheNextPageItLoads() {
		signIn("13800062001");
		MainActivity main = main();
		AtomicInteger failed = new AtomicInteger();
		Runnable back = answer("newsApp/listNews", req -> {
			failed.incrementAndGet();
			throw new IllegalStateException("down");
		});
		homeMenu(main, 2);
		HeadLinesActivity news = next(main, HeadLinesActivity.class);
		// Waits until the throwing handler has been hit six times and the error toast is up. This
		// way the tab's first page is known to have failed before the normal answer comes back.
		waitFor(() -> failed.get() == 6 && "网络连接错误".equals(toast()));
		back.run();
		PullToRefreshListView allPage = (PullToRefreshListView) ((ViewPager) news.findViewById(R.id.viewPager)).getChildAt(0);
		pullUp(allPage);
		// Two rows after the pull-up show that a tab whose first page never loaded still displays
		// the page it loads next.
		waitFor(() -> count(allPage.getRefreshableView()) == 2);
		assertEquals("新车第一年贬值多少", text(allPage.getRefreshableView(), 0, R.id.textView_title));
	}
}
