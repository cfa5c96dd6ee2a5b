package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher asks the server whether the saved token is valid and goes on to login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startServer() {
		server();
	}

	@Test
	public void withoutTokenOpensLogin() {
		started(welcome(), LoginActivity.class);
	}

	@Test
	public void withValidTokenOpensMain() {
		signIn("13800000101");
		started(welcome(), MainActivity.class);
	}
}
