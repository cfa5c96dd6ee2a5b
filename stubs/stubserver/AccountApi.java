package stubserver;

/*
 * Stand-in for the account part of the app's own HTTP API (userApp/...: SMS codes, sign-up, login,
 * tokens, passwords, my profile, my QR code, feedback) and for topicApp/listVehicleTypes (the car
 * brands and their series, seeded as "vehicleBrands" in stubs/seed.json, and the hot ones: the HOT
 * series and brands with the most forum topics, a brand's series' topics counted for the brand).
 *
 * The "message" codes are those the app's screens read:
 *   getCode: 1 sent, 0 not sent.  forgetPassword: 0 unknown phone, 1 registered.
 *   register: 0 phone taken, 1 code expired (none sent or already used), 2 code wrong, 3 done.
 *   login: 0 unknown phone, 1 wrong password, 2 signed in (+ tokenContent).
 *   verification: 0 code expired, 1 code wrong, 2 right (+ tokenContent when the phone has a user).
 *   updatePassword: 1 changed, 0 refused (the phone has not passed verification).
 *   updateOldPassword: 0 not signed in, 1 old password wrong, 2 changed.
 *   judgeToken, exitLogin, getUserCode, feedBack: 0 not signed in, 1 ok (getUserCode: + pic, the user's QR code).
 *
 * Tables: "users" (id, phone, password, nikeName, pic, sex, birthday, sign, name, registrationTime,
 * personalAuth, merchantAuth) and "feedbacks". index() reads the tables other areas fill: "topics",
 * "userPhotos", "userCars" and "follows" (rows whose userId is the user) and "praises" (rows whose
 * friendId is the liked user).
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

public class AccountApi {

	/** Hot models and hot brands shown: one row of the Models tab's grids. */
	static final int HOT = 4;

	static void register(StubServer server) {
		Store store = server.store;
		// phones whose SMS code was verified: each may then set one new password by updatePassword
		Set<String> verified = new HashSet<>();

		server.route("userApp/getCode", req -> {
			String phone = req.get("phone", "");
			if (!phone.matches("1\\d{10}")) {
				return StubServer.message(0);
			}
			// Nothing is texted: the six-digit code is only kept in store.codes, and a later
			// getCode for the same phone replaces it.
			store.codes.put(phone, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
			return StubServer.message(1);
		});

		server.route("userApp/forgetPassword", req ->
				StubServer.message(byPhone(store, req.get("phone")) == null ? 0 : 1));

		server.route("userApp/register", req -> {
			String phone = req.get("phone", "");
			if (byPhone(store, phone) != null) {
				return StubServer.message(0);
			}
			String code = store.codes.get(phone);
			if (code == null) {
				return StubServer.message(1);
			}
			if (!code.equals(req.get("code"))) {
				return StubServer.message(2);
			}
			store.codes.remove(phone);
			JSONObject user = new JSONObject(true);
			user.put("id", store.nextId());
			user.put("phone", phone);
			user.put("password", req.get("password", ""));
			user.put("nikeName", req.get("nickName", phone));
			user.put("pic", "");
			user.put("sex", "");
			// The app reads a birthday's first four characters as a year: it starts as the sign-up day.
			user.put("birthday", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			user.put("sign", "");
			user.put("name", "");
			user.put("registrationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			user.put("personalAuth", "0");
			user.put("merchantAuth", "0");
			store.table("users").add(user);
			return StubServer.message(3);
		});

		server.route("userApp/login", req -> {
			JSONObject user = byPhone(store, req.get("phone"));
			if (user == null) {
				return StubServer.message(0);
			}
			if (!user.getString("password").equals(req.get("password"))) {
				return StubServer.message(1);
			}
			JSONObject reply = StubServer.message(2);
			reply.put("tokenContent", signIn(store, user));
			return reply;
		});

		server.route("userApp/verification", req -> {
			String phone = req.get("phone", "");
			String code = store.codes.get(phone);
			if (code == null) {
				return StubServer.message(0);
			}
			if (!code.equals(req.get("code"))) {
				return StubServer.message(1);
			}
			store.codes.remove(phone);
			verified.add(phone);
			JSONObject reply = StubServer.message(2);
			JSONObject user = byPhone(store, phone);
			if (user != null) {
				reply.put("tokenContent", signIn(store, user));
			}
			return reply;
		});

		server.route("userApp/updatePassword", req -> {
			JSONObject user = byPhone(store, req.get("phone"));
			String password = req.get("password", "");
			if (user == null || password.isEmpty() || !verified.remove(user.getString("phone"))) {
				return StubServer.message(0);
			}
			user.put("password", password);
			return StubServer.message(1);
		});

		server.route("userApp/updateOldPassword", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			if (!user.getString("password").equals(req.get("oldPassword"))) {
				return StubServer.message(1);
			}
			user.put("password", req.get("newPassword", ""));
			return StubServer.message(2);
		});

		server.route("userApp/judgeToken", req ->
				StubServer.message(store.user(req.get("tokenContent")) == null ? 0 : 1));

		server.route("userApp/exitLogin", req ->
				StubServer.message(store.tokens.remove(req.get("tokenContent", "")) == null ? 0 : 1));

		server.route("userApp/getUser", req -> userReply(Store.byId(store.table("users"), req.get("userId"))));

		server.route("userApp/getUserById", req -> userReply(store.user(req.get("tokenContent"))));

		server.route("userApp/myIndex", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("myIndex", index(store, user));
			return reply;
		});

		server.route("userApp/getUserCode", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			String path = "upload/userCode/" + user.getString("id") + ".png";
			store.files.put(path, qrCode(user));
			JSONObject reply = StubServer.message(1);
			reply.put("pic", path);
			return reply;
		});

		server.route("userApp/feedBack", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONObject feedback = new JSONObject(true);
			feedback.put("id", store.nextId());
			feedback.put("userId", user.get("id"));
			feedback.put("content", req.get("content", ""));
			store.table("feedbacks").add(feedback);
			return StubServer.message(1);
		});

		server.route("topicApp/listVehicleTypes", req -> {
			Map<String, JSONArray> byLetter = new TreeMap<>();
			for (Object brand : store.seed("vehicleBrands")) {
				String letter = ((JSONObject) brand).getString("firstLetter");
				byLetter.computeIfAbsent(letter, k -> new JSONArray()).add(brand);
			}
			JSONArray groups = new JSONArray();
			for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) {
				JSONObject group = new JSONObject(true);
				group.put("firstLetter", e.getKey());
				group.put("vehicleTypes", e.getValue());
				groups.add(group);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("jsonVehicleTypes", groups);
			JSONArray series = new JSONArray();
			for (Object brand : store.seed("vehicleBrands")) {
				series.addAll(((JSONObject) brand).getJSONArray("vehicleTypes"));
			}
			reply.put("hotModels", hot(store, series));
			reply.put("hotBrands", hot(store, store.seed("vehicleBrands")));
			return reply;
		});
	}

	/** The HOT of these brands or series with the most forum topics, most first. */
	private static List<Object> hot(Store store, JSONArray types) {
		List<Object> hot = new ArrayList<>(types);
		hot.sort(Comparator.comparingInt(t -> -topics(store, (JSONObject) t)));
		return hot.subList(0, Math.min(HOT, hot.size()));
	}

	/** The number of topics on a series' board, or on a brand's and its series' boards. */
	private static int topics(Store store, JSONObject type) {
		int n = 0;
		for (JSONObject topic : store.table("topics")) {
			if (type.getString("id").equals(topic.getString("vtId"))) {
				n++;
			}
		}
		JSONArray series = type.getJSONArray("vehicleTypes");
		for (int i = 0; series != null && i < series.size(); i++) {
			n += topics(store, series.getJSONObject(i));
		}
		return n;
	}

	static JSONObject byPhone(Store store, String phone) {
		for (JSONObject user : store.table("users")) {
			if (user.getString("phone").equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** Issues a new token for the user. */
	private static String signIn(Store store, JSONObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		store.tokens.put(token, user.getInteger("id"));
		return token;
	}

	/** A user as the app reads it: every field but the password. */
	public static JSONObject publicUser(JSONObject user) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(user);
		copy.remove("password");
		return copy;
	}

	private static JSONObject userReply(JSONObject user) {
		if (user == null) {
			return StubServer.message(0);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("user", publicUser(user));
		return reply;
	}

	/** A user's page (myIndex; heIndex has the same shape): the user, counts, topics, photos, car. */
	public static JSONObject index(Store store, JSONObject user) {
		Object id = user.get("id");
		List<JSONObject> cars = rowsOf(store, "userCars", "userId", id);
		// only certified cars (status "2"): one still under review ("1") leaves the user not certified
		cars.removeIf(c -> !"2".equals(c.getString("status")));
		JSONObject index = new JSONObject(true);
		index.put("attentionNum", String.valueOf(rowsOf(store, "follows", "userId", id).size()));
		// No call of the app leaves a message on a user's page.
		index.put("leaveNum", "0");
		index.put("praiseNum", String.valueOf(rowsOf(store, "praises", "friendId", id).size()));
		index.put("user", publicUser(user));
		index.put("topics", rowsOf(store, "topics", "userId", id));
		index.put("userCarApprove", cars.isEmpty() ? "1" : "2");
		index.put("userPhotos", rowsOf(store, "userPhotos", "userId", id));
		// The app reads the car's model name on every page: a user with no car gets an empty one.
		index.put("userCart", cars.isEmpty() ? JSON.parseObject("{\"vehicleType\":{\"name\":\"\"}}") : cars.get(0));
		return index;
	}

	/** The user's QR code, drawn with zxing as a PNG: it holds {"userId":...,"nikeName":...}. */
	private static byte[] qrCode(JSONObject user) throws Exception {
		JSONObject card = new JSONObject(true);
		card.put("userId", user.get("id"));
		card.put("nikeName", user.get("nikeName"));
		BitMatrix m = new QRCodeWriter().encode(card.toJSONString(), BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static List<JSONObject> rowsOf(Store store, String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : store.table(table)) {
			if (String.valueOf(value).equals(row.getString(key))) {
				rows.add(row);
			}
		}
		return rows;
	}
}
