/*
 * Checks MainActivity's bottom tabs and back key under Robolectric. shown finds the visible
 * fragment, which must change after a tab click. Two back presses must finish the activity, where
 * the first one only warns.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.HomeFragment;
import com.briralin.carspiner.ui.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returns the first fragment that is not hidden, or null when all are. The test relies on tabs
	 * being switched by hiding and showing fragments that are already added.
	 */
	private static Fragment shown(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void tabsSwitchTheShownFragment() {
		signIn("13800000501");
		MainActivity main = main();
		assertTrue(shown(main) instanceof HomeFragment);
		main.findViewById(R.id.linearFive).performClick();
		// The click's fragment transaction is committed to run later, so the pending transactions
		// are run here before shown is read.
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(shown(main) instanceof MeFragment);
		assertTrue(main.findViewById(R.id.linearFive).isSelected());
		assertFalse(main.findViewById(R.id.linearOne).isSelected());
	}

	@Test
	public void backTwiceLeaves() {
		signIn("13800000502");
		MainActivity main = main();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
