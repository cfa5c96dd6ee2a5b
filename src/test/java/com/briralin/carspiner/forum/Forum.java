package com.briralin.carspiner.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.TestSupport;
import com.briralin.carspiner.WelcomeActivity;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the forum tests share: other users' calls that set a scene, and reading and driving the screens. */
final class Forum {

	/** Calls the stand-in as another user's app would, with the given query parameters. */
	static JSONObject call(String path, String... keysAndValues) {
		TestSupport.server();
		StringBuilder url = new StringBuilder("http://server.example:8089/").append(path).append('?');
		for (int i = 0; i < keysAndValues.length; i += 2) {
			url.append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8)).append('&');
		}
		return JSON.parseObject(HttpRequestUtils.httpConnect(url.toString()));
	}

	/** Posts a topic ("0" post, "1" question) with the given number of pictures, as the token's user. */
	static void post(String token, String title, String type, int pictures) {
		String codes = pictures == 0 ? "[]" : "[" + "\"aGk=\",".repeat(pictures - 1) + "\"aGk=\"]";
		String types = pictures == 0 ? "[]" : "[" + "\".png\",".repeat(pictures - 1) + "\".png\"]";
		call("topicApp/addTopic", "tokenContent", token, "title", title, "content", title + "的内容", "type", type,
				"baseCodes", codes, "types", types);
	}

	/** The id of the token's user, as the stand-in gives it. */
	static String id(String token) {
		return call("userApp/getUserById", "tokenContent", token).getJSONObject("user").getString("id");
	}

	/** Asks the stand-in for car certification with five placeholder photos, as the token's user. */
	static void applyForCar(String token, String brandId, String plate) {
		call("userCarApp/carApprove", "tokenContent", token, "vehicleType.id", brandId, "carNumber", plate,
				"phone", "13700000000", "baseCode", "[" + "\"aGk=\",".repeat(4) + "\"aGk=\"]",
				"type", "[" + "\"png\",".repeat(4) + "\"png\"]");
	}

	/** The back office's review, which no screen of the app does: every car waiting for it is certified. */
	static void certifyCars() {
		synchronized (TestSupport.server().store) {
			for (JSONObject car : TestSupport.server().store.table("userCars")) {
				car.put("status", "2");
			}
		}
	}

	/** A private field of a screen or view (lists a screen builds in code, a pull view's listeners). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object screen, String name) {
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

	/** The texts of one view in every row of a list. */
	static List<String> texts(AbsListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			texts.add(text(list, i, id));
		}
		return texts;
	}

	/** The fragment of that class in the activity, looked for through the nested fragment managers. */
	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		return find(activity.getSupportFragmentManager(), type);
	}

	private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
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

	/** The list's own rows, without the pull-to-refresh header and footer; null before any reply. */
	static ListAdapter rows(AbsListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(AbsListView list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/** The text a row shows in one of its views. */
	static String text(AbsListView list, int row, int id) {
		View view = rows(list).getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a row, counted without the list's headers. */
	static void tap(ListView list, int row) {
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	/** Taps an entry of the pop-up menu on show. */
	static void menu(int position) {
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position));
	}

	/** A pull from the top edge let go past the threshold: the library's refreshing state, then its listener. */
	static void pullDown(PullToRefreshBase<?> view) {
		pull(view, false);
	}

	/** The same from the bottom edge, which asks for the next page. */
	static void pullUp(PullToRefreshBase<?> view) {
		pull(view, true);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void pull(PullToRefreshBase view, boolean fromEnd) {
		view.setRefreshing(false);
		PullToRefreshBase.OnRefreshListener one = field(view, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2 two = field(view, "mOnRefreshListener2");
		if (one != null) {
			one.onRefresh(view);
		} else if (two != null && fromEnd) {
			two.onPullUpToRefresh(view);
		} else if (two != null) {
			two.onPullDownToRefresh(view);
		}
	}

	/** The app as its launcher starts it: the welcome screen takes the location, then opens MainActivity. */
	static MainActivity launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		return next(welcome, MainActivity.class);
	}

	/** The screen that from has just started, checked to be cls, then created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Answers the system gallery's pick with a new picture file, as the media store lists it. */
	static Intent picked() {
		Robolectric.setupContentProvider(Gallery.class, "media");
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Intent().setData(Uri.parse("content://media/external/images/media/" + Uri.encode(file.getPath())));
	}

	/** The media store of the device: a picked picture's row, its file path in the DATA column (not the first). */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor row = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
			String path = uri.getLastPathSegment();
			row.addRow(new Object[] { 1, new File(path).getName(), path });
			return row;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
