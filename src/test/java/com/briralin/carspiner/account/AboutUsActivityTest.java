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

/** About us → help centre and terms; the help centre's rows open their texts. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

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
	public void termsRowShowsTheTerms() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("使用条款", titleOfText(about, R.id.rl_use_list));
	}

	@Test
	public void helpCenterRowsShowTheirTexts() {
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		assertEquals("关于车蜘蛛", titleOfText(help, R.id.relativeLayout1));
		assertEquals("蜘蛛币使用规则", titleOfText(help, R.id.relativeLayout2));
		assertEquals("车蜘蛛介绍", titleOfText(help, R.id.relativeLayout3));
		assertEquals("企业文化", titleOfText(help, R.id.relativeLayout4));
	}
}
