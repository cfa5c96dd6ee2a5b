/*
 * Car friend features seen from both sides of a follow. follow() makes one user follow another by
 * id through attentionUser, building the follow graph on the server before the app is opened. The
 * feed test reaches CarFriendActivity from the Find tab's imageView_nurse shortcut. The follows
 * test reaches MyCarFriendActivity from the Me tab, reading its two lists by field name through
 * TestSupport.list.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.id;
import static com.briralin.carspiner.forum.Forum.post;
import static com.briralin.carspiner.forum.Forum.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.CarFriendActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.CarCardActivity;
import com.briralin.carspiner.ui.FindFrangment;
import com.briralin.carspiner.ui.MyCarFriendActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Car friends: the feed of the people I follow (Find tab), and my follows and followers (Me tab). */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * userId is a server user id, as Forum.id returns it, not a phone number.
	 */
	private static void follow(String token, String userId) {
		call("userFriendApp/attentionUser", "tokenContent", token, "userFriend.id", userId);
	}

	@Test
	public void feedOfThePeopleIFollowPagesAndOpensThePostersCard() {
		String first = signIn("13700000751"), second = signIn("13700000752"), stranger = signIn("13700000753");
		String me = signIn("13700000754");
		follow(me, id(first));
		follow(me, id(second));
		// Twelve posts by followed users alternate, newest 乙6, so page one holds ten and the
		// pull-up adds two, ending with 甲1; the stranger's post is never listed.
		for (int i = 1; i <= 6; i++) {
			post(first, "甲" + i, "0", 0);
			post(second, "乙" + i, "0", 0);
		}
		post(stranger, "路人", "0", 0);
		MainActivity main = main();
		main.findViewById(R.id.linearTwo).performClick();
		fragment(main, FindFrangment.class).getView().findViewById(R.id.imageView_nurse).performClick();
		CarFriendActivity feed = next(main, CarFriendActivity.class);
		PullToRefreshListView pull = feed.findViewById(R.id.listView);
		ListView rows = pull.getRefreshableView();
		waitFor(() -> count(rows) > 0);
		assertEquals(10, count(rows));
		assertEquals("乙6的内容", text(rows, 0, R.id.textView_content));
		assertEquals("user0752", text(rows, 0, R.id.textView_name));
		assertEquals("甲6的内容", text(rows, 1, R.id.textView_content));
		pullUp(pull);
		waitFor(() -> count(rows) > 10);
		assertEquals(12, count(rows));
		assertEquals("甲1的内容", text(rows, 11, R.id.textView_content));

		// Row 1 is 甲6, so the card must carry the first user's id.
		tap(rows, 1);
		Intent card = shadowOf(feed).getNextStartedActivity();
		assertEquals(CarCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("carfriend", card.getStringExtra("from"));
		assertEquals(id(first), card.getStringExtra("userId"));
	}

	@Test
	public void myFollowsAndFollowersUnfollowFollowBackAndOpenACard() {
		String first = signIn("13700000761"), second = signIn("13700000762"), fan = signIn("13700000763");
		String me = signIn("13700000764");
		follow(me, id(first));
		follow(me, id(second));
		follow(first, id(me));
		follow(fan, id(me));
		MainActivity main = meTab();
		main.findViewById(R.id.linearLayout_my_car_friend).performClick();
		MyCarFriendActivity friends = next(main, MyCarFriendActivity.class);
		ListView mine = list(friends, "meListView");
		ListView fans = list(friends, "careMeListView");
		waitFor(() -> count(mine) > 0 && count(fans) > 0);
		assertEquals(Arrays.asList("user0762", "user0761"), texts(mine, R.id.textView_name));
		assertEquals("取消关注", text(mine, 0, R.id.textView_add));
		assertEquals(Arrays.asList("user0763", "user0761"), texts(fans, R.id.textView_name));
		assertEquals(Arrays.asList("关注", "已关注"), texts(fans, R.id.textView_add));

		pause();
		// Unfollowing the newest follow leaves only the first user in my follows.
		row(mine, 0).findViewById(R.id.textView_add).performClick();
		waitFor(() -> count(mine) == 1);
		assertEquals("user0761", text(mine, 0, R.id.textView_name));

		TextView followBack = row(fans, 0).findViewById(R.id.textView_add);
		followBack.performClick();
		// The follow-back control counts as done once it is enabled again, and the row must show
		// the new state.
		waitFor(followBack::isEnabled);
		assertEquals("已关注", followBack.getText().toString());
		assertEquals("已关注", text(fans, 0, R.id.textView_add));

		// button1 selects the followers list before its row 0, fan, is tapped.
		friends.findViewById(R.id.button1).performClick();
		tap(fans, 0);
		Intent card = shadowOf(friends).getNextStartedActivity();
		assertEquals(CarCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(id(fan), card.getStringExtra("userId"));
	}
}
