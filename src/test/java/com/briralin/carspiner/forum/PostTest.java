/*
 * Exercises the Forum tab under Robolectric. The first test writes a post with two pictures
 * through the tab's menu and finds it at the top of the picture list. The second seeds a topic
 * with eleven replies, then checks paging, the like toggle and sending a reply as a second user.
 * The third opens the question screen on its own and checks that its hint bar gives way to the
 * input bar.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.ForumBeautyImgFragment;
import com.briralin.carspiner.ui.ForumForumFirstFragment;
import com.briralin.carspiner.ui.ForumFragment;
import com.briralin.carspiner.ui.PostActivity;
import com.briralin.carspiner.ui.PostDetailActivity;
import com.briralin.carspiner.ui.QuestionDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Writing a post with pictures from the Forum tab's menu, and reading, liking and answering a topic. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

	/**
	 * Opens MainActivity and clicks linearFour, the tab that shows ForumFragment.
	 */
	private static MainActivity forumTab() {
		MainActivity main = main();
		main.findViewById(R.id.linearFour).performClick();
		return main;
	}

	@Test
	public void menuWritesAPostWithTwoPictures() {
		signIn("13700000721");
		MainActivity main = forumTab();
		fragment(main, ForumFragment.class).getView().findViewById(R.id.imageButton_menu).performClick();
		// Forum.menu(0) picks the menu's first entry, which starts PostActivity.
		Forum.menu(0);
		PostActivity post = next(main, PostActivity.class);
		GridView pictures = post.findViewById(R.id.gv_pic);
		// The grid's last cell is the add cell. Each tap starts ACTION_PICK and each result adds
		// one picture, so after two passes the grid holds two pictures plus the add cell: 3.
		for (int i = 0; i < 2; i++) {
			pictures.performItemClick(null, pictures.getCount() - 1, 0);
			Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(post).receiveResult(pick, Activity.RESULT_OK, Forum.picked());
		}
		assertEquals(3, pictures.getCount());
		((EditText) post.findViewById(R.id.editText1)).setText("两张图的帖");
		((EditText) post.findViewById(R.id.editText2)).setText("周末自驾");
		post.findViewById(R.id.btn_post).performClick();
		// The screen finishes once the post is accepted, so the test waits for that before
		// checking the toast.
		waitFor(post::isFinishing);
		assertTrue(ShadowToast.showedToast("发表成功！"));

		// buttonThree shows ForumBeautyImgFragment. A pull-down refreshes it, and the new post
		// must be row 0.
		fragment(main, ForumFragment.class).getView().findViewById(R.id.buttonThree).performClick();
		waitFor(() -> fragment(main, ForumBeautyImgFragment.class) != null);
		PullToRefreshListView photos = (PullToRefreshListView) fragment(main, ForumBeautyImgFragment.class).getView()
				.findViewById(R.id.listView);
		pullDown(photos);
		waitFor(() -> !photos.isRefreshing() && count(photos.getRefreshableView()) > 0);
		assertEquals("两张图的帖", text(photos.getRefreshableView(), 0, R.id.textView_title));
		assertEquals("周末自驾", text(photos.getRefreshableView(), 0, R.id.textView2));
	}

	@Test
	public void topicShowsItsRepliesPageByPageTakesALikeAndAReply() {
		String poster = signIn("13700000722");
		post(poster, "求推荐轮胎", "0", 0);
		String id = call("topicApp/listAllTopics", "cp", "1").getJSONObject("pageBean").getJSONArray("recordList")
				.getJSONObject(0).getString("id");
		// Eleven replies is one more than a page of ten, so the detail screen first shows ten, and
		// a pull-up adds the eleventh.
		for (int i = 1; i <= 11; i++) {
			call("topicApp/topicBackOperation", "tokenContent", poster, "tId", id, "content", "回复" + i);
		}
		// A second user reads the topic, so the reply rows show the poster's name and the new
		// reply shows this user's name.
		signIn("13700000723");
		MainActivity main = forumTab();
		waitFor(() -> fragment(main, ForumForumFirstFragment.class) != null);
		ListView all = ((PullToRefreshListView) fragment(main, ForumForumFirstFragment.class).getView()
				.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> count(all) > 0);
		tap(all, 0);
		PostDetailActivity detail = next(main, PostDetailActivity.class);
		ListView replies = detail.findViewById(R.id.listView);
		// The replies and the title load separately, so the test waits for both.
		waitFor(() -> count(replies) > 0 && text(detail, R.id.textView1).length() > 0);
		assertEquals("求推荐轮胎", text(detail, R.id.textView1));
		assertEquals("11回帖", text(detail, R.id.textView2));
		assertEquals(10, count(replies));
		// Replies come newest first: row 0 is 回复11, and after the pull-up row 10 is 回复1.
		assertEquals("回复11", text(replies, 0, R.id.textView_title));
		assertEquals("user0722", text(replies, 0, R.id.textView_name));
		pullUp((PullToRefreshScrollView) detail.findViewById(R.id.scrollView));
		waitFor(() -> count(replies) > 10);
		assertEquals("回复1", text(replies, 10, R.id.textView_title));

		ImageButton like = detail.findViewById(R.id.imageButton_yes);
		// Each click disables the button until the server answers, then the icon switches between
		// icon_yidianzan and icon_weidianzan.
		like.performClick();
		waitFor(like::isEnabled);
		assertEquals(R.drawable.icon_yidianzan, shadowOf(like.getDrawable()).getCreatedFromResId());
		like.performClick();
		waitFor(like::isEnabled);
		assertEquals(R.drawable.icon_weidianzan, shadowOf(like.getDrawable()).getCreatedFromResId());

		EditText answer = detail.findViewById(R.id.editText);
		answer.requestFocus();
		answer.setText("米其林不错");
		pause();
		detail.findViewById(R.id.button_send).performClick();
		// The sent reply appears at row 0, newest first, under the replying user's name.
		waitFor(() -> "米其林不错".equals(text(replies, 0, R.id.textView_title)));
		assertEquals("user0723", text(replies, 0, R.id.textView_name));
		assertTrue(ShadowToast.showedToast("发表成功"));
	}

	@Test
	public void questionDetailSwapsToTheInputBar() {
		// Nothing in the app starts this screen: it is opened as it is, with its placeholder rows.
		QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class).setup().get();
		// Without any intent data, the screen fills its list with twelve fixed rows.
		assertEquals(12, ((ListView) question.findViewById(R.id.listView)).getAdapter().getCount());
		question.findViewById(R.id.textView_hint).performClick();
		// Tapping the hint hides the hint bar and shows the input bar.
		assertEquals(View.GONE, question.findViewById(R.id.relativeLayout_bottom_hint).getVisibility());
		assertTrue(question.findViewById(R.id.relativeLayout_bottom_input).isShown());
	}
}
