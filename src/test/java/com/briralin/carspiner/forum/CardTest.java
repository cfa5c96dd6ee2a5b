/*
 * Opens a car owner's card screen two ways and checks it as a list: the first row is the owner
 * header and the later rows are topics. Other signed-in users seed the data through server calls
 * before the screen opens. Your own card hides the follow, like and chat bar and opens my details
 * from its edit button. Another owner's card shows that bar, toggles follow and like, starts a
 * chat and opens a topic.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.id;
import static com.briralin.carspiner.forum.Forum.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.CarCardActivity;
import com.briralin.carspiner.ui.MeDetailActivity;
import com.briralin.carspiner.ui.MyCarFriendActivity;
import com.briralin.carspiner.ui.PostDetailActivity;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car owner's card: mine from the Me tab, and another owner's with follow, like, chat and topics. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	@Test
	public void myCardShowsMyCountsAndTopicsAndOpensThemAndMyDetails() {
		String fan = signIn("13700000771");
		String me = signIn("13700000772");
		// The first topic is posted with 2 as its last argument and the second with 0. The rows
		// below read 2图 for the first and show no picture for the second.
		post(me, "我的第一帖", "0", 2);
		post(me, "我的第二帖", "0", 0);
		Forum.applyForCar(me, "1", "沪A00772");
		// A like from another user makes the header's like count read 1.
		call("userPraiseApp/like", "tokenContent", fan, "userPraise.id", id(me));
		MainActivity main = meTab();
		main.findViewById(R.id.imageView_mingpian_arrow).performClick();
		CarCardActivity card = next(main, CarCardActivity.class);
		ListView rows = card.findViewById(R.id.listView);
		waitFor(() -> count(rows) > 0);
		assertEquals(3, count(rows));
		assertEquals("user0772", text(rows, 0, R.id.textView_name));
		assertEquals("1", text(rows, 0, R.id.textView_red_zan));
		assertEquals("未认证", text(rows, 0, R.id.tv_renzhen));
		assertEquals("我的第一帖", text(rows, 1, R.id.textView_title));
		assertEquals("2图", text(rows, 1, R.id.textView_price));
		assertEquals("我的第二帖", text(rows, 2, R.id.textView_title));
		assertEquals(View.GONE, card.findViewById(R.id.ll_menu_bottom).getVisibility());
		// the first topic's row reused for the second, which has no pictures, shows none
		View first = row(rows, 1);
		ImageView picture = first.findViewById(R.id.imageView1);
		waitFor(() -> picture.getDrawable() != null);
		rows(rows).getView(2, first, rows);
		assertNull(picture.getDrawable());

		// Tapping the header row starts nothing; only topic rows open the detail screen.
		tap(rows, 0);
		assertNull(shadowOf(card).getNextStartedActivity());
		tap(rows, 2);
		PostDetailActivity topic = next(card, PostDetailActivity.class);
		waitFor(() -> text(topic, R.id.textView1).length() > 0);
		assertEquals("我的第二帖", text(topic, R.id.textView1));
		card.findViewById(R.id.imageButton_update).performClick();
		assertEquals(MeDetailActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherOwnersCardTakesAFollowALikeAChatAndOpensATopic() {
		String owner = signIn("13700000773");
		post(owner, "他的帖子", "0", 0);
		String me = signIn("13700000774");
		// Following the owner first puts them in my friends list, and the card opens already
		// followed.
		call("userFriendApp/attentionUser", "tokenContent", me, "userFriend.id", id(owner));
		MainActivity main = meTab();
		main.findViewById(R.id.linearLayout_my_car_friend).performClick();
		MyCarFriendActivity friends = next(main, MyCarFriendActivity.class);
		ListView mine = list(friends, "meListView");
		waitFor(() -> count(mine) > 0);
		tap(mine, 0);
		CarCardActivity card = next(friends, CarCardActivity.class);
		ListView rows = card.findViewById(R.id.listView);
		waitFor(() -> count(rows) > 0);
		assertEquals("车友主页", text(card, R.id.textview_title));
		assertEquals("user0773", text(rows, 0, R.id.textView_name));
		assertEquals(View.VISIBLE, card.findViewById(R.id.ll_menu_bottom).getVisibility());
		assertEquals("已关注", text(card, R.id.textview_attention));
		assertEquals("点赞", text(card, R.id.textview_praise));

		// The test waits for the button to be enabled again to know each request has ended. Two
		// clicks each way must bring the label back to where it started.
		View like = card.findViewById(R.id.textview_praise);
		like.performClick();
		waitFor(like::isEnabled);
		assertEquals("已点赞", text(card, R.id.textview_praise));
		like.performClick();
		waitFor(like::isEnabled);
		assertEquals("点赞", text(card, R.id.textview_praise));
		View follow = card.findViewById(R.id.textview_attention);
		follow.performClick();
		waitFor(follow::isEnabled);
		assertEquals("关注", text(card, R.id.textview_attention));
		follow.performClick();
		waitFor(follow::isEnabled);
		assertEquals("已关注", text(card, R.id.textview_attention));

		card.findViewById(R.id.textview_chat).performClick();
		// The first recorded RongIM conversation must be with the owner's id.
		assertEquals(id(owner), RongIM.getConversations().get(0)[0]);
		// Row 1 is the owner's only topic, just after the header, and tapping it must start the
		// topic detail screen.
		tap(rows, 1);
		Intent topic = shadowOf(card).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), topic.getComponent().getClassName());
	}
}
