/*
 * Helpers for Robolectric tests. They start the StubServer once and can swap its route handlers.
 * They call it over HTTP as another client, and sign a user in and store the token as the app
 * does. They build screens, follow the Intents those screens start, and read or drive lists, text
 * fields, pull-to-refresh views, toasts and dialogs. Replies reach the app asynchronously, so
 * every check that depends on one goes through waitFor, which keeps running the main looper until
 * the condition holds.
 */
package com.briralin.carspiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Test helpers: the in-process stand-in server, waiting for the app's replies, and reading and driving the screens. */
public class TestSupport {

	public static StubServer server() {
		return StubServer.startOnce();
	}

	/**
	 * Has the stand-in answer path with api instead (a failure, an empty page) until the returned
	 * Runnable is run, which puts the stand-in's own endpoint back.
	 */
	public static Runnable answer(String path, StubServer.Api api) {
		// routes is the server's own map, so the swap applies to every later request until the
		// Runnable puts back the endpoint that put returned.
		Map<String, StubServer.Api> routes = field(server(), "routes");
		StubServer.Api own = routes.put(path, api);
		return () -> routes.put(path, own);
	}

	/** xUtils reuses a GET reply for 100 ms (HttpXutils): a person's next tap comes later than that. */
	public static void pause() {
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs the callbacks that background replies have posted to the main thread
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// The failure message includes the latest toast text, or null if no toast was
				// shown.
				fail("condition not met in time (latest toast: " + ShadowToast.getTextOfLatestToast() + ")");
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
		String[] login = { "phone", phone, "password", "123456", "longinMark", "1" };
		JSONObject reply = call("userApp/login", login);
		// A message of "0" from login sends the phone through the code and register calls before
		// logging in again.
		if ("0".equals(reply.getString("message"))) {
			call("userApp/getCode", "phone", phone);
			// The SMS code is read straight from the server's store rather than from any reply.
			String code = server().store.codes.get(phone);
			// The nickname takes the phone from index 7 on: "13800001234" gives "user1234", and a
			// phone shorter than 7 characters throws.
			call("userApp/register", "nickName", "user" + phone.substring(7), "phone", phone, "code", code,
					"password", "123456");
			reply = call("userApp/login", login);
		}
		String token = reply.getString("tokenContent");
		// Stored under the same preferences key that readTokenContent uses, so the app reads this
		// token afterwards.
		Util.writeTokenContent(RuntimeEnvironment.getApplication(), token);
		return token;
	}

	/** Calls the stand-in with the given query parameters, as another device or user would; returns its JSON reply. */
	public static JSONObject call(String path, String... keysAndValues) {
		// Starts the server first if no test has started it yet.
		server();
		StringBuilder url = new StringBuilder("http://server.example:8089/").append(path).append('?');
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
		// call("a", "k", "x y") requests .../a?k=x+y&, and the trailing & is left in place.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			url.append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8)).append('&');
		}
		try (InputStream in = new URL(url.toString()).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's main screen, on its Home tab. */
	public static MainActivity main() {
		// setup takes the screen through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The main screen on its Me tab. */
	public static MainActivity meTab() {
		MainActivity main = main();
		main.findViewById(R.id.linearFive).performClick();
		return main;
	}

	/** The launcher's welcome screen, once it has started the next screen. */
	public static WelcomeActivity welcome() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitForNext(welcome);
		return welcome;
	}

	/** Waits until from has started another screen (when a reply has come). */
	public static void waitForNext(Activity from) {
		// peek leaves the Intent queued, so started can still take it afterwards.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	/** The app as its launcher starts it: the welcome screen takes the location, then opens MainActivity. */
	public static MainActivity launch() {
		return next(welcome(), MainActivity.class);
	}

	/** The Intent that from has just started, checked to be for cls. */
	public static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the Intent from the queue, so each call returns the next
		// one started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that from has just started, checked to be cls, then created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return nextController(from, cls).get();
	}

	/** The same, as its controller (to pause and resume the screen later). */
	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
		// The new screen is built with the started Intent, so its extras reach it as they would on
		// a device.
		return Robolectric.buildActivity(cls, started(from, cls)).setup();
	}

