/*
 * Checks the Me tab under Robolectric against the test server. openMeTab signs a phone in, opens
 * the tab and waits for the nickname, which marks the header as loaded. The tests then read the
 * header, or change the server's data and show the tab again, or click every entry and check which
 * activity it starts.
 */
package com.briralin.carspiner.account;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AboutUsActivity;
import com.briralin.carspiner.ui.CarCardActivity;
import com.briralin.carspiner.ui.CartActivity;
import com.briralin.carspiner.ui.CouponActivity;
import com.briralin.carspiner.ui.FavoritesActivity;
import com.briralin.carspiner.ui.MeDetailActivity;
import com.briralin.carspiner.ui.MeForumActivity;
import com.briralin.carspiner.ui.MyCarFriendActivity;
import com.briralin.carspiner.ui.OrderActivity;
import com.briralin.carspiner.ui.SettingActivity;
import com.briralin.carspiner.ui.SpiderCoinActivity;
import com.briralin.carspiner.ui.SuggestActivity;
import com.briralin.carspiner.ui.TwoCodeActivity;
import com.briralin.carspiner.ui.WalletActivity;
import com.briralin.carspiner.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab: my header from the server, and each entry opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

	private MainActivity openMeTab(String phone) {
		signIn(phone);
		MainActivity main = meTab();
		TextView name = main.findViewById(R.id.tv_nikename);
		// Waiting for any nickname text means the header request has returned.
		waitFor(() -> name.getText().length() > 0);
		return main;
	}

	@Test
	public void headerShowsMyNameAndCounts() {
		MainActivity main = openMeTab("13800000601");
		// The expected name follows the phone's last four digits: 13800000601 gives user0601.
		assertEquals("user0601", text(main, R.id.tv_nikename));
		assertEquals("0", text(main, R.id.textView_red_zan));
	}

	@Test
	public void headerReloadsWhenTheTabIsShownAgain() {
		// The liker signs in before openMeTab, so openMeTab's own sign-in is the last one and the
		// token read from main belongs to 13800000603.
		String liker = signIn("13800000604");
		MainActivity main = openMeTab("13800000603");
		String me = call("userApp/myIndex", "tokenContent", Util.readTokenContent(main))
				.getJSONObject("myIndex").getJSONObject("user").getString("id");
		call("userPraiseApp/like", "tokenContent", liker, "userPraise.id", me);
		// Going to the Home tab and back must reload the header, because the like was made
		// directly on the server after the header first loaded.
		main.findViewById(R.id.linearOne).performClick();
		main.findViewById(R.id.linearFive).performClick();
		waitFor(() -> "1".equals(text(main, R.id.textView_red_zan)));
	}

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity main = openMeTab("13800000602");
		int[] ids = { R.id.imageButton_setting, R.id.relativeLayout_me_detail, R.id.ll_cart, R.id.ll_order,
				R.id.ll_favorites, R.id.ll_me_forum, R.id.ll_coupon, R.id.ll_spider_coin, R.id.ll_wallet,
				R.id.ll_suggest, R.id.linearLayout_my_car_friend, R.id.linearLayout_about_us,
				R.id.imageView_mingpian_arrow, R.id.ll_two_code };
		// Runs parallel to ids: entry i must start screens[i], so both arrays keep the same order
		// and length.
		Class<?>[] screens = { SettingActivity.class, MeDetailActivity.class, CartActivity.class,
				OrderActivity.class, FavoritesActivity.class, MeForumActivity.class, CouponActivity.class,
				SpiderCoinActivity.class, WalletActivity.class, SuggestActivity.class, MyCarFriendActivity.class,
				AboutUsActivity.class, CarCardActivity.class, TwoCodeActivity.class };
		Intent next = null;
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			next = started(main, screens[i]);
			if (ids[i] == R.id.imageView_mingpian_arrow) {
				assertEquals("mefragment", next.getStringExtra("from"));
			}
		}
		// After the loop, next holds the last entry's intent, the one for TwoCodeActivity, which
		// must carry the loaded nickname.
		assertEquals("user0602", next.getStringExtra("nikename"));
	}
}
