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

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AddCardActivity;
import com.briralin.carspiner.ui.BankCardActivity;
import com.briralin.carspiner.ui.BindCardActivity;
import com.briralin.carspiner.ui.BindCardActivityDelete;
import com.briralin.carspiner.ui.BindCardSecActivity;
import com.briralin.carspiner.ui.BindCardThrActivity;
import com.briralin.carspiner.ui.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletBankCardTest {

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
		assertEquals(View.GONE, card(cards, 1).findViewById(R.id.textView_moren).getVisibility());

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
		type(bind, R.id.et_card_num, ICBC.substring(0, 18) + "9");
		bind.findViewById(R.id.button).performClick();
		assertEquals("银行卡卡号不对！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(bind).getNextStartedActivity());
		type(bind, R.id.et_card_num, ICBC);
		bind.findViewById(R.id.button).performClick();

		BindCardSecActivity sec = next(bind, BindCardSecActivity.class);
		waitFor(() -> text(sec, R.id.tv_card).equals("中国工商银行  牡丹灵通卡"));
		type(sec, R.id.tv_phone, phone);
		sec.findViewById(R.id.button).performClick();

		BindCardThrActivity thr = next(sec, BindCardThrActivity.class);
		String code = WalletScreens.code(phone);
		type(thr, R.id.editText_code, "0" + code);
		thr.findViewById(R.id.button).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(thr, R.id.editText_code, code);
		thr.findViewById(R.id.button).performClick();
		waitFor(thr::isFinishing);
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		result(sec, thr);
		result(bind, sec);
		assertTrue(bind.isFinishing());

		cards.pause().resume();
		waitFor(() -> text(cards.get(), R.id.textView_count).equals("1"));
		assertEquals("中国工商银行", text(card(cards.get(), 0), R.id.textView_bank_name));
		assertEquals("牡丹灵通卡", text(card(cards.get(), 0), R.id.textView_type));
	}

	@Test
	public void oldCardScreensAddLinkOpensTheBindFlow() {
		BindCardActivityDelete old = Robolectric.buildActivity(BindCardActivityDelete.class).setup().get();
		old.findViewById(R.id.textView_add).performClick();
		AddCardActivity add = next(old, AddCardActivity.class);
		type(add, R.id.et_name, "张三");
		type(add, R.id.et_card_num, ICBC);
		add.findViewById(R.id.button).performClick();
		Intent step2 = shadowOf(add).getNextStartedActivity();
		assertEquals(BindCardSecActivity.class.getName(), step2.getComponent().getClassName());
		assertEquals(ICBC, step2.getStringExtra("cardnum"));
	}
}
