package com.briralin.carspiner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers: the in-process stand-in server, and waiting for the app's replies from worker threads. */
public class TestSupport {

	public static StubServer server() {
		return StubServer.startOnce();
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Signs in as the app's user would: registers the phone when it is new (the SMS code read from the
	 * stand-in), logs in with password "123456", stores the token as the app does and returns it.
	 */
	public static String signIn(String phone) {
		String login = "phone=" + phone + "&password=123456&longinMark=1";
		JSONObject reply = call("userApp/login", login);
		if ("0".equals(reply.getString("message"))) {
			call("userApp/getCode", "phone=" + phone);
			String code = server().store.codes.get(phone);
			call("userApp/register", "nickName=user" + phone.substring(7) + "&phone=" + phone
					+ "&code=" + code + "&password=123456");
			reply = call("userApp/login", login);
		}
		String token = reply.getString("tokenContent");
		Util.writeTokenContent(RuntimeEnvironment.getApplication(), token);
		return token;
	}

	/** POSTs a form to the stand-in and returns its JSON reply. */
	private static JSONObject call(String path, String form) {
		server();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://server.example:8089/" + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
