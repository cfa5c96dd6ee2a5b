/*
 * Exercises the bank-card screens reached from the wallet: changing the default card, the
 * three-step binding flow with its error toasts, how the wallet's entries behave before the wallet
 * data has loaded, and the add link of the older card screen. Cards are usually set up with
 * WalletScreens.addCard before the wallet opens. In the binding test the earlier screens are kept
 * alive and the later ones hand back their results with result, so each screen's finishing can be
 * checked in order.
 */
package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.wallet.WalletScreens.ABC;
import static com.briralin.carspiner.wallet.WalletScreens.ICBC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AddCardActivity;
import com.briralin.carspiner.ui.BankCardActivity;
import com.briralin.carspiner.ui.BindCardActivity;
import com.briralin.carspiner.ui.BindCardActivityDelete;
import com.briralin.carspiner.ui.BindCardSecActivity;
import com.briralin.carspiner.ui.BindCardThrActivity;
import com.briralin.carspiner.ui.OutpourActivity;
import com.briralin.carspiner.ui.WalletActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletBankCardTest {

	/**
	 * Returns the row view of the card at that position in the card list.
	 */
	private static View card(BankCardActivity cards, int position) {
		return row((ListView) cards.findViewById(R.id.listView), position);
	}

	@Test
	public void makesAnotherCardTheDefault() {
		String token = signIn("13800060002");
		WalletScreens.addCard(token, ICBC);
		WalletScreens.addCard(token, ABC);
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.relativeLayout_band_card).performClick();
		BankCardActivity cards = next(wallet, BankCardActivity.class);
		assertEquals("2", text(cards, R.id.textView_count));
		assertEquals("中国农业银行", text(card(cards, 1), R.id.textView_bank_name));
		assertEquals("**** **** **** 0128", text(card(cards, 1), R.id.textView_card_num));
		// textView_moren marks the default card. The first card added stays the default, so the
		// second row's mark is hidden.
		assertEquals(View.GONE, card(cards, 1).findViewById(R.id.textView_moren).getVisibility());

		// Tapping a card and confirming makes it the default. The wait then needs the mark to
		// move, shown on row 1 and hidden on row 0.
		tap((ListView) cards.findViewById(R.id.listView), 1);
		confirm();
		waitFor(() -> card(cards, 1).findViewById(R.id.textView_moren).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, card(cards, 0).findViewById(R.id.textView_moren).getVisibility());
	}

	@Test
	public void bindsACardAfterAWrongCardNumberAndSmsCode() {
		String phone = "13800060003";
		signIn(phone);
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.relativeLayout_band_card).performClick();
		ActivityController<BankCardActivity> cards = nextController(wallet, BankCardActivity.class);
		cards.get().findViewById(R.id.relativeLayout_add).performClick();
		BindCardActivity bind = next(cards.get(), BindCardActivity.class);
		type(bind, R.id.et_name, "张三");
		// Keeps the first 18 characters of a valid number and sets the last to 9. The button then
		// toasts and starts nothing, so the check happens on this screen.
		type(bind, R.id.et_card_num, ICBC.substring(0, 18) + "9");
		bind.findViewById(R.id.button).performClick();
		assertEquals("银行卡卡号不对！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(bind).getNextStartedActivity());
		// a card of a bank the lookup doesn't know: no bank to pass on
		type(bind, R.id.et_card_num, "6212261234567890128");
		bind.findViewById(R.id.button).performClick();
		BindCardSecActivity unknown = next(bind, BindCardSecActivity.class);
		type(unknown, R.id.tv_phone, phone);
		unknown.findViewById(R.id.button).performClick();
		assertEquals("未能识别银行卡", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(unknown).getNextStartedActivity());
		// Retypes on the first screen, which is still open because the second screen never
		// finished it.
		type(bind, R.id.et_card_num, ICBC);
		bind.findViewById(R.id.button).performClick();

		BindCardSecActivity sec = next(bind, BindCardSecActivity.class);
		// The bank and card type arrive asynchronously, so the test waits for the whole text,
		// which has two spaces between the bank and the card type.
		waitFor(() -> text(sec, R.id.tv_card).equals("中国工商银行  牡丹灵通卡"));
		type(sec, R.id.tv_phone, phone);
		sec.findViewById(R.id.button).performClick();

		BindCardThrActivity thr = next(sec, BindCardThrActivity.class);
		String code = WalletScreens.code(phone);
		// Prefixing 0 gives a code one digit too long that cannot match, so the server rejects it.
		type(thr, R.id.editText_code, "0" + code);
		thr.findViewById(R.id.button).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(thr, R.id.editText_code, code);
		thr.findViewById(R.id.button).performClick();
		waitFor(thr::isFinishing);
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		// Passes the result back step by step, third screen to second, then second to first. Only
		// then does the first screen finish.
		result(sec, thr);
		result(bind, sec);
		assertTrue(bind.isFinishing());

		// Pausing and resuming the card list reloads it, which is how the newly bound card
		// appears.
		cards.pause().resume();
		waitFor(() -> text(cards.get(), R.id.textView_count).equals("1"));
		assertEquals("中国工商银行", text(card(cards.get(), 0), R.id.textView_bank_name));
		assertEquals("牡丹灵通卡", text(card(cards.get(), 0), R.id.textView_type));
	}

	@Test
	public void cardAndWithdrawEntriesOpenSafelyBeforeTheWalletHasArrived() {
		signIn("13800062004");
		MainActivity main = meTab();
		AtomicBoolean asked = new AtomicBoolean();
		// The first wallet request fails, so the screen is left without its wallet data.
		Runnable back = answer("walletApp/getWallet", req -> {
			asked.set(true);
			throw new IllegalStateException("down");
		});
		main.findViewById(R.id.ll_wallet).performClick();
		ActivityController<WalletActivity> wallet = nextController(main, WalletActivity.class);
		waitFor(asked::get);
		back.run();
		wallet.get().findViewById(R.id.relativeLayout_band_card).performClick();
		// Without wallet data the card entry starts nothing, while the withdraw entry still opens
		// and shows its no-card view.
		assertEquals(null, shadowOf(wallet.get()).getNextStartedActivity());
		wallet.get().findViewById(R.id.textView_outpour).performClick();
		OutpourActivity outpour = next(wallet.get(), OutpourActivity.class);
		assertEquals(View.VISIBLE, outpour.findViewById(R.id.relativeLayout_none_card).getVisibility());

		wallet.pause().resume();
		// Reads the datas field by reflection to see that the reload after resume has brought the
		// wallet data, which the card entry then needs to open BankCardActivity.
		waitFor(() -> field(wallet.get(), "datas") != null);
		wallet.get().findViewById(R.id.relativeLayout_band_card).performClick();
		next(wallet.get(), BankCardActivity.class);
	}

	@Test
	public void oldCardScreensAddLinkOpensTheBindFlow() {
		// The old screen is built on its own, without signing in, because only its add link is
		// exercised.
		BindCardActivityDelete old = Robolectric.buildActivity(BindCardActivityDelete.class).setup().get();
		old.findViewById(R.id.textView_add).performClick();
		AddCardActivity add = next(old, AddCardActivity.class);
		type(add, R.id.et_name, "张三");
		type(add, R.id.et_card_num, ICBC);
		add.findViewById(R.id.button).performClick();
		// The add screen goes to the second binding step directly, passing the typed card number
		// as the cardnum extra.
		Intent step2 = shadowOf(add).getNextStartedActivity();
		assertEquals(BindCardSecActivity.class.getName(), step2.getComponent().getClassName());
		assertEquals(ICBC, step2.getStringExtra("cardnum"));
	}
}
