/*
 * Checks sign-up under Robolectric against the test server. fillAndGetCode fills a valid form,
 * asks for the SMS code and returns the code the server stored. The tests then register with that
 * code, try a wrong one, or ask for a code with no phone at all. The activity field carries the
 * form from the helper into the test body.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-up: ask for the SMS code, then register with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private RegisterActivity activity;

	@Before
	public void startServer() {
		// No test here calls signIn, so server() is reached here before any activity is built.
		server();
	}

	/** Fills the form for the phone, asks for the code and returns the code the SMS brought. */
	private String fillAndGetCode(String phone) {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.editText1, "tester");
		type(activity, R.id.et_phone, phone);
		type(activity, R.id.et_password, "abc123");
		type(activity, R.id.et_confir_password, "abc123");
		activity.findViewById(R.id.tv_gain_code).performClick();
		waitFor(() -> "获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		return server().store.codes.get(phone);
	}

	@Test
	public void signsUpWithTheSmsCode() {
		String code = fillAndGetCode("13800000301");
		type(activity, R.id.et_code, code);
		activity.findViewById(R.id.button_login).performClick();
		waitFor(activity::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongCodeIsRefused() {
		String code = fillAndGetCode("13800000302");
		// Types 000000, or 111111 when the real code is 000000, so the typed code always differs.
		type(activity, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.button_login).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, activity.isFinishing());
	}

	@Test
	public void emptyPhoneGetsNoCode() {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		activity.findViewById(R.id.tv_gain_code).performClick();
		// Read at once without waiting, so an empty phone is refused before any request.
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