	/** Hands the finished child's result to the screen that started it for a result. */
	public static void result(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// Robolectric matches the child's Intent to the parent's startActivityForResult call to
		// find the request code for onActivityResult.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** The fragment of that class in the activity, looked for through the nested fragment managers. */
	public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		return find(activity.getSupportFragmentManager(), type);
	}

	private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		// Searches depth first, a parent before its children. The first match wins, and null means
		// there is none anywhere.
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			T inner = find(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** A private field of a screen or view (lists a screen builds in code, a pull view's listeners). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object screen, String name) {
		// Walks up the class chain, so a field in a subclass hides a same-named one in a
		// superclass. If no class has the field, it throws IllegalArgumentException with the name.
		for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(screen);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The list inside the pull-to-refresh list that a screen keeps in that field. */
	public static ListView list(Object screen, String name) {
		return ((PullToRefreshListView) field(screen, name)).getRefreshableView();
	}

	/** The list's own rows, without the pull-to-refresh header and footer; null before any reply. */
	public static ListAdapter rows(AbsListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, and
		// this returns the inner adapter.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static int count(AbsListView list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/** A row's view as the list draws it, counted without the list's headers. */
	public static View row(AbsListView list, int row) {
		// A null convertView makes the adapter build a fresh row view on each call.
		return rows(list).getView(row, null, list);
	}

	/** The text a row shows in one of its views. */
	public static String text(AbsListView list, int row, int id) {
		return text(row(list, row), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Taps a row, counted without the list's headers, handing the listener the row's view. */
	public static void tap(AbsListView list, int row) {
		ListAdapter a = list.getAdapter();
		// The click position counts headers, so with one header, row 0 is position 1.
		int position = row + (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0);
		list.performItemClick(row(list, row), position, list.getItemIdAtPosition(position));
	}

	/**
	 * Setting the text fires the field's TextWatchers, as typing would.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A pull from the top edge let go past the threshold: the library's refreshing state, then its listener. */
	public static void pullDown(PullToRefreshBase<?> view) {
		pull(view, false);
	}

	/** The same from the bottom edge, which asks for the next page. */
	public static void pullUp(PullToRefreshBase<?> view) {
		pull(view, true);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void pull(PullToRefreshBase view, boolean fromEnd) {
		// Puts the view into its refreshing state without scrolling, as a real pull would leave
		// it, before the listener is called by hand.
		view.setRefreshing(false);
		PullToRefreshBase.OnRefreshListener one = field(view, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2 two = field(view, "mOnRefreshListener2");
		// A single OnRefreshListener takes precedence and gets both directions. Otherwise fromEnd
		// picks the OnRefreshListener2 method, and with neither listener set nothing happens.
		if (one != null) {
			one.onRefresh(view);
		} else if (two != null && fromEnd) {
			two.onPullUpToRefresh(view);
		} else if (two != null) {
			two.onPullDownToRefresh(view);
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text (a later toast may already cover it). */
	public static void waitToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
		// Clears the recorded toasts, so a later wait for the same text needs a new toast.
		ShadowToast.reset();
	}

	/** Confirms the dialog on show (dialog_style_one). */
	public static void confirm() {
		// textView_positive is both the view the dialog is waited for by and the view that is
		// clicked.
		shownDialogWith(R.id.textView_positive).findViewById(R.id.textView_positive).performClick();
	}

	/** The dialog on show once it holds that view (dialogs open when the screen's handler runs). */
	public static Dialog shownDialogWith(int id) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The latest dialog must be showing and contain the view, so an earlier, closed dialog
			// does not count.
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		return ShadowDialog.getLatestDialog();
	}
}
