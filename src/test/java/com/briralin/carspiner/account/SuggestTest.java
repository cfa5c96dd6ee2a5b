package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.server;
import static com.briralin.carspiner.TestSupport.signIn;
import static com.briralin.carspiner.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.SuggestActivity;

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
		((EditText) activity.findViewById(R.id.editText)).setText("希望增加夜间模式");
		activity.findViewById(R.id.button_send).performClick();
		waitFor(activity::isFinishing);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加夜间模式", server().store.table("feedbacks").get(0).getString("content"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		activity.findViewById(R.id.button_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}
}
