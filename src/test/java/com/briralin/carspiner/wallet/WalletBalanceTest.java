/*
 * Opens the wallet for a user with a deposit of 100 and one bound card, and checks the balance,
 * the card count and the unset pay-password hint.
 */
package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.wallet.WalletScreens.ICBC;
import static org.junit.Assert.assertEquals;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class WalletBalanceTest {

	@Test
	public void showsMyBalanceCardCountAndPasswordState() {
		String token = signIn("13800060001");
		ShopApi.deposit(server(), token, 100);
		WalletScreens.addCard(token, ICBC);
		WalletActivity wallet = WalletScreens.openWallet().get();
		waitFor(() -> text(wallet, R.id.tv_num).equals("1张"));
		assertEquals("￥100", text(wallet, R.id.tv_wallet));
		// No pay password was set for this user, so the hint offers to set one.
		assertEquals("设置支付密码", text(wallet, R.id.textView_hint));
	}
}
