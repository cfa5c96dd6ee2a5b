package com.briralin.carspiner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.TestSupport;
import com.briralin.carspiner.ui.WalletActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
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
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.linearFive).performClick();
		main.findViewById(R.id.ll_wallet).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WalletActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup();
		TestSupport.waitFor(() -> text(wallet.get(), R.id.textView_hint).length() > 0 && cards(wallet.get()) != null);
		return wallet;
	}

	private static Object cards(WalletActivity wallet) {
		try {
			Field datas = WalletActivity.class.getDeclaredField("datas");
			datas.setAccessible(true);
			return datas.get(wallet);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen that from has just started, checked to be cls, then created and shown. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Hands the finished child's result to the screen that started it. */
	static void result(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types into the screen's six-digit password box. */
	static void typePassword(Activity activity, String pwd) {
		type(activity, R.id.sdk2_pwd_edit_simple, pwd);
	}

	/** The SMS code the stand-in sent to phone, once it has. */
	static String code(String phone) {
		TestSupport.waitFor(() -> TestSupport.server().store.codes.containsKey(phone));
		return TestSupport.server().store.codes.get(phone);
	}

	/** Set-up: binds a card to the user as the bind screens do (card type lookup, then addBankCard). */
	static void addCard(String token, String cardNum) {
		JSONObject info = get("walletApp/getBankCardType?cardNum=" + cardNum).getJSONObject("bankCardInfo");
		get("walletApp/addBankCard?tokenContent=" + token + "&cardNum=" + cardNum + "&personName=" + enc("张三")
				+ "&bankName=" + enc(info.getString("bankname")) + "&bankInfo=" + enc(info.getString("cardname")));
	}

	/** A GET to the stand-in, as another device of the user would send it. */
	static JSONObject get(String pathAndQuery) {
		TestSupport.server();
		try (InputStream in = new URL("http://server.example:8089/" + pathAndQuery).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
