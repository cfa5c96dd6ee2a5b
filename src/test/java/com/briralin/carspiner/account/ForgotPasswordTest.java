/*
 * Walks the password reset under Robolectric against the test server. The steps are the phone plus
 * the picture code, then the SMS code the server stored for that phone, then a new password.
 * toCodeStep brings each SMS-step test to step two, and setsNewPassword proves the reset by
 * logging in with the new password.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.GetPwdFirActivity;
import com.briralin.carspiner.ui.GetPwdSecActivity;
import com.briralin.carspiner.ui.GetPwdThiActivity;
import com.briralin.carspiner.ui.LoginActivity;
import com.briralin.carspiner.view.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: phone + picture code, then the SMS code, then a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	/** From the login screen's link to the SMS-code step, for a registered phone. */
	private GetPwdSecActivity toCodeStep(String phone) {
		// Registers the phone first, because the reset only goes on for a phone the server knows.
		signIn(phone);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.textView_get_pwd).performClick();
		GetPwdFirActivity first = next(login, GetPwdFirActivity.class);
		type(first, R.id.editText1, phone);
		// Reads the picture code the Code singleton currently holds, so the typed code matches
		// what the screen drew.
		type(first, R.id.et_code, Code.getInstance().getCode());
		first.findViewById(R.id.button_next).performClick();
		// Step one asks the server before moving on, so the test waits for the next activity to be
		// started instead of reading it at once.
		waitForNext(first);
		return next(first, GetPwdSecActivity.class);
	}

	@Test
	public void setsNewPassword() {
		GetPwdSecActivity second = toCodeStep("13800000401");
		type(second, R.id.et_code, server().store.codes.get("13800000401"));
		second.findViewById(R.id.button_next).performClick();
		waitForNext(second);
		GetPwdThiActivity third = next(second, GetPwdThiActivity.class);
		type(third, R.id.et_password, "newpass1");
		third.findViewById(R.id.button_finish).performClick();
		waitFor(third::isFinishing);
		assertEquals(300, shadowOf(third).getResultCode());
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editText1, "13800000401");
		type(login, R.id.editText2, "newpass1");
		login.findViewById(R.id.button_login).performClick();
		// The login screen finishing shows the server accepted newpass1 for this phone.
		waitFor(login::isFinishing);
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		GetPwdSecActivity second = toCodeStep("13800000402");
		String code = server().store.codes.get("13800000402");
		// Types a code sure to differ from the stored one: 000000, or 111111 when the real code
		// happens to be 000000.
		type(second, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		second.findViewById(R.id.button_next).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void wrongPictureCodeIsRefused() {
		GetPwdFirActivity first = Robolectric.buildActivity(GetPwdFirActivity.class).setup().get();
		type(first, R.id.editText1, "13800000403");
		// Appending x makes the code wrong whatever the picture shows. The toast is read without
		// waiting, so this check runs on the device before any server call.
		type(first, R.id.et_code, Code.getInstance().getCode() + "x");
		first.findViewById(R.id.button_next).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}
}
