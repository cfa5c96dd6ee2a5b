/*
 * Follows a cold start under Robolectric: with no saved token the launcher leads to login. After a
 * successful login, MainActivity holds its five tab fragments in a fixed order with Home visible.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.FindFrangment;
import com.briralin.carspiner.ui.ForumFragment;
import com.briralin.carspiner.ui.HomeFragment;
import com.briralin.carspiner.ui.LoginActivity;
import com.briralin.carspiner.ui.MeFragment;
import com.briralin.carspiner.ui.ModelFragment;
import com.briralin.carspiner.util.Util;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher asks the server whether the saved token is valid and goes on to login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLeadsThroughLoginToTheTabs() {
		signIn("13800000101");
		// Clears the token signIn left, so the launcher finds nothing valid and must lead to
		// login.
		Util.writeTokenContent(RuntimeEnvironment.getApplication(), null);
		LoginActivity login = next(welcome(), LoginActivity.class);
		type(login, R.id.editText1, "13800000101");
		type(login, R.id.editText2, "123456");
		login.findViewById(R.id.button_login).performClick();
		waitFor(login::isFinishing);

		List<Fragment> tabs = next(login, MainActivity.class).getSupportFragmentManager().getFragments();
		// The fragment list's order is the tab order; CarScreens.tab and the Models tests index
		// into it by position.
		Class<?>[] kinds = { HomeFragment.class, FindFrangment.class, ModelFragment.class, ForumFragment.class,
				MeFragment.class };
		assertEquals(kinds.length, tabs.size());
		for (int i = 0; i < kinds.length; i++) {
			assertTrue(kinds[i].isInstance(tabs.get(i)));
		}
		assertTrue(tabs.get(0).isVisible());
		// the token login saved takes the next start straight to the tabs
		started(welcome(), MainActivity.class);
	}
}
