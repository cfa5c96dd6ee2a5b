/*
 * Checks the Home tab's news list inside HomeFragment: row 0 is a header holding a banner
 * ViewPager and a hot headline, and the top news follow. openHome stores the main activity and the
 * list, then waits until news rows exist beyond the header. article() picks up the next
 * InfoDetailActivity started from main and waits for its title, so each tap's article is checked
 * only after it has loaded.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab's news feed: its rows, banner and hot headline, each opening the article. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	private MainActivity main;
	private ListView feed;

	private void openHome(String phone) {
		signIn(phone);
		main = main();
		feed = fragment(main, HomeFragment.class).getView().findViewById(R.id.listView);
		// More than one row means news has loaded beyond the header.
		waitFor(() -> feed.getAdapter().getCount() > 1);
	}

	private InfoDetailActivity article() {
		InfoDetailActivity article = next(main, InfoDetailActivity.class);
		waitFor(() -> text(article, R.id.textview_title).length() > 0);
		return article;
	}

	@Test
	public void feedListsTheTopNewsNewestFirstAndARowOpensItsArticle() {
		openHome("13600000501");
		// row 0 is the banner header, then the five top news
		assertEquals(6, feed.getAdapter().getCount());
		assertEquals("新款紧凑型SUV正式上市", text(feed, 1, R.id.textView_title));
		assertEquals("国产纯电轿车续航突破400公里", text(feed, 2, R.id.textView_title));
		// Position 2 is the second news row, since position 0 is the header.
		tap(feed, 2);
		InfoDetailActivity article = article();
		assertEquals("国产纯电轿车续航突破400公里", text(article, R.id.textview_title));
		assertEquals("2015-09-20 10:00:00", text(article, R.id.textView_time));
	}

	@Test
	public void bannerAndHotHeadlineOpenTheirArticles() {
		openHome("13600000502");
		View header = row(feed, 0);
		assertEquals("小保养和大保养有什么区别", text(header, R.id.textView_hot));

		ViewPager banner = header.findViewById(R.id.viewPager);
		assertEquals(3, banner.getAdapter().getCount());
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		assertEquals("二手车如何看是否泡过水", text(article(), R.id.textview_title));

		header.findViewById(R.id.linearLayout_hot).performClick();
		assertEquals("小保养和大保养有什么区别", text(article(), R.id.textview_title));
	}

	@Test
	public void aSwipedBannerKeepsItsPageWhenTheListRebindsIt() {
		openHome("13600000503");
		View header = row(feed, 0);
		ViewPager banner = header.findViewById(R.id.viewPager);
		banner.setCurrentItem(1);
		// A one-slot array lets the observer count notifications.
		int[] rebinds = { 0 };
		rows(feed).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rebinds[0]++;
			}
		});
		// the rebind the swipe asked for keeps the page and asks for no other
		rows(feed).getView(0, header, feed);
		assertEquals(1, banner.getCurrentItem());
		// No change notification was fired, so the rebind cannot start another one.
		assertEquals(0, rebinds[0]);
	}
}
