/*
 * Checks the Home tab's title bar and shortcut menu. openHome keeps the ActivityController so a
 * test can pause and resume MainActivity, and waits for the news list before using the header row.
 * Menu entries either start a screen, checked in order with started(), or switch to the Forum tab.
 * The city picker sets MyApplication.city, which the title bar shows only after main is paused and
 * resumed. Search runs on the keyboard's search action.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briralin.carspiner.InfoDetailActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.ChoiceCityActivity;
import com.briralin.carspiner.ui.CommissionActivity;
import com.briralin.carspiner.ui.ForumFragment;
import com.briralin.carspiner.ui.HeadLinesActivity;
import com.briralin.carspiner.ui.HomeFragment;
import com.briralin.carspiner.ui.NearbyActivity;
import com.briralin.carspiner.ui.PeccancyQueryActivityFirActivity;
import com.briralin.carspiner.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Home tab's title bar (city, search) and its shortcut menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private View home;

	private void openHome(String phone) {
		signIn(phone);
		// Built here instead of with main() so the controller stays available for pause and
		// resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		home = fragment(main, HomeFragment.class).getView();
		ListView feed = home.findViewById(R.id.listView);
		waitFor(() -> feed.getAdapter().getCount() > 1);
	}

	@Test
	public void shortcutMenuOpensItsScreens() {
		openHome("13600000511");
		ListView feed = home.findViewById(R.id.listView);
		LinearLayout menu = (LinearLayout) row(feed, 0)
				.findViewById(R.id.linearLayout_scroll_content);
		// Five entries: the first four start screens, and the fifth switches tabs.
		assertEquals(5, menu.getChildCount());
		Class<?>[] screens = { PeccancyQueryActivityFirActivity.class, CommissionActivity.class,
				HeadLinesActivity.class, NearbyActivity.class };
		for (int i = 0; i < screens.length; i++) {
			menu.getChildAt(i).performClick();
			started(main, screens[i]);
		}
		// 问答 opens the Forum tab on its question page
		assertEquals("问答", text(menu.getChildAt(4), R.id.textView));
		menu.getChildAt(4).performClick();
		View forum = fragment(main, ForumFragment.class).getView();
		// Switching tabs is asynchronous, so it waits for the Forum view to be shown and its
		// bottom tab selected.
		waitFor(() -> forum.isShown() && main.findViewById(R.id.linearFour).isSelected());
		// Page 1 of the Forum pager is the question page, with its header button selected.
		assertEquals(1, ((ViewPager) forum.findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(forum.findViewById(R.id.buttonTwo).isSelected());
	}

	@Test
	public void chosenCityShowsInTheTitleBar() {
		openHome("13600000512");
		home.findViewById(R.id.home_btn_choice_city).performClick();
		ChoiceCityActivity city = next(main, ChoiceCityActivity.class);
		ListView cities = city.findViewById(R.id.list_view);
		// Waits for all five cities and for the located city label together.
		waitFor(() -> count(cities) == 5 && text(city, R.id.lng_city).equals("上海市"));
		// by first letter, each letter shown on its first city
		assertEquals("杭州市", text(cities, 0, R.id.name));
		assertEquals("H", text(cities, 0, R.id.alpha));
		assertEquals("宁波市", text(cities, 1, R.id.name));
		// Row 2 shares its first letter with the row above, so its letter is hidden.
		assertEquals(View.GONE, row(cities, 2).findViewById(R.id.alpha).getVisibility());
		assertEquals("苏州市", text(cities, 4, R.id.name));

		((EditText) city.findViewById(R.id.sh)).setText("宁");
		ListView results = city.findViewById(R.id.search_result);
		assertEquals(1, count(results));
		tap(results, 0);
		assertTrue(city.isFinishing());
		assertEquals("宁波市", MyApplication.city);
		// The title bar only picks up the new city on resume; it shows the name without its final
		// character, followed by a space.
		controller.pause().resume();
		assertEquals("宁波 ", text(home, R.id.home_btn_choice_city));
	}

	@Test
	public void searchFindsNewsByTitleAndOpensOne() {
		openHome("13600000513");
		home.findViewById(R.id.llayout_search).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		EditText box = search.findViewById(R.id.home_editText_search);
		ListView results = search.findViewById(R.id.list_view);

		box.setText("二手");
		// Sending IME_ACTION_SEARCH imitates the keyboard's search key, which starts the search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> results.getAdapter() != null);
		assertEquals(2, count(results));
		assertEquals("二手车如何看是否泡过水", text(results, 0, R.id.textView_title));
		assertEquals("二手车过户流程全解", text(results, 1, R.id.textView_title));
		assertEquals(View.GONE, search.findViewById(R.id.tv_noresult).getVisibility());
		tap(results, 1);
		Intent article = started(search, InfoDetailActivity.class);
		// The article intent carries the news id under "nid".
		assertEquals("9", article.getStringExtra("nid"));

		box.setText("火星");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No match: the no-result label shows and the list is empty.
		waitFor(() -> search.findViewById(R.id.tv_noresult).getVisibility() == View.VISIBLE);
		assertEquals(0, count(results));
		search.findViewById(R.id.textView_cancel).performClick();
		assertTrue(search.isFinishing());
	}
}
