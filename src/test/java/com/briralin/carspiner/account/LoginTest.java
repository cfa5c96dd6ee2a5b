/*
 * Checks the login screen under Robolectric: a registered phone reaches MainActivity and leaves a
 * token the test server knows, and a wrong password is refused by the server. Malformed input is
 * refused on the device, and the two links open registration and password recovery. login builds a
 * fresh LoginActivity, fills both fields and presses the button, and each test does its own
 * waiting.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.GetPwdFirActivity;
import com.briralin.carspiner.ui.LoginActivity;
import com.briralin.carspiner.ui.RegisterActivity;
import com.briralin.carspiner.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.editText1, phone);
		type(activity, R.id.editText2, password);
		activity.findViewById(R.id.button_login).performClick();
		return activity;
	}

	@Test
	public void registeredUserLogsInToMain() {
		signIn("13800000201");
		// Clears whatever token signIn left, so the token read afterwards can only come from this
		// login.
		Util.writeTokenContent(RuntimeEnvironment.getApplication(), null);
		// 123456 is the password the test relies on signIn having registered.
		LoginActivity activity = login("13800000201", "123456");
		waitFor(activity::isFinishing);
		started(activity, MainActivity.class);
		String token = Util.readTokenContent(activity);
		assertTrue(server().store.tokens.containsKey(token));
	}

	@Test
	public void wrongPasswordIsRefused() {
		signIn("13800000202");
		login("13800000202", "654321");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyOrMalformedPhoneIsRefusedWithoutCall() {
		// Both refusals are read at once without waitFor, so the phone check runs before any
		// server call. 1380000020 has ten digits, one fewer than the eleven of every other phone
		// in these tests.
		login("", "123456");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		LoginActivity activity = login("1380000020", "123456");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void linksOpenRegisterAndForgotPassword() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.textView_register).performClick();
		started(activity, RegisterActivity.class);
		activity.findViewById(R.id.textView_get_pwd).performClick();
		started(activity, GetPwdFirActivity.class);
	}
}
