/*
 * Checks the feedback screen under Robolectric. Sent text must reach the test server's feedbacks
 * table and finish the screen. Empty text is refused on the spot.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.SuggestActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

	@Test
	public void sendsFeedback() {
		signIn("13800000901");
		SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		type(activity, R.id.editText, "希望增加夜间模式");
		activity.findViewById(R.id.button_send).performClick();
		waitFor(activity::isFinishing);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		List<JSONObject> feedbacks = server().store.table("feedbacks");
		// The newest row is the last one, so any earlier rows in the table do not matter.
		assertEquals("希望增加夜间模式", feedbacks.get(feedbacks.size() - 1).getString("content"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		activity.findViewById(R.id.button_send).performClick();
		// No signIn and no waiting: the empty-text check runs before any server call.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}
}
