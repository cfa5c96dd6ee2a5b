package stubserver;

/*
 * The stand-in server's in-memory state: the seeded catalogue (stubs/seed.json, read-only by convention)
 * and the tables that the calls themselves fill (users, tokens, codes, carts, orders, ...).
 */

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
	public final JSONObject seed;
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	/** SMS codes sent by getCode, by phone: a test reads them as a user reads the SMS. */
	public final Map<String, String> codes = new HashMap<>();
	/** Signed-in tokens: tokenContent -> user id. */
	public final Map<String, Integer> tokens = new HashMap<>();
	/** Uploaded pictures and drawn QR codes: their bytes by the path that the replies name. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private int nextId = 1000;

	Store(JSONObject seed) {
		this.seed = seed;
	}

	/** A seeded list, e.g. seed("shops"); empty when the seed has none. */
	public JSONArray seed(String name) {
		JSONArray list = seed.getJSONArray(name);
		return list == null ? new JSONArray() : list;
	}

	/** A table that the calls fill, created empty on first use. */
	public List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized int nextId() {
		return nextId++;
	}

	/** The row of a table or seeded list whose "id" is the given value, or null. */
	public static JSONObject byId(List<?> rows, Object id) {
		if (id == null) {
			return null;
		}
		for (Object row : rows) {
			JSONObject r = (JSONObject) row;
			if (String.valueOf(id).equals(r.getString("id"))) {
				return r;
			}
		}
		return null;
	}

	/** Keeps the bytes of a picture uploaded as base64 under the path, and returns the path. */
	public String keep(String path, String base64) {
		// a '+' of base64 that the app puts raw into a query string arrives as a space
		files.put(path, Base64.getDecoder().decode(base64.replace(' ', '+')));
		return path;
	}

	/** The signed-in user of a token, or null when the token is unknown. */
	public JSONObject user(String token) {
		Integer id = token == null ? null : tokens.get(token);
		return id == null ? null : byId(table("users"), id);
	}
}
