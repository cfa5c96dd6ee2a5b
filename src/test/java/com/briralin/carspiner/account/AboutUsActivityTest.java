/*
 * Drives the About-us and Help-centre screens under Robolectric. One test checks that the help row
 * starts HelpCenterActivity. The other checks, through titleOfText, that a help-centre row starts
 * a TextActivity with the expected title.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AboutUsActivity;
import com.briralin.carspiner.ui.HelpCenterActivity;
import com.briralin.carspiner.ui.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us → help centre; a help centre row opens its text. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	/**
	 * Clicks the given row of an activity that is already set up. It then reads textView_title of
	 * the TextActivity that next takes from the click's intent, so the row must start a
	 * TextActivity for a title to come back.
	 */
	private static String titleOfText(Activity from, int row) {
		from.findViewById(row).performClick();
		return text(next(from, TextActivity.class), R.id.textView_title);
	}

	@Test
	public void helpRowOpensHelpCenter() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.rl_help).performClick();
		started(about, HelpCenterActivity.class);
	}

	@Test
	public void helpCenterRowShowsItsText() {
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		assertEquals("关于车蜘蛛", titleOfText(help, R.id.relativeLayout1));
	}
}
