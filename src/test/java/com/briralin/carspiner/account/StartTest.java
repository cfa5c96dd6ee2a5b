package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.server;
import static com.briralin.carspiner.TestSupport.signIn;
import static com.briralin.carspiner.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.WelcomeActivity;
import com.briralin.carspiner.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher asks the server whether the saved token is valid and goes on to login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startServer() {
		server();
	}

	private String nextScreen() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(welcome);
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent next = shadow.getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void withoutTokenOpensLogin() {
		assertEquals(LoginActivity.class.getName(), nextScreen());
	}

	@Test
	public void withValidTokenOpensMain() {
		signIn("13800000101");
		assertEquals(MainActivity.class.getName(), nextScreen());
	}
}
