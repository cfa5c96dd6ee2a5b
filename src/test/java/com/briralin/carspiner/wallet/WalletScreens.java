/*
 * Shared steps of the wallet tests, run against the server the tests sign in to. openWallet walks
 * from the Me tab into WalletActivity and returns only once its data has loaded, so callers can
 * read the screen straight away. addCard binds cards through the server's endpoints as set-up
 * before any screen opens.
 */
package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.*;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.WalletActivity;

import org.robolectric.android.controller.ActivityController;

/** Steps the wallet tests share. */
class WalletScreens {
	/** Two 19-digit card numbers that pass the bind screen's check, of two seeded banks. */
	static final String ICBC = "6222021234567890128", ABC = "6228481234567890128";

	/**
	 * The wallet as the user opens it: the Me tab of MainActivity, then its wallet entry; returned once
	 * the pay-password state and the card list have arrived (an empty list shows nothing new on screen).
	 */
	static ActivityController<WalletActivity> openWallet() {
		MainActivity main = meTab();
		main.findViewById(R.id.ll_wallet).performClick();
		ActivityController<WalletActivity> wallet = nextController(main, WalletActivity.class);
		waitFor(() -> text(wallet.get(), R.id.textView_hint).length() > 0 && field(wallet.get(), "datas") != null);
		return wallet;
	}

	/** Types into the screen's six-digit password box. */
	static void typePassword(Activity activity, String pwd) {
		type(activity, R.id.sdk2_pwd_edit_simple, pwd);
	}

	/** The SMS code the stand-in sent to phone, once it has. */
	static String code(String phone) {
		// Blocks until the server has recorded a code for this phone, so the screen's code request
		// must already be under way when this is called.
		waitFor(() -> server().store.codes.containsKey(phone));
		return server().store.codes.get(phone);
	}

	/** Set-up: binds a card to the user as the bind screens do (card type lookup, then addBankCard). */
	static void addCard(String token, String cardNum) {
		// getBankCardType must come first: its bankname and cardname are passed on as bankName and
		// bankInfo, with the fixed holder name 张三.
		JSONObject info = call("walletApp/getBankCardType", "cardNum", cardNum).getJSONObject("bankCardInfo");
		call("walletApp/addBankCard", "tokenContent", token, "cardNum", cardNum, "personName", "张三",
				"bankName", info.getString("bankname"), "bankInfo", info.getString("cardname"));
	}
}
