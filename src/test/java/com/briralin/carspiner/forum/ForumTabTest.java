/*
 * Robolectric tests for the Forum tab of MainActivity and the screens its pages open. Each test
 * first creates topics on the server as other users through Forum and TestSupport.call, then
 * forumTab signs in as the reader, opens the tab with linearFour and taps one of its page buttons,
 * keeping the activity in main. The list and board helpers wait until a page's fragment and its
 * view exist and its rows have arrived, since pages attach and load after the click. Failure cases
 * swap an endpoint with answer and run the returned Runnable to bring it back before pulling
 * again.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.briralin.carspiner.CarSeriesActivity;
import com.briralin.carspiner.DisplayImageActivity;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.PostAskActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.VehicleTypes;
import com.briralin.carspiner.ui.CarCardActivity;
import com.briralin.carspiner.ui.ForumBeautyImgFragment;
import com.briralin.carspiner.ui.ForumForumAreaFragment;
import com.briralin.carspiner.ui.ForumForumCarFragment;
import com.briralin.carspiner.ui.ForumForumFirstFragment;
import com.briralin.carspiner.ui.ForumForumReplyFrament;
import com.briralin.carspiner.ui.ForumForumFragment;
import com.briralin.carspiner.ui.ForumFragment;
import com.briralin.carspiner.ui.ForumPeopleFragment;
import com.briralin.carspiner.ui.ForumQuestionFragment;
import com.briralin.carspiner.ui.PostActivity;
import com.briralin.carspiner.ui.PostDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Forum tab (tab 3 of MainActivity): its boards and pages, each opening what it lists, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

	/**
	 * Set by forumTab; forum, list and board all read it, so forumTab has to run first.
	 */
	private MainActivity main;

	/** Signs in as a reader and opens the Forum tab, then the page of the given button. */
	private MainActivity forumTab(String phone, int button) {
		signIn(phone);
		main = main();
		main.findViewById(R.id.linearFour).performClick();
		forum(button).performClick();
		return main;
	}

	/** A view of the Forum tab itself (other tabs hold views with the same ids). */
	private View forum(int id) {
		// Search inside ForumFragment's view, because ids such as imageButton_menu and overlay
		// also exist on other tabs.
		return fragment(main, ForumFragment.class).getView().findViewById(id);
	}

	private PullToRefreshListView list(Class<? extends Fragment> page) {
		// The fragment can be attached before its view is created, so the wait checks both before
		// the view is used.
		waitFor(() -> fragment(main, page) != null && fragment(main, page).getView() != null);
		return (PullToRefreshListView) fragment(main, page).getView().findViewById(R.id.listView);
	}

	/** The board of ForumForumFragment's button, once its rows are there. */
	private ListView board(int button, Class<? extends Fragment> page) {
		waitFor(() -> fragment(main, ForumForumFragment.class) != null);
		fragment(main, ForumForumFragment.class).getView().findViewById(button).performClick();
		ListView rows = list(page).getRefreshableView();
		waitFor(() -> count(rows) > 0);
		return rows;
	}

	@Test
	public void allTopicsPageByPageAndOpenOne() {
		String poster = signIn("13700000701");
		// Twelve topics against a first page of ten, so the pull-up must bring exactly the last
		// two.
		for (int i = 1; i <= 12; i++) {
			post(poster, "全部帖" + i, "0", 0);
		}
		forumTab("13700000702", R.id.buttonOne);
		PullToRefreshListView all = list(ForumForumFirstFragment.class);
		ListView rows = all.getRefreshableView();
		waitFor(() -> count(rows) > 0);
		// Rows come newest first: topic 12 sits at row 0, so row 1 is topic 11, which the tap
		// below opens.
		assertEquals(10, count(rows));
		assertEquals("全部帖12", text(rows, 0, R.id.textView_title));
		assertEquals("user0701", text(rows, 0, R.id.textView_name));
		pullUp(all);
		waitFor(() -> count(rows) > 10);
		// The second page is appended after row 9, in the same order: topic 2, then topic 1.
		assertEquals("全部帖2", text(rows, 10, R.id.textView_title));
		assertEquals("全部帖1", text(rows, 11, R.id.textView_title));

		tap(rows, 1);
		PostDetailActivity detail = next(main, PostDetailActivity.class);
		waitFor(() -> text(detail, R.id.textView1).length() > 0);
		assertEquals("全部帖11", text(detail, R.id.textView1));
	}

	@Test
	public void allTopicsAskAgainForAPageThatFailed() {
		String poster = signIn("13700000841");
		for (int i = 1; i <= 12; i++) {
			post(poster, "重试帖" + i, "0", 0);
		}
		forumTab("13700000842", R.id.buttonOne);
		PullToRefreshListView all = list(ForumForumFirstFragment.class);
		ListView rows = all.getRefreshableView();
		waitFor(() -> count(rows) == 10);
		// Only the second page fails; the route is put back before the next pull, which must ask
		// for page 2 again, so row 10 is topic 2 and not a later page.
		Runnable back = answer("topicApp/listAllTopics", req -> { throw new IllegalStateException("down"); });
		pullUp(all);
		waitToast("网络连接错误");
		back.run();
		pullUp(all);
		waitFor(() -> count(rows) > 10);
		assertEquals("重试帖2", text(rows, 10, R.id.textView_title));
	}

	@Test
	public void aPageAfterAFailedFirstPageShowsOnAllTopicsAndQuestions() {
		String poster = signIn("13700000843");
		for (int i = 1; i <= 12; i++) {
			// The topics are questions ("1"), so both the all-topics page and the questions page
			// list them.
			post(poster, "先败后问" + i, "1", 0);
		}
		AtomicInteger failed = new AtomicInteger();
		// Both endpoints fail, and the counter reaches 2 only after both first loads have failed.
		Runnable all = answer("topicApp/listAllTopics", req -> { failed.incrementAndGet(); throw new IllegalStateException("down"); });
		Runnable asked = answer("topicApp/listTopicByType", req -> { failed.incrementAndGet(); throw new IllegalStateException("down"); });
		forumTab("13700000844", R.id.buttonOne);
		PullToRefreshListView topics = list(ForumForumFirstFragment.class), questions = list(ForumQuestionFragment.class);
		waitFor(() -> failed.get() == 2 && ShadowToast.showedToast("网络连接错误"));
		asked.run();
		all.run();
		// Twelve rows with page 1 (topics 12 to 3) never shown: the pull asks for page 2, so each
		// list starts at topic 2.
		pullUp(topics);
		pullUp(questions);
		waitFor(() -> count(topics.getRefreshableView()) > 0 && count(questions.getRefreshableView()) > 0);
		assertEquals("先败后问2", text(topics.getRefreshableView(), 0, R.id.textView_title));
		assertEquals("先败后问2", text(questions.getRefreshableView(), 0, R.id.textView1));
	}

	@Test
	public void carSeriesBoardListsThatSeriesAndItsMenuOpensPosting() {
		String poster = signIn("13700000703");
		// Two topics go under vtId 101 and one under 102, all posted with the key "token", where
		// other helpers use "tokenContent".
		call("topicApp/addImgTopicByVehicleType", "token", poster, "title", "A4L一", "content", "c", "vtId", "101",
				"baseCodes", "[]", "type", "[]");
		call("topicApp/addImgTopicByVehicleType", "token", poster, "title", "A6L一", "content", "c", "vtId", "102",
				"baseCodes", "[]", "type", "[]");
		call("topicApp/addImgTopicByVehicleType", "token", poster, "title", "A4L二", "content", "c", "vtId", "101",
				"baseCodes", "[]", "type", "[]");
		forumTab("13700000704", R.id.buttonOne);
		waitFor(() -> fragment(main, ForumForumCarFragment.class) != null);
		fragment(main, ForumForumFragment.class).getView().findViewById(R.id.button1).performClick();
		ExpandableListView brands = (ExpandableListView) fragment(main, ForumForumCarFragment.class).getView()
				.findViewById(R.id.expandableListView);
		waitFor(() -> brands.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = brands.getExpandableListAdapter();
		int audi = 0;
		// Scans the brand groups by name; if none matches, getGroup is called past the end.
		while (!"奥迪".equals(((VehicleTypes) groups.getGroup(audi)).getName())) {
			audi++;
		}
		// Clicking the group row expands it, so its children can be counted and clicked.
		brands.performItemClick(null, brands.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(audi)), 0);
		assertEquals(3, groups.getChildrenCount(audi));
		// The assertions below expect the first child to open the series holding both A4L topics,
		// newest first.
		brands.performItemClick(null, brands.getFlatListPosition(ExpandableListView.getPackedPositionForChild(audi, 0)), 0);

		CarSeriesActivity series = next(main, CarSeriesActivity.class);
		ListView rows = ((PullToRefreshListView) series.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> count(rows) > 0);
		assertEquals(2, count(rows));
		assertEquals("A4L二", text(rows, 0, R.id.textView_title));
		assertEquals("A4L一", text(rows, 1, R.id.textView_title));

		// The overlay shows while the menu is open and hides when an entry is picked or when the
		// overlay itself is tapped.
		View overlay = series.findViewById(R.id.overlay);
		series.findViewById(R.id.imageButton_menu).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		Forum.menu(1);
		assertEquals(PostAskActivity.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, overlay.getVisibility());
		series.findViewById(R.id.imageButton_menu).performClick();
		Forum.menu(2);
		// The gallery result is passed back to the series screen, which then opens the posting
		// screen with two cells in its picture grid.
		shadowOf(series).receiveResult(shadowOf(series).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				Forum.picked());
		assertEquals(2, ((GridView) next(series, PostActivity.class).findViewById(R.id.gv_pic)).getCount());
		series.findViewById(R.id.imageButton_menu).performClick();
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void areaBoardListsTheCategoriesAndReloadsOnPull() {
		forumTab("13700000705", R.id.buttonOne);
		ListView rows = board(R.id.button2, ForumForumAreaFragment.class);
		// The board's categories come from the server, not from posts: four of them, from 北京 to
		// 深圳.
		assertEquals(4, count(rows));
		assertEquals("北京", text(rows, 0, R.id.textView1));
		assertEquals("深圳", text(rows, 3, R.id.textView1));
		PullToRefreshListView pull = list(ForumForumAreaFragment.class);
		// Pulling down reloads instead of appending, so the count stays four.
		pullDown(pull);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(4, count(rows));
	}

	@Test
	public void areaCategoryListsItsTopics() {
		String poster = signIn("13700000717");
		// Each topic carries a district, and the second category's screen must list the one filed
		// under 黄浦区.
		call("topicApp/addTopic", "tokenContent", poster, "title", "外滩停车", "content", "c", "district", "黄浦区");
		call("topicApp/addTopic", "tokenContent", poster, "title", "西湖自驾", "content", "c", "district", "西湖区");
		forumTab("13700000718", R.id.buttonOne);
		tap(board(R.id.button2, ForumForumAreaFragment.class), 1);
		CarSeriesActivity shanghai = next(main, CarSeriesActivity.class);
		ListView rows = ((PullToRefreshListView) shanghai.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> count(rows) > 0);
		assertEquals("外滩停车", text(rows, 0, R.id.textView_title));
	}

	@Test
	public void latestRepliesBoardPutsTheLastAnsweredTopicFirst() {
		String poster = signIn("13700000706");
		post(poster, "早帖", "0", 0);
		post(poster, "晚帖", "0", 0);
		forumTab("13700000707", R.id.buttonOne);
		ListView rows = board(R.id.button3, ForumForumReplyFrament.class);
		assertEquals("晚帖", text(rows, 0, R.id.textView_title));
		assertEquals("早帖", text(rows, 1, R.id.textView_title));

		// Page 1 of all topics, newest first, so index 1 is the early topic; replying to it moves
		// it to the top of the reply board.
		String early = call("topicApp/listAllTopics", "cp", "1").getJSONObject("pageBean")
				.getJSONArray("recordList").getJSONObject(1).getString("id");
		call("topicApp/topicBackOperation", "tokenContent", poster, "tId", early, "content", "顶");
		PullToRefreshListView pull = list(ForumForumReplyFrament.class);
		pullDown(pull);
		waitFor(() -> !pull.isRefreshing());
		assertEquals("早帖", text(rows, 0, R.id.textView_title));
		tap(rows, 0);
		// The tapped row hands the topic id on as "nid".
		assertEquals(early, shadowOf(main).getNextStartedActivity().getStringExtra("nid"));
	}

	@Test
	public void aReusedRowOfTheLatestRepliesBoardShowsOnlyItsOwnPictures() {
		String poster = signIn("13700000726");
		// Posted in this order and listed newest first, the rows carry 0, 1, 2 and 3 pictures at
		// positions 0 to 3.
		post(poster, "三图", "0", 3);
		post(poster, "两图", "0", 2);
		post(poster, "一图", "0", 1);
		post(poster, "无图", "0", 0);
		forumTab("13700000727", R.id.buttonOne);
		ListView rows = board(R.id.button3, ForumForumReplyFrament.class);
		assertEquals("无图", text(rows, 0, R.id.textView_title));
		// a one-picture row reused for the topic without pictures, a three-picture row for the two-picture one
		View one = row(rows, 1);
		View three = row(rows, 3);
		// Both rows must show their pictures first; otherwise a null after rebinding could be a
		// load still on its way.
		waitFor(() -> ((ImageView) one.findViewById(R.id.imageView_left)).getDrawable() != null
				&& ((ImageView) three.findViewById(R.id.imageView3)).getDrawable() != null);
		// Binding the one-picture row to position 0 (no pictures) and the three-picture row to
		// position 2 (two pictures) must clear the image views that the new topic does not use.
		rows(rows).getView(0, one, rows);
		rows(rows).getView(2, three, rows);
		assertNull(((ImageView) one.findViewById(R.id.imageView_left)).getDrawable());
		assertNull(((ImageView) three.findViewById(R.id.imageView3)).getDrawable());
	}

	@Test
	public void questionsPageListsOnlyQuestions() {
		String poster = signIn("13700000708");
		post(poster, "问题一", "1", 0);
		post(poster, "不是问题", "0", 0);
		post(poster, "问题二", "1", 0);
		forumTab("13700000709", R.id.buttonTwo);
		ListView rows = list(ForumQuestionFragment.class).getRefreshableView();
		waitFor(() -> count(rows) > 0);
		assertEquals("问题二", text(rows, 0, R.id.textView1));
		assertEquals("问题一", text(rows, 1, R.id.textView1));
		tap(rows, 0);
		PostDetailActivity detail = next(main, PostDetailActivity.class);
		waitFor(() -> text(detail, R.id.textView1).length() > 0);
		assertEquals("问题二", text(detail, R.id.textView1));
	}

	@Test
	public void photoTopicOpensItsPicturesOneAfterAnother() {
		String poster = signIn("13700000710");
		// The photo board lists only topics with pictures, newest first, so the one-picture topic
		// is row 0 and the three-picture topic row 1.
		post(poster, "三张图", "0", 3);
		post(poster, "没有图", "0", 0);
		post(poster, "一张图", "0", 1);
		forumTab("13700000711", R.id.buttonThree);
		ListView rows = list(ForumBeautyImgFragment.class).getRefreshableView();
		waitFor(() -> count(rows) > 0);
		assertEquals("一张图", text(rows, 0, R.id.textView_title));
		assertEquals("三张图", text(rows, 1, R.id.textView_title));
		tap(rows, 1);
		DisplayImageActivity pictures = next(main, DisplayImageActivity.class);
		ViewSwitcher switcher = pictures.findViewById(R.id.vs_switcher);
		waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null);
		// ViewSwitcher switches between two views, so after each swipe the view coming next is
		// cleared; the wait then needs a newly loaded picture, not one left over.
		for (int i = 0; i < 2; i++) {
			swipeLeft(pictures);
			waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null);
			((ImageView) switcher.getNextView()).setImageDrawable(null);
		}
		// A third swipe goes past the last of three pictures and must only raise the toast.
		swipeLeft(pictures);
		assertTrue(ShadowToast.showedToast("已经是最后一张了。"));
	}

	@Test
	public void aSwipeBeforeThePicturesCameIsNoCrash() {
		post(signIn("13700000724"), "两张图", "0", 2);
		forumTab("13700000725", R.id.buttonThree);
		ListView rows = list(ForumBeautyImgFragment.class).getRefreshableView();
		waitFor(() -> count(rows) > 0);
		boolean[] asked = { false };
		// The picture request fails, so swipes arrive while the screen has no pictures; the screen
		// must stay open.
		Runnable back = answer("topicApp/listTopicByPic", req -> {
			asked[0] = true;
			throw new IllegalStateException("down");
		});
		tap(rows, 0);
		DisplayImageActivity pictures = next(main, DisplayImageActivity.class);
		waitFor(() -> asked[0]);
		pause();
		back.run();
		swipeLeft(pictures);
		swipeLeft(pictures);
		assertTrue(!pictures.isFinishing());
	}

	@Test
	public void aReusedPhotoRowShowsOnlyItsOwnPictures() {
		String poster = signIn("13700000846");
		post(poster, "三图行", "0", 3);
		post(poster, "单图行", "0", 1);
		forumTab("13700000847", R.id.buttonThree);
		ListView rows = list(ForumBeautyImgFragment.class).getRefreshableView();
		waitFor(() -> count(rows) > 1);
		List<String> titles = Forum.texts(rows, R.id.textView_title);
		// Rows are found by title, not position; a null convertView makes a new row, which is then
		// rebound to the one-picture topic so its third image view must be empty.
		View row = rows(rows).getView(titles.indexOf("三图行"), null, rows);
		ImageView third = row.findViewById(R.id.imageView3);
		waitFor(() -> third.getDrawable() != null);
		rows(rows).getView(titles.indexOf("单图行"), row, rows);
		assertNull(third.getDrawable());
	}

	private static void swipeLeft(DisplayImageActivity activity) {
		// A swipe is a down at x=300 and an up at x=100 ten milliseconds later: 200 pixels to the
		// left.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void peoplePageShowsEachPosterOnceAndOpensTheirCard() {
		String first = signIn("13700000712");
		String second = signIn("13700000713");
		// The first user posts twice, yet appears only once, in the first cell, with the newer
		// topic, since that post is the latest of all.
		post(first, "车友甲一", "0", 0);
		post(second, "车友乙一", "0", 0);
		post(first, "车友甲二", "0", 0);
		forumTab("13700000714", R.id.buttonFour);
		waitFor(() -> fragment(main, ForumPeopleFragment.class) != null && fragment(main, ForumPeopleFragment.class).getView() != null);
		GridView cells = ((PullToRefreshGridView) fragment(main, ForumPeopleFragment.class).getView()
				.findViewById(R.id.gridView)).getRefreshableView();
		waitFor(() -> count(cells) > 0);
		assertEquals("user0712", text(cells, 0, R.id.textView_name));
		assertEquals("车友甲二", text(cells, 0, R.id.textView_title));
		assertEquals("user0713", text(cells, 1, R.id.textView_name));
		tap(cells, 1);
		CarCardActivity card = next(main, CarCardActivity.class);
		// The card opens with from set to carfriend.
		assertEquals("carfriend", card.getIntent().getStringExtra("from"));
		ListView profile = card.findViewById(R.id.listView);
		waitFor(() -> count(profile) > 0);
		assertEquals("user0713", text(profile, 0, R.id.textView_name));
	}

	@Test
	public void menuAsksAQuestion() {
		forumTab("13700000715", R.id.buttonOne);
		forum(R.id.imageButton_menu).performClick();
		Forum.menu(1);
		PostAskActivity ask = next(main, PostAskActivity.class);
		((EditText) ask.findViewById(R.id.editText_title)).setText("怎么保养");
		((EditText) ask.findViewById(R.id.editText_content)).setText("多久换一次机油");
		ask.findViewById(R.id.btn_post).performClick();
		// The ask screen finishes only after the post is accepted, so the toast can be checked
		// after the wait.
		waitFor(ask::isFinishing);
		assertTrue(ShadowToast.showedToast("发表成功"));

		forum(R.id.buttonTwo).performClick();
		PullToRefreshListView questions = list(ForumQuestionFragment.class);
		// The questions page was loaded before the post, so it is pulled down to reload.
		pullDown(questions);
		waitFor(() -> !questions.isRefreshing() && count(questions.getRefreshableView()) > 0);
		assertEquals("怎么保养", text(questions.getRefreshableView(), 0, R.id.textView1));
	}

	@Test
	public void menuSharesAPhotoFromTheGallery() {
		forumTab("13700000716", R.id.buttonOne);
		forum(R.id.imageButton_menu).performClick();
		assertEquals(View.VISIBLE, forum(R.id.overlay).getVisibility());
		Forum.menu(2);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick targets external images; the overlay is already hidden while the gallery is
		// open.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		assertEquals(View.GONE, forum(R.id.overlay).getVisibility());

		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Forum.picked());
		PostActivity post = next(main, PostActivity.class);
		// Two cells in the picture grid after one picked picture.
		assertEquals(2, ((GridView) post.findViewById(R.id.gv_pic)).getCount());
		type(post, R.id.editText1, "晒晒新车");
		type(post, R.id.editText2, "刚提的车");
		post.findViewById(R.id.btn_post).performClick();
		waitFor(post::isFinishing);
		// The new topic has a picture, so it must head the photo board after the board reloads.
		forum(R.id.buttonThree).performClick();
		PullToRefreshListView photos = list(ForumBeautyImgFragment.class);
		pullDown(photos);
		waitFor(() -> !photos.isRefreshing() && count(photos.getRefreshableView()) > 0);
		assertEquals("晒晒新车", text(photos.getRefreshableView(), 0, R.id.textView_title));
	}
}
