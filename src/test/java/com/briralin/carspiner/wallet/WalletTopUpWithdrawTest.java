/*
 * Checks the wallet's money screens end to end. Top-up only names the default card and then
 * refuses. Withdrawal needs a chosen card, refuses more than the balance, and shows the lowered
 * balance on the wallet once it resumes. Money comes from ShopApi.deposit and cards from
 * WalletScreens.addCard, both called on the server before the screens open.
 */
package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.wallet.WalletScreens.ICBC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.BindCardActivity;
import com.briralin.carspiner.ui.InpourActivity;
import com.briralin.carspiner.ui.OutpourActivity;
import com.briralin.carspiner.ui.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class WalletTopUpWithdrawTest {

	@Test
	public void topUpOffersTheDefaultCardButIsNotOpen() {
		String token = signIn("13800060006");
		WalletScreens.addCard(token, ICBC);
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.textView_inpour).performClick();
		InpourActivity inpour = next(wallet, InpourActivity.class);
		// The card is shown by its bank name and the last four digits of ICBC,
		// 6222021234567890128, hence 尾号0128.
		assertEquals("中国工商银行（尾号0128）", text(inpour, R.id.textView_weibangding_is));
		type(inpour, R.id.editText, "50");
		inpour.findViewById(R.id.button).performClick();
		assertEquals("充值暂未开通", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withdrawsToACardBoundFromThere() {
		String token = signIn("13800060007");
		ShopApi.deposit(server(), token, 100);
		ActivityController<WalletActivity> wallet = WalletScreens.openWallet();
		// The deposit of 100 shows on the wallet as ￥100.
		assertEquals("￥100", text(wallet.get(), R.id.tv_wallet));
		wallet.get().findViewById(R.id.textView_outpour).performClick();
		OutpourActivity outpour = next(wallet.get(), OutpourActivity.class);
		outpour.findViewById(R.id.textView_bind).performClick();
		// The bind screen itself is not driven: its intent is taken, the card is bound through the
		// server, and the result goes back with code 300 and no data, after which the withdrawal
		// screen shows the card.
		Intent bind = shadowOf(outpour).getNextStartedActivity();
		assertEquals(BindCardActivity.class.getName(), bind.getComponent().getClassName());
		WalletScreens.addCard(token, ICBC); // what the bind screens do (WalletBankCardTest)
		shadowOf(outpour).receiveResult(bind, 300, null);
		waitFor(() -> text(outpour, R.id.textView_weibangding_is).equals("中国工商银行（尾号0128）"));

		type(outpour, R.id.editText, "200");
		outpour.findViewById(R.id.button).performClick();
		// 200 is more than the balance of 100, so the refusal shows as 余额不足 and the screen stays
		// open.
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		type(outpour, R.id.editText, "30");
		outpour.findViewById(R.id.button).performClick();
		waitFor(outpour::isFinishing);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		wallet.pause().resume();
		// 30 withdrawn from 100 leaves 70, which the wallet shows after a pause and resume.
		waitFor(() -> text(wallet.get(), R.id.tv_wallet).equals("￥70"));
	}

	@Test
	public void withoutADefaultCardTheWithdrawalWaitsForACardToBePicked() {
		String token = signIn("13800062005");
		ShopApi.deposit(server(), token, 100);
		WalletScreens.addCard(token, ICBC);
		String me = server().store.user(token).getString("id");
		// Every card of this user is rewritten before the wallet opens, so that none counts as the
		// default.
		for (JSONObject card : server().store.table("bankCards")) {
			if (me.equals(card.getString("userId"))) {
				card.put("defBankCard", "2"); // as when the default card was dropped elsewhere
			}
		}
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.textView_outpour).performClick();
		OutpourActivity outpour = next(wallet, OutpourActivity.class);
		type(outpour, R.id.editText, "30");
		outpour.findViewById(R.id.button).performClick();
		// With no card chosen, tapping withdraw keeps the screen open.
		assertFalse(outpour.isFinishing());

		outpour.findViewById(R.id.relativeLayout_have_card).performClick();
		// The dialog lists the user's cards, and row 0 is the only one, the ICBC card.
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
		assertEquals("中国工商银行（尾号0128）", text(outpour, R.id.textView_weibangding_is));
		outpour.findViewById(R.id.button).performClick();
		waitFor(outpour::isFinishing);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
	}
}
