package com.briralin.carspiner.car;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.car.CarScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.HeadLinesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
		ViewPager pages = (ViewPager) news.findViewById(R.id.viewPager);
		PullToRefreshListView allPage = (PullToRefreshListView) pages.getChildAt(0);
		ListView all = allPage.getRefreshableView();
		waitFor(() -> all.getAdapter() != null);
		assertEquals(10, count(all));
		assertEquals("新款紧凑型SUV正式上市", text(all, 0, R.id.textView_title));
		pullUp(allPage);
		waitFor(() -> count(all) == 12);
		assertEquals("雨天行车安全技巧", text(all, 11, R.id.textView_title));

		news.findViewById(R.id.button1).performClick();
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
}
