/*
 * Drives the pay-password screens under Robolectric against the test server. The wallet's password
 * row opens SetPasswordFirActivity, whose SMS check leads to one of two paths. For a first
 * password it goes to SetPasswordSecActivity and then SetPasswordThrActivity; for a change it goes
 * to UpdatePayPwdActivity, which then reuses SetPasswordSecActivity. passSmsCheck is the leg every
 * flow shares, and it must run before any next(fir, ...) lookup. Where a test swaps a server path
 * with answer(), it runs the returned Runnable only after the request has been seen.
 */
package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.wallet.WalletScreens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.SetPasswordFirActivity;
import com.briralin.carspiner.ui.SetPasswordSecActivity;
import com.briralin.carspiner.ui.SetPasswordThrActivity;
import com.briralin.carspiner.ui.UpdatePayPwdActivity;
import com.briralin.carspiner.ui.WalletActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletPayPasswordTest {

	/** The password row, then the SMS check passed: returns the SMS screen with its next screen started. */
	private static SetPasswordFirActivity passSmsCheck(WalletActivity wallet, String phone) {
		wallet.findViewById(R.id.relativeLayout_set_pwd).performClick();
		SetPasswordFirActivity fir = next(wallet, SetPasswordFirActivity.class);
		type(fir, R.id.editText_code, WalletScreens.code(phone));
		// Every number in these tests starts with 138, so the mask check rests on the last four
		// digits: for 13800060004, substring(7) is 0004 and the screen must read 138****0004.
		assertEquals("138****" + phone.substring(7), text(fir, R.id.textView2));
		fir.findViewById(R.id.button_next).performClick();
		waitForNext(fir);
		return fir;
	}

	@Test
	public void setsThePayPasswordAndTheRowThenOffersToChangeIt() {
		String phone = "13800060004";
		signIn(phone);
		ActivityController<WalletActivity> wallet = WalletScreens.openWallet();
		// A user with no pay password sees the set wording, and the end of this test waits for the
		// same row to read 修改支付密码.
		assertEquals("设置支付密码", text(wallet.get(), R.id.textView_hint));
		SetPasswordFirActivity fir = passSmsCheck(wallet.get(), phone);
		SetPasswordSecActivity sec = next(fir, SetPasswordSecActivity.class);
		typePassword(sec, "123456");
		SetPasswordThrActivity thr = next(sec, SetPasswordThrActivity.class);
		typePassword(thr, "123456");
		waitFor(thr::isFinishing);
		assertEquals("密码设置成功！", ShadowToast.getTextOfLatestToast());
		// Results go back down the chain newest first, thr to sec and then sec to fir; fir is
		// expected to be finishing only once both have arrived.
		result(sec, thr);
		result(fir, sec);
		assertTrue(fir.isFinishing());

		// The new hint is only looked for after a pause and resume, so the wallet is cycled before
		// waiting for the change wording.
		wallet.pause().resume();
		waitFor(() -> text(wallet.get(), R.id.textView_hint).equals("修改支付密码"));
	}

	@Test
	public void aReplyWithAWordedMessageLeavesThePasswordScreenOpen() {
		String phone = "13800060016";
		signIn(phone);
		SetPasswordFirActivity fir = passSmsCheck(WalletScreens.openWallet().get(), phone);
		SetPasswordSecActivity sec = next(fir, SetPasswordSecActivity.class);
		typePassword(sec, "123456");
		SetPasswordThrActivity thr = next(sec, SetPasswordThrActivity.class);
		boolean[] asked = { false };
		Runnable back = answer("walletApp/setPayPassword", req -> {
			asked[0] = true;
			return StubServer.message("系统繁忙");
		});
		typePassword(thr, "123456");
		waitFor(() -> asked[0]);
		// Seeing the request is not enough: its worded reply must also have been handled, or the
		// check that thr stays open could pass before the screen had a chance to close.
		pause();
		waitFor(() -> true);
		back.run();
		assertFalse(thr.isFinishing());
	}

	@Test
	public void changeRefusesAWrongOldPasswordAndTakesTheRightOne() {
		String phone = "13800060005";
		String token = signIn(phone);
		// The password is set through the server directly, so the wallet opens already offering a
		// change and the SMS check leads to UpdatePayPwdActivity.
		call("walletApp/setPayPassword", "tokenContent", token, "password", "123456");
		WalletActivity wallet = WalletScreens.openWallet().get();
		assertEquals("修改支付密码", text(wallet, R.id.textView_hint));
		UpdatePayPwdActivity update = next(passSmsCheck(wallet, phone), UpdatePayPwdActivity.class);
		assertEquals("修改支付密码", text(update, R.id.textView_title));
		typePassword(update, "654321");
		update.findViewById(R.id.btn_next).performClick();
		// 654321 differs from the 123456 set above, so the old-password check fails with 密码错误 and
		// the screen stays open for a second try.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		typePassword(update, "123456");
		update.findViewById(R.id.btn_next).performClick();
		waitForNext(update);
		assertEquals("修改支付密码", next(update, SetPasswordSecActivity.class).getIntent().getStringExtra("title"));
	}

	@Test
	public void withoutTheWalletTheSmsCheckAsksToGetACode() {
		signIn("13800062003");
		WalletActivity wallet = WalletScreens.openWallet().get();
		AtomicBoolean asked = new AtomicBoolean();
		// getWallet is asked for once the SMS screen opens, which is why the test waits for it,
		// and this throwing handler makes that request fail.
		Runnable back = answer("walletApp/getWallet", req -> {
			asked.set(true);
			throw new IllegalStateException("down");
		});
		wallet.findViewById(R.id.relativeLayout_set_pwd).performClick();
		SetPasswordFirActivity fir = next(wallet, SetPasswordFirActivity.class);
		waitFor(asked::get);
		back.run();
		type(fir, R.id.editText_code, "123456");
		fir.findViewById(R.id.button_next).performClick();
		// With that request failed, any typed code is refused at once on the click with no wait
		// needed, the toast asks for a new code, and no next screen starts.
		assertEquals("获取验证码失败，请重新获取", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fir).getNextStartedActivity());
	}
}
