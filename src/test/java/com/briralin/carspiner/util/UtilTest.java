package com.briralin.carspiner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/** Every screen reads its login state from here: "" means not logged in. */
	@Test
	public void tokenIsEmptyUntilWrittenAndReadsBackAfter() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("", Util.readTokenContent(ctx));
		Util.writeTokenContent(ctx, "abc123");
		assertEquals("abc123", Util.readTokenContent(ctx));
		Util.writeTokenContent(ctx, null);
		assertEquals("", Util.readTokenContent(ctx));
	}

	/** Binding a bank card goes on only when the 19-digit number passes the check (result 0). */
	@Test
	public void bankCardNumberCheck() {
		assertEquals(0, Util.getNum("6222020200112233446", 19));
		assertEquals(1, Util.getNum("6222020200112233447", 19));
		assertEquals(-1, Util.getNum("62220202001122334a6", 19));
	}

	/** Register, password reset, card binding and new address accept only numbers this rule allows. */
	@Test
	public void phoneNumberRule() {
		assertTrue(AndroidUtil.isPhoneNum("13812345678"));
		assertFalse(AndroidUtil.isPhoneNum("15412345678"));
		assertFalse(AndroidUtil.isPhoneNum("1381234567"));
	}
}
