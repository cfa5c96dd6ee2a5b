/*
 * Helpers the forum tests share. Static methods act as other users through TestSupport.call to put
 * topics, follows and car requests on the server, or reach straight into the StubServer's store
 * and routes. Others read a list's rows, tap the visible pop-up menu and answer a gallery pick.
 * picked() registers the Gallery provider under the authority "media" and returns a content URI
 * that carries the written file's path, so when the app queries that URI, Gallery hands the path
 * back in the _data column.
 */
package com.briralin.carspiner.forum;

import static com.briralin.carspiner.TestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briralin.carspiner.R;
import com.briralin.carspiner.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Steps the forum tests share: other users' calls that set a scene, a list's texts, the pop-up menu, the gallery. */
final class Forum {

	/** A picture as the app uploads one: a 1x1 PNG in base64. */
	static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC";

	/** Posts a topic ("0" post, "1" question) with the given number of pictures, as the token's user. */
	static void post(String token, String title, String type, int pictures) {
		// Builds a JSON array of n copies: n-1 entries with a trailing comma, then the last one,
		// so 2 gives ["P","P"]; zero is handled apart because repeat(-1) throws.
		String codes = pictures == 0 ? "[]" : "[" + ("\"" + PICTURE + "\",").repeat(pictures - 1) + "\"" + PICTURE + "\"]";
		// One ".png" per picture, so types always has as many entries as codes.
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
		// repeat(4) plus a final entry makes five photos, matched by five "png" types, written
		// here without a dot.
		call("userCarApp/carApprove", "tokenContent", token, "vehicleType.id", brandId, "carNumber", plate,
				"phone", "13700000000", "baseCode", "[" + ("\"" + PICTURE + "\",").repeat(4) + "\"" + PICTURE + "\"]",
				"type", "[" + "\"png\",".repeat(4) + "\"png\"]");
	}

	/** The back office's review, which no screen of the app does: every car waiting for it is certified. */
	static void certifyCars() {
		// The rows are changed while holding the store's monitor, and every row is set to "2"
		// whatever its status was.
		synchronized (server().store) {
			for (JSONObject car : server().store.table("userCars")) {
				car.put("status", "2");
			}
		}
	}

	/**
	 * Has the stand-in page that endpoint's rows by size (as a server with more rows than a page holds)
	 * and note each page asked for in pages, until the returned Runnable is run.
	 */
	static Runnable pagedBy(String path, int size, List<String> pages) {
		// The route already registered for the path is read from StubServer's private routes map
		// by reflection, so the wrapper can pass requests on to it; a path with no route leaves
		// own null.
		StubServer.Api own = TestSupport.<Map<String, StubServer.Api>>field(server(), "routes").get(path);
		return answer(path, req -> {
			// The page number is recorded as the app asked for it, and only then is pageSize
			// forced, so with size 1 page 3 returns the third row.
			pages.add(req.get("pageNum"));
			req.params.put("pageSize", String.valueOf(size));
			// The original handler still builds the reply; the Runnable from answer puts that
			// handler back on the path.
			return own.call(req);
		});
	}

	/** The texts of one view in every row of a list. */
	static List<String> texts(AbsListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			texts.add(text(list, i, id));
		}
		return texts;
	}

	/** The distance a row shows, in metres. */
	static int metres(ListView list, int row) {
		// Drops every "m" and parses the rest, so "350m" gives 350; text with decimals or other
		// units throws NumberFormatException.
		return Integer.parseInt(text(list, row, R.id.textView_distance).replace("m", ""));
	}

	/** Taps an entry of the pop-up menu on show. */
	static void menu(int position) {
		// performItemClick returns false when the click is not handled, which fails the assertion.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position));
	}

	/** Answers the system gallery's pick with a new picture file, as the media store lists it. */
	static Intent picked() {
		Robolectric.setupContentProvider(Gallery.class, "media");
		// nanoTime makes each call write its own file.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a real 8x8 PNG, so code that decodes the picked file finds an image.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The whole path is encoded into one last segment, and Gallery.query gets it back with
		// getLastPathSegment, which decodes it.
		return new Intent().setData(Uri.parse("content://media/external/images/media/" + Uri.encode(file.getPath())));
	}

	/** The media store of the device: a picked picture's row, its file path in the DATA column (not the first). */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The path sits in the third column, so code reading column 0 gets the id, not the
			// path.
			MatrixCursor row = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
			String path = uri.getLastPathSegment();
			// Every query gets one row built from the URI alone; projection, selection and sort
			// are ignored.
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
