/*
 * Drives the Me tab under Robolectric, seeding forum data with direct API calls and then checking
 * what the screens show. The first test checks the three lists on the my-forum screen and which
 * topic id each row opens. The second makes every first-page request fail and checks that a
 * pull-up still loads a page. The third walks the my-details screen through an avatar upload,
 * adding and deleting album photos, and its car and address rows. Each test signs in with its own
 * phone number.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.forum.Forum.post;
import static com.briralin.carspiner.forum.Forum.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.entity.MyIndex;
import com.briralin.carspiner.ui.AddressManagerActivity;
import com.briralin.carspiner.ui.EditCarActivity;
import com.briralin.carspiner.ui.MeDetailActivity;
import com.briralin.carspiner.ui.MeForumActivity;
import com.briralin.carspiner.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's forum entry (my topics, replies, favourites) and my details (avatar, album, car, addresses). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	/**
	 * Reads page 1 of all topics through the API and returns the id at the given row. The tests
	 * treat row 0 as the latest post: after two posts, topicId(1) is the earlier one and
	 * topicId(0) the later.
	 */
	private static String topicId(int row) {
		JSONArray topics = call("topicApp/listAllTopics", "cp", "1").getJSONObject("pageBean").getJSONArray("recordList");
		return topics.getJSONObject(row).getString("id");
	}

	@Test
	public void myTopicsRepliesAndFavouritesEachOpenTheTopic() {
		// Another user posts two topics, so the replied and favourite lists hold topics that are
		// not the signed-in user's own.
		String other = signIn("13700000781");
		post(other, "别人的帖一", "0", 0);
		post(other, "别人的帖二", "0", 0);
		String first = topicId(1), second = topicId(0);
		String me = signIn("13700000782");
		post(me, "我发的一", "0", 0);
		post(me, "我发的二", "1", 0);
		// Replies go first then second, while favourites go second then first. The assertions
		// below therefore show that each list is ordered by its own action, latest first.
		call("topicApp/topicBackOperation", "tokenContent", me, "tId", first, "content", "回一");
		call("topicApp/topicBackOperation", "tokenContent", me, "tId", second, "content", "回二");
		call("topicApp/topicCollectOperation", "token", me, "tId", second, "isC", "true");
		call("topicApp/topicCollectOperation", "token", me, "tId", first, "isC", "true");
		MainActivity main = meTab();
		main.findViewById(R.id.ll_me_forum).performClick();
		MeForumActivity forum = next(main, MeForumActivity.class);
		// list() returns the ListView behind the named activity field: v1 is my topics, v2 my
		// replies, v3 my favourites.
		ListView posted = list(forum, "v1"), replied = list(forum, "v2"), kept = list(forum, "v3");
		// All three lists load asynchronously, so the test waits until each has rows before
		// reading any titles.
		waitFor(() -> count(posted) > 0 && count(replied) > 0 && count(kept) > 0);
		assertEquals(Arrays.asList("我发的二", "我发的一"), texts(posted, R.id.textView_title));
		assertEquals(Arrays.asList("别人的帖二", "别人的帖一"), texts(replied, R.id.textView_title));
		// Reply rows show the user's reply text after the prefix 我的回复：.
		assertEquals(Arrays.asList("我的回复：回二", "我的回复：回一"), texts(replied, R.id.textView_back));
		assertEquals(Arrays.asList("别人的帖一", "别人的帖二"), texts(kept, R.id.textView_title));

		// Tapping a row starts the topic screen with the topic id in the extra "nid". Row 1 of my
		// topics is 我发的一, which is also row 1 of all topics, because my two posts are the newest.
		tap(posted, 1);
		assertEquals(topicId(1), shadowOf(forum).getNextStartedActivity().getStringExtra("nid"));
		// Row 1 of my replies is 别人的帖一 (first), and row 1 of my favourites is 别人的帖二 (second).
		tap(replied, 1);
		assertEquals(first, shadowOf(forum).getNextStartedActivity().getStringExtra("nid"));
		tap(kept, 1);
		assertEquals(second, shadowOf(forum).getNextStartedActivity().getStringExtra("nid"));
	}

	@Test
	public void myListsShowAPageAfterAFailedFirstPage() {
		String me = signIn("13700000853");
		// Each pass posts a topic, then replies to it and keeps it straight away, so each of the
		// three lists ends with eleven rows.
		for (int i = 1; i <= 11; i++) {
			post(me, "我的第" + i, "0", 0);
			// Row 0 is the topic just posted.
			String id = topicId(0);
			call("topicApp/topicBackOperation", "tokenContent", me, "tId", id, "content", "回" + i);
			call("topicApp/topicCollectOperation", "token", me, "tId", id, "isC", "true");
		}
		List<Runnable> down = new ArrayList<>();
		AtomicInteger failed = new AtomicInteger();
		for (String path : new String[] { "myTopicApp/myTopic", "myTopicApp/myTopicBack", "myTopicApp/myTopicCollect" }) {
			// answer() replaces the server's handler for a path. This handler counts the call and
			// throws, so every first-page load fails, and the returned Runnable is run later to
			// undo it.
			down.add(answer(path, req -> { failed.incrementAndGet(); throw new IllegalStateException("down"); }));
		}
		MainActivity main = meTab();
		main.findViewById(R.id.ll_me_forum).performClick();
		MeForumActivity forum = next(main, MeForumActivity.class);
		// The test waits for all three failures and the network-error toast before restoring the
		// handlers, so the first pages are certainly the failed ones.
		waitFor(() -> failed.get() == 3 && ShadowToast.showedToast("网络连接错误"));
		down.forEach(Runnable::run);
		ListView posted = list(forum, "v1"), replied = list(forum, "v2"), kept = list(forum, "v3");
		for (String name : new String[] { "v1", "v2", "v3" }) {
			// pullUp acts on the pull-to-refresh view held in each field. Since page 1 never
			// arrived, each list asks for the page after it, which with eleven rows holds only the
			// oldest row: hence a count of 1 and 我的第1.
			pullUp(field(forum, name));
		}
		waitFor(() -> count(posted) == 1 && count(replied) == 1 && count(kept) == 1);
		assertEquals("我的第1", text(posted, 0, R.id.textView_title));
		assertEquals("我的回复：回1", text(replied, 0, R.id.textView_back));
		assertEquals("我的第1", text(kept, 0, R.id.textView_title));
	}

	/** A picture at the path the stand-in names, as the app's image loader asks for it. */
	private static HttpURLConnection picture(String path) throws IOException {
		// Opens a plain HTTP connection to a picture path on the app server, so a test can read
		// the stored bytes or get a 404 after a delete.
		return (HttpURLConnection) new URL("http://app-server.example:8089/" + path).openConnection();
	}

	@Test
	public void myDetailsChangeTheAvatarAddAndDeleteAlbumPhotos() throws IOException {
		String me = signIn("13700000783");
		// Applying for a car and certifying it gives the details screen a car name to show.
		Forum.applyForCar(me, "1", "沪A00783");
		Forum.certifyCars();
		MainActivity main = meTab();
		main.findViewById(R.id.relativeLayout_me_detail).performClick();
		MeDetailActivity detail = next(main, MeDetailActivity.class);
		GridView album = detail.findViewById(R.id.gridView_me_detail);
		// The album adapter is set only after the details load, so its presence shows that the
		// screen is filled.
		waitFor(() -> album.getAdapter() != null);
		// The phone number is masked down to its first three and last four digits.
		assertEquals("137****0783", text(detail, R.id.tv_phone));
		assertEquals("user0783", text(detail, R.id.tv_nikename));
		assertEquals("奥迪", text(detail, R.id.textView_car_name));
		// With no photos, the album holds one cell: the add tile.
		assertEquals(1, album.getAdapter().getCount());
		ImageView add = (ImageView) album.getAdapter().getView(0, null, album);
		assertEquals(R.drawable.car_card_add_img, shadowOf(add.getDrawable()).getCreatedFromResId());

		// Clicking the avatar starts ACTION_PICK for a result. Answering it with Forum.picked() as
		// a chosen image triggers the upload.
		detail.findViewById(R.id.me_imageView_head).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, Forum.picked());
		waitFor(() -> ShadowToast.showedToast("上传成功！"));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap head = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.me_imageView_head)).getDrawable()).getBitmap();
		String avatar = call("userApp/getUserById", "tokenContent", me).getJSONObject("user").getString("pic");
		// Decoding the Base64 text that Util.addImageTag makes from the shown bitmap must give
		// exactly the bytes now served at the user's pic path.
		assertArrayEquals(Base64.getDecoder().decode(Util.addImageTag(head)), picture(avatar).getInputStream().readAllBytes());

		// Each pass taps the last cell, which is always the add tile, and answers the picker. The
		// count goes 1 to 2, then 2 to 3.
		for (int photos = 1; photos <= 2; photos++) {
			int before = album.getAdapter().getCount();
			album.performItemClick(null, before - 1, 0);
			shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
					Activity.RESULT_OK, Forum.picked());
			waitFor(() -> album.getAdapter().getCount() == before + 1);
		}
		// The first photo's path is kept before the delete, so the test can check afterwards that
		// it answers 404.
		String photo = ((MyIndex) field(detail, "data")).getUserPhotos().get(0).getPic();
		// A long press on cell 0 deletes that photo, bringing the count from 3 down to 2.
		album.getOnItemLongClickListener().onItemLongClick(album, null, 0, 0);
		waitFor(() -> album.getAdapter().getCount() == 2);
		assertTrue(ShadowToast.showedToast("删除成功！"));
		assertEquals(404, picture(photo).getResponseCode());
		album.getOnItemLongClickListener().onItemLongClick(album, null, 0, 0); // the last photo
		waitFor(() -> album.getAdapter().getCount() == 1);

		detail.findViewById(R.id.relativeLayout_edit_car).performClick();
		// The car and address rows only start their screens, so checking the started component
		// class is enough.
		assertEquals(EditCarActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.rl_address_manager).performClick();
		assertEquals(AddressManagerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
