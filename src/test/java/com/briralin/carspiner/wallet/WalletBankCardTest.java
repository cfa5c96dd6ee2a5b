package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.waitFor;
import static com.briralin.carspiner.wallet.WalletScreens.ABC;
import static com.briralin.carspiner.wallet.WalletScreens.ICBC;
import static com.briralin.carspiner.wallet.WalletScreens.next;
import static com.briralin.carspiner.wallet.WalletScreens.text;
import static com.briralin.carspiner.wallet.WalletScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.TestSupport;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletBankCardTest {

	private static View row(BankCardActivity cards, int position) {
		ListView list = (ListView) cards.findViewById(R.id.listView);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void makesAnotherCardTheDefault() {
		String token = TestSupport.signIn("13800060002");
		WalletScreens.addCard(token, ICBC);
		WalletScreens.addCard(token, ABC);
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.relativeLayout_band_card).performClick();
		BankCardActivity cards = next(wallet, BankCardActivity.class).get();
		assertEquals("2", text(cards, R.id.textView_count));
		assertEquals("中国农业银行", text(row(cards, 1), R.id.textView_bank_name));
		assertEquals("**** **** **** 0128", text(row(cards, 1), R.id.textView_card_num));
		assertEquals(View.GONE, row(cards, 1).findViewById(R.id.textView_moren).getVisibility());

		((ListView) cards.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_positive).performClick();
		waitFor(() -> row(cards, 1).findViewById(R.id.textView_moren).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(cards, 0).findViewById(R.id.textView_moren).getVisibility());
	}

	@Test
	public void bindsACardAfterAWrongSmsCode() {
		String phone = "13800060003";
		System.err.println("T1 " + System.currentTimeMillis());
		TestSupport.signIn(phone);
		System.err.println("T2 " + System.currentTimeMillis());
		WalletActivity wallet = WalletScreens.openWallet().get();
		System.err.println("T3 " + System.currentTimeMillis());
		wallet.findViewById(R.id.relativeLayout_band_card).performClick();
		System.err.println("T4 " + System.currentTimeMillis());
		ActivityController<BankCardActivity> cards = next(wallet, BankCardActivity.class);
		System.err.println("T5 " + System.currentTimeMillis());
		cards.get().findViewById(R.id.relativeLayout_add).performClick();
		System.err.println("T6 " + System.currentTimeMillis());
		BindCardActivity bind = next(cards.get(), BindCardActivity.class).get();
		System.err.println("T7 " + System.currentTimeMillis());
		type(bind, R.id.et_name, "张三");
		System.err.println("T8 " + System.currentTimeMillis());
		type(bind, R.id.et_card_num, ICBC);
		System.err.println("T9 " + System.currentTimeMillis());
		bind.findViewById(R.id.button).performClick();
		System.err.println("T10 " + System.currentTimeMillis());

		BindCardSecActivity sec = next(bind, BindCardSecActivity.class).get();
		System.err.println("T11 " + System.currentTimeMillis());
		waitFor(() -> text(sec, R.id.tv_card).equals("中国工商银行  牡丹灵通卡"));
		System.err.println("T12 " + System.currentTimeMillis());
		type(sec, R.id.tv_phone, phone);
		System.err.println("T13 " + System.currentTimeMillis());
		sec.findViewById(R.id.button).performClick();
		System.err.println("T14 " + System.currentTimeMillis());

		BindCardThrActivity thr = next(sec, BindCardThrActivity.class).get();
		System.err.println("T15 " + System.currentTimeMillis());
		String code = WalletScreens.code(phone);
		System.err.println("T16 " + System.currentTimeMillis());
		type(thr, R.id.editText_code, "0" + code);
		System.err.println("T17 " + System.currentTimeMillis());
		thr.findViewById(R.id.button).performClick();
		System.err.println("T18 " + System.currentTimeMillis());
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		System.err.println("T19 " + System.currentTimeMillis());
		type(thr, R.id.editText_code, code);
		System.err.println("T20 " + System.currentTimeMillis());
		thr.findViewById(R.id.button).performClick();
		System.err.println("T21 " + System.currentTimeMillis());
		waitFor(thr::isFinishing);
		System.err.println("T22 " + System.currentTimeMillis());
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		System.err.println("T23 " + System.currentTimeMillis());
		WalletScreens.result(sec, thr);
		System.err.println("T24 " + System.currentTimeMillis());
		WalletScreens.result(bind, sec);
		System.err.println("T25 " + System.currentTimeMillis());
		assertTrue(bind.isFinishing());
		System.err.println("T26 " + System.currentTimeMillis());

		cards.pause().resume();
		System.err.println("T27 " + System.currentTimeMillis());
		waitFor(() -> text(cards.get(), R.id.textView_count).equals("1"));
		System.err.println("T28 " + System.currentTimeMillis());
		assertEquals("中国工商银行", text(row(cards.get(), 0), R.id.textView_bank_name));
		System.err.println("T29 " + System.currentTimeMillis());
		assertEquals("牡丹灵通卡", text(row(cards.get(), 0), R.id.textView_type));
		System.err.println("T30 " + System.currentTimeMillis());
	}

	@Test
	public void oldCardScreensAddLinkOpensTheBindFlow() {
		BindCardActivityDelete old = Robolectric.buildActivity(BindCardActivityDelete.class).setup().get();
		old.findViewById(R.id.textView_add).performClick();
		AddCardActivity add = next(old, AddCardActivity.class).get();
		type(add, R.id.et_name, "张三");
		type(add, R.id.et_card_num, ICBC);
		add.findViewById(R.id.button).performClick();
		Intent step2 = shadowOf(add).getNextStartedActivity();
		assertEquals(BindCardSecActivity.class.getName(), step2.getComponent().getClassName());
		assertEquals(ICBC, step2.getStringExtra("cardnum"));
	}
}
