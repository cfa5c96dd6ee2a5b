/*
 * Seeds users whose position the server records, then opens the Home menu's 附近 screen and checks
 * its lists of topics, shops and people. The first test checks that each list is ordered by
 * distance, that a far-away user is left out, that the follow button toggles, and that a person
 * opens a card. The second makes each list's first page fail, with the server paging by one row,
 * and checks that a pull-up still fills every list. Server-side paging is restored in a finally
 * block.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.metres;
import static com.briralin.carspiner.forum.Forum.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.CarCardActivity;
import com.briralin.carspiner.ui.HomeFragment;
import com.briralin.carspiner.ui.NearbyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home menu "附近": topics, shops and people near the location the app reads; follow someone, open a card. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/** Another user who was last seen at lng/lat (the stand-in keeps where getNearbyPerson was asked from). */
	private static String somebodyAt(String phone, String lng, String lat) {
		// Asking for nearby people from lng/lat records the user at that point. A topic is then
		// posted there, titled 帖 plus the last four digits of the phone, e.g. 13700000741 gives
		// 帖0741.
		String token = signIn(phone);
		call("userApp/getNearbyPerson", "tokenContent", token, "pageNum", "1", "pageSize", "10", "lon", lng, "lat", lat,
				"radius", "1000");
		call("topicApp/addTopic", "tokenContent", token, "title", "帖" + phone.substring(7), "content", "附近", "type", "0",
				"muLongitud", lng, "muLatitude", lat, "district", "");
		return token;
	}

	/** Home menu "附近", as the app's user opens it. */
	private static NearbyActivity nearby() {
		// Row 0 of the home list holds the scrolling menu, and its child at index 3 opens
		// NearbyActivity.
		MainActivity main = launch();
		ListView home = fragment(main, HomeFragment.class).getView().findViewById(R.id.listView);
		ViewGroup menu = home.getAdapter().getView(0, null, home).findViewById(R.id.linearLayout_scroll_content);
		menu.getChildAt(3).performClick();
		return next(main, NearbyActivity.class);
	}

	@Test
	public void topicsShopsAndPeopleNearestFirstFollowAndOpenACard() {
		// Users 0741 and 0742 share a latitude and are 0.02 degrees of longitude apart, while 0743
		// is far from both.
		somebodyAt("13700000741", "121.483701", "31.230416");
		somebodyAt("13700000742", "121.503701", "31.230416");
		somebodyAt("13700000743", "116.397128", "39.916527");
		signIn("13700000744");
		NearbyActivity nearby = nearby();
		ListView topics = list(nearby, "topicListView"), shops = list(nearby, "shopListView"), people = list(nearby, "peopleListView");
		waitFor(() -> count(topics) > 0 && count(shops) > 0 && count(people) > 0);

		List<String> titles = texts(topics, R.id.textView_title);
		// Topics come nearest first, and the far user's topic is missing altogether.
		assertTrue(titles.contains("帖0741") && titles.indexOf("帖0741") < titles.indexOf("帖0742"));
		assertFalse(titles.contains("帖0743"));
		// Shop distances must never decrease from one row to the next.
		for (int i = 1; i < count(shops); i++) {
			assertTrue(metres(shops, i - 1) <= metres(shops, i));
		}
		List<String> names = texts(people, R.id.textView_name);
		int near = names.indexOf("user0741");
		assertTrue(near >= 0 && near < names.indexOf("user0742"));
		assertFalse(names.contains("user0743"));
		// user0741 is between 900 and 1000 metres from the location the app uses.
		assertTrue(metres(people, near) > 900 && metres(people, near) < 1000);

		// The follow button is disabled until the server answers. After it comes back, both the
		// clicked view and the row read again through the list show the new state, and a second
		// click undoes it.
		View row = row(people, near);
		TextView follow = row.findViewById(R.id.textView_add);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		waitFor(follow::isEnabled);
		assertEquals("已关注", follow.getText().toString());
		assertEquals("已关注", text(people, near, R.id.textView_add));
		follow.performClick();
		waitFor(follow::isEnabled);
		assertEquals("关注", follow.getText().toString());
		assertEquals("关注", text(people, near, R.id.textView_add));

		// Tapping the person starts CarCardActivity, whose first profile row names that user.
		tap(people, near);
		CarCardActivity card = next(nearby, CarCardActivity.class);
		ListView profile = card.findViewById(R.id.listView);
		waitFor(() -> count(profile) > 0);
		assertEquals("user0741", text(profile, 0, R.id.textView_name));
	}

	@Test
	public void aPageAfterAFailedFirstPageShowsInEachList() {
		somebodyAt("13700000850", "121.483701", "31.230416");
		somebodyAt("13700000851", "121.493701", "31.230416");
		String[] paths = { "topicApp/getNearbyTopic", "shopApp/getNearbyShop", "userApp/getNearbyPerson" };
		List<Runnable> byOne = new ArrayList<>(), down = new ArrayList<>();
		AtomicInteger failed = new AtomicInteger();
		for (String path : paths) {
			// pagedBy makes the server page this path by one row; each Runnable in byOne undoes
			// that. The answer handlers make every request fail until they are removed.
			byOne.add(Forum.pagedBy(path, 1, new ArrayList<>()));
			down.add(answer(path, req -> { failed.incrementAndGet(); throw new IllegalStateException("down"); }));
		}
		try {
			signIn("13700000852");
			NearbyActivity nearby = nearby();
			// the three lists, and the shops of the Find tab behind
			waitFor(() -> failed.get() == 4 && ShadowToast.shownToastCount() == 4);
			// Only after all four failures are seen are the failing handlers removed.
			down.forEach(Runnable::run);
			ListView topics = list(nearby, "topicListView"), shops = list(nearby, "shopListView"), people = list(nearby, "peopleListView");
			for (String name : new String[] { "topicListView", "shopListView", "peopleListView" }) {
				// Each pull-up asks for the page after the failed one. With one row per page, it
				// holds exactly one row.
				pullUp(field(nearby, name));
			}
			waitFor(() -> count(topics) == 1 && count(shops) == 1 && count(people) == 1);
		} finally {
			// The paging change is server state, so it is undone even if the test fails.
			byOne.forEach(Runnable::run);
		}
	}
}
