package stubserver;

/*
 * Stands in for the forum, people and profile part of the app's HTTP API: topicApp (all but
 * listVehicleTypes), myTopicApp, userFriendApp, userPraiseApp, userApp heIndex / getNearbyPerson /
 * updateUser / updatePic / addUserPhoto / delUserPhoto and userCarApp judgeApprove / carApprove /
 * getUserCar / deleteUserCar. Topics, replies, likes, follows, favourites, album photos and cars are
 * rows of Store tables that these calls create; topic categories are seeded ("topicCategorys", cities): a
 * topic is in the category whose name begins the name of the seeded city ("provinces") holding its district.
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import stubserver.StubServer.Req;

public class ForumApi {

	static final int PAGE = 10;

	static void register(StubServer server) {
		Store s = server.store;
		// topic lists paged by cp, newest first unless said otherwise
		server.route("topicApp/listAllTopics", r -> topicPage(s, r, t -> true));
		server.route("topicApp/listTopicByType", r -> topicPage(s, r, t -> "1".equals(t.getString("type"))));
		server.route("topicApp/listTopicByPic", r -> topicPage(s, r, t -> !t.getJSONArray("topicImgs").isEmpty()));
		server.route("topicApp/listTopicByVehicleType", r -> topicPage(s, r, t -> r.get("vtId", "").equals(t.getString("vtId"))));
		server.route("topicApp/listTopicByTopicCategory", r -> topicPage(s, r, t -> r.get("tcId", "").equals(category(s, t.getString("district")))));
		server.route("topicApp/listTopicsByRespondTime", r -> pageBean(topics(s, sorted(s, t -> true, "respondSeq"), r.num("cp", 1), PAGE)));
		server.route("topicApp/listTopicByUser", r -> {
			// one cell per poster: each user's latest topic
			List<JSONObject> latest = new ArrayList<>();
			List<String> seen = new ArrayList<>();
			for (JSONObject t : sorted(s, x -> true, "id")) {
				if (!seen.contains(t.getString("userId"))) {
					seen.add(t.getString("userId"));
					latest.add(t);
				}
			}
			return pageBean(topics(s, latest, r.num("cp", 1), PAGE));
		});
		server.route("topicApp/listTopicCategorys", r -> {
			JSONObject reply = new JSONObject(true);
			reply.put("jsonTopicCategorys", s.seed("topicCategorys"));
			return reply;
		});
		server.route("topicApp/getNearbyTopic", r -> {
			List<JSONObject> near = nearby(s.table("topics"), r.get("muLongitud"), r.get("muLatitude"), r.get("radius"));
			return pageBean(topics(s, near, r.num("pageNum", 1), r.num("pageSize", PAGE)));
		});
		server.route("topicApp/getTopic", r -> {
			JSONObject t = Store.byId(s.table("topics"), r.get("topicId"));
			if (t == null) {
				return StubServer.message(0);
			}
			t.put("browseCount", t.getIntValue("browseCount") + 1);
			JSONObject topic = topic(s, t);
			JSONObject me = me(s, r);
			topic.put("praise", me != null && find(s.table("topicPraises"), t, me) != null ? "1" : "0");
			JSONObject reply = new JSONObject(true);
			reply.put("topic", topic);
			return reply;
		});
		server.route("topicApp/getTopicBack", r -> {
			List<JSONObject> backs = new ArrayList<>();
			for (JSONObject b : s.table("topicBacks")) {
				if (b.getString("topicId").equals(r.get("topicId"))) {
					backs.add(0, back(s, b));
				}
			}
			return pageBean(StubServer.page(backs, r.num("pageNum", 1), r.num("pageSize", PAGE)));
		});
		server.route("topicApp/addTopic", r -> addTopic(s, r, r.get("type", "0"), null, "types"));
		server.route("topicApp/addImgTopicByVehicleType", r -> addTopic(s, r, "0", r.get("vtId"), "type"));
		server.route("topicApp/topicPraiseOperation", r -> {
			JSONObject t = Store.byId(s.table("topics"), r.get("tId"));
			JSONObject me = me(s, r);
			if (t == null || me == null) {
				return StubServer.message(0);
			}
			boolean add = "true".equals(r.get("isP"));
			if (!toggle(s, "topicPraises", t, me, add)) {
				return StubServer.message(0);
			}
			t.put("praiseCount", t.getIntValue("praiseCount") + (add ? 1 : -1));
			return StubServer.message(1);
		});
		server.route("topicApp/topicCollectOperation", r -> {
			JSONObject t = Store.byId(s.table("topics"), r.get("tId"));
			JSONObject me = me(s, r);
			return StubServer.message(t != null && me != null
					&& toggle(s, "topicCollects", t, me, "true".equals(r.get("isC"))) ? 1 : 0);
		});
		server.route("topicApp/topicBackOperation", r -> {
			JSONObject t = Store.byId(s.table("topics"), r.get("tId"));
			JSONObject me = me(s, r);
			if (t == null || me == null || r.get("content", "").isEmpty()) {
				return StubServer.message(0);
			}
			JSONObject b = row(s, me);
			b.put("topicId", t.getString("id"));
			b.put("content", r.get("content"));
			s.table("topicBacks").add(b);
			t.put("respondSeq", b.getIntValue("id"));
			return StubServer.message(1);
		});

		// my forum
		server.route("myTopicApp/myTopic", r -> mine(s, r, "jsonTopics", "topics", t -> topic(s, t)));
		server.route("myTopicApp/myTopicBack", r -> mine(s, r, "jsonTopicBack", "topicBacks", b -> back(s, b)));
		server.route("myTopicApp/myTopicCollect", r -> mine(s, r, "jsonTopicCollect", "topicCollects", c -> {
			JSONObject row = new JSONObject(true);
			row.put("id", c.getString("id"));
			row.put("dateTime", c.getString("dateTime"));
			row.put("topic", topic(s, Store.byId(s.table("topics"), c.getString("topicId"))));
			return row;
		}));

		// people: follows, likes, nearby, profiles
		server.route("userFriendApp/attentionUser", r -> follow(s, r, "follows", r.get("userFriend.id"), true));
		server.route("userFriendApp/cancelUser", r -> follow(s, r, "follows", r.get("userFriendId"), false));
		server.route("userPraiseApp/like", r -> follow(s, r, "praises", r.get("userPraise.id"), true));
		server.route("userPraiseApp/cancelLike", r -> follow(s, r, "praises", r.get("userPraiseId"), false));
		server.route("userFriendApp/myFriend", r -> friends(s, r, "userId", "friendId", "userFriend"));
		server.route("userFriendApp/friendMy", r -> friends(s, r, "friendId", "userId", "user"));
		server.route("userFriendApp/friendInterspace", r -> {
			JSONObject me = me(s, r);
			if (me == null) {
				return StubServer.message(0);
			}
			List<JSONObject> feed = sorted(s, t -> has(s, "follows", me.getString("id"), t.getString("userId")), "id");
			JSONObject reply = StubServer.message(1);
			reply.put("topics", topics(s, feed, r.num("pageNum", 1), r.num("pageSize", PAGE)).getJSONArray("recordList"));
			return reply;
		});
		server.route("userApp/getNearbyPerson", r -> {
			JSONObject me = me(s, r);
			if (me != null) {
				me.put("lng", r.get("lon"));
				me.put("lat", r.get("lat"));
			}
			List<JSONObject> people = new ArrayList<>();
			for (JSONObject u : nearby(s.table("users"), r.get("lon"), r.get("lat"), r.get("radius"))) {
				if (u != me) {
					JSONObject p = AccountApi.publicUser(u);
					p.put("distance", u.getString("distance"));
					p.put("attention", me != null && has(s, "follows", me.getString("id"), u.getString("id")) ? "2" : "1");
					people.add(p);
				}
			}
			return pageBean(StubServer.page(people, r.num("pageNum", 1), r.num("pageSize", PAGE)));
		});
		server.route("userApp/heIndex", r -> {
			JSONObject he = Store.byId(s.table("users"), r.get("userId"));
			if (he == null) {
				return StubServer.message(0);
			}
			JSONObject me = me(s, r);
			JSONObject index = AccountApi.index(s, he);
			index.put("attention", me != null && has(s, "follows", me.getString("id"), he.getString("id")) ? "2" : "1");
			index.put("praise", me != null && has(s, "praises", me.getString("id"), he.getString("id")) ? "2" : "1");
			JSONObject reply = new JSONObject(true);
			reply.put("heIndex", index);
			return reply;
		});
		server.route("userApp/updateUser", r -> {
			JSONObject me = me(s, r);
			if (me == null || r.get("nikeName", "").isEmpty()) {
				return StubServer.message(0);
			}
			for (String key : new String[] { "nikeName", "sex", "birthday", "sign" }) {
				if (r.get(key) != null) {
					me.put(key, r.get(key));
				}
			}
			return StubServer.message(1);
		});
		server.route("userApp/updatePic", r -> {
			JSONObject me = me(s, r);
			if (me == null || r.get("baseCode", "").isEmpty()) {
				return StubServer.message(0);
			}
			me.put("pic", s.keep("upload/head/" + s.nextId() + ext(r.get("type")), r.get("baseCode")));
			return StubServer.message(1);
		});
		server.route("userApp/addUserPhoto", r -> {
			JSONObject me = me(s, r);
			if (me == null || r.get("baseCode", "").isEmpty()) {
				return StubServer.message(0);
			}
			JSONObject p = row(s, me);
			p.put("pic", s.keep("upload/photo/" + p.getString("id") + ext(r.get("type")), r.get("baseCode")));
			s.table("userPhotos").add(p);
			return StubServer.message(1);
		});
		server.route("userApp/delUserPhoto", r -> {
			JSONObject me = me(s, r);
			JSONObject p = Store.byId(s.table("userPhotos"), r.get("userPhotoId"));
			return StubServer.message(me != null && p != null && p.getString("userId").equals(me.getString("id"))
					&& s.table("userPhotos").remove(p) && s.files.remove(p.getString("pic")) != null ? 1 : 0);
		});

		// cars: certification and my cars
		server.route("userCarApp/judgeApprove", r -> {
			JSONObject me = me(s, r);
			if (me == null) {
				return StubServer.message(0);
			}
			for (JSONObject c : s.table("userCars")) {
				if (c.getString("userId").equals(me.getString("id")) && "1".equals(c.getString("status"))) {
					return StubServer.message(2);
				}
			}
			return StubServer.message(1);
		});
		server.route("userCarApp/carApprove", r -> {
			JSONObject me = me(s, r);
			JSONArray codes = JSON.parseArray(r.get("baseCode", "[]"));
			JSONArray types = JSON.parseArray(r.get("type", "[]"));
			JSONObject type = vehicleType(s, r.get("vehicleType.id"));
			if (me == null || type == null || r.get("carNumber", "").isEmpty() || codes.isEmpty()) {
				return StubServer.message(0);
			}
			JSONObject c = row(s, me);
			c.put("status", "1");
			c.put("carNumber", r.get("carNumber"));
			c.put("phone", r.get("phone"));
			JSONObject vt = new JSONObject(true);
			vt.put("id", type.getString("id"));
			vt.put("name", type.getString("name"));
			c.put("vehicleType", vt);
			c.put("userCartPics", pics(s, c.getString("id"), "upload/car/", codes, types));
			s.table("userCars").add(c);
			return StubServer.message(1);
		});
		server.route("userCarApp/getUserCar", r -> {
			JSONObject me = me(s, r);
			if (me == null) {
				return StubServer.message(0);
			}
			JSONArray cars = new JSONArray();
			for (JSONObject c : s.table("userCars")) {
				if (c.getString("userId").equals(me.getString("id"))) {
					cars.add(c);
				}
			}
			JSONObject reply = StubServer.message(1);
			reply.put("userCart", cars);
			return reply;
		});
		server.route("userCarApp/deleteUserCar", r -> {
			JSONObject me = me(s, r);
			JSONObject c = Store.byId(s.table("userCars"), r.get("userCarId"));
			return StubServer.message(me != null && c != null && c.getString("userId").equals(me.getString("id"))
					&& s.table("userCars").remove(c) ? 1 : 0);
		});
	}

	/** A new topic of the given type ("0" post, "1" question); its pictures' extensions come under typesKey. */
	private static JSONObject addTopic(Store s, Req r, String type, String vtId, String typesKey) {
		JSONObject me = me(s, r);
		if (me == null || r.get("title", "").isEmpty() || r.get("content", "").isEmpty()) {
			return StubServer.message(0);
		}
		JSONObject t = row(s, me);
		t.put("title", r.get("title"));
		t.put("content", r.get("content"));
		t.put("type", type);
		t.put("vtId", vtId);
		t.put("lng", r.get("muLongitud"));
		t.put("lat", r.get("muLatitude"));
		t.put("district", r.get("district"));
		t.put("browseCount", 0);
		t.put("praiseCount", 0);
		t.put("respondSeq", t.getIntValue("id"));
		t.put("topicImgs", pics(s, t.getString("id"), "upload/topic/",
				JSON.parseArray(r.get("baseCodes", "[]")), JSON.parseArray(r.get(typesKey, "[]"))));
		s.table("topics").add(t);
		return StubServer.message(1);
	}

	/** A topic as the lists read it (bean.Topics / json.RecordList). */
	static JSONObject topic(Store s, JSONObject t) {
		JSONObject topic = new JSONObject(true);
		for (String key : new String[] { "id", "title", "content", "type", "dateTime", "browseCount", "praiseCount", "topicImgs" }) {
			topic.put(key, t.get(key));
		}
		topic.put("backCount", String.valueOf(count(s.table("topicBacks"), "topicId", t.getString("id"))));
		topic.put("formUser", AccountApi.publicUser(Store.byId(s.table("users"), t.getString("userId"))));
		return topic;
	}

	/** A reply: its text, time, replier (fromUser, as PostDetailActivity reads it) and its topic. */
	static JSONObject back(Store s, JSONObject b) {
		JSONObject back = new JSONObject(true);
		back.put("id", b.getString("id"));
		back.put("content", b.getString("content"));
		back.put("dateTime", b.getString("dateTime"));
		back.put("fromUser", AccountApi.publicUser(Store.byId(s.table("users"), b.getString("userId"))));
		back.put("topic", topic(s, Store.byId(s.table("topics"), b.getString("topicId"))));
		return back;
	}

	/** pageBean of one page of a list, as {"pageBean": {...}}. */
	private static JSONObject pageBean(JSONObject page) {
		JSONObject reply = new JSONObject(true);
		reply.put("pageBean", page);
		return reply;
	}

	/** One page of topic rows, shown as topics. */
	private static JSONObject topics(Store s, List<JSONObject> rows, int pageNum, int pageSize) {
		JSONObject page = StubServer.page(rows, pageNum, pageSize);
		JSONArray shown = new JSONArray();
		for (Object t : page.getJSONArray("recordList")) {
			shown.add(topic(s, (JSONObject) t));
		}
		page.put("recordList", shown);
		return page;
	}

	private static JSONObject topicPage(Store s, Req r, Predicate<JSONObject> which) {
		return pageBean(topics(s, sorted(s, which, "id"), r.num("cp", 1), PAGE));
	}

	/** The topics that match, the highest value of the given number first. */
	private static List<JSONObject> sorted(Store s, Predicate<JSONObject> which, String key) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : s.table("topics")) {
			if (which.test(t)) {
				rows.add(t);
			}
		}
		rows.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue(key)).reversed());
		return rows;
	}

	/** The signed-in user's rows of a table, newest first, paged by cp under the given key. */
	private static JSONObject mine(Store s, Req r, String key, String table, Function<JSONObject, JSONObject> show) {
		JSONObject me = me(s, r);
		if (me == null) {
			return StubServer.message(0);
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : s.table(table)) {
			if (row.getString("userId").equals(me.getString("id"))) {
				rows.add(0, show.apply(row));
			}
		}
		JSONObject reply = StubServer.message(1);
		reply.put(key, StubServer.page(rows, r.num("cp", 1), PAGE));
		return reply;
	}

	/** Follow / like (add) and their undo: "2" done, "1" nothing to do, "0" not signed in. */
	private static JSONObject follow(Store s, Req r, String table, String otherId, boolean add) {
		JSONObject me = me(s, r);
		JSONObject other = Store.byId(s.table("users"), otherId);
		if (me == null || other == null) {
			return StubServer.message(0);
		}
		if (other == me || has(s, table, me.getString("id"), otherId) == add) {
			return StubServer.message(1);
		}
		if (add) {
			JSONObject link = row(s, me);
			link.put("friendId", other.getString("id"));
			s.table(table).add(link);
		} else {
			s.table(table).removeIf(l -> l.getString("userId").equals(me.getString("id")) && l.getString("friendId").equals(otherId));
		}
		return StubServer.message(2);
	}

	/** People I follow (mine = userId) or who follow me (mine = friendId), each under the given key. */
	private static JSONObject friends(Store s, Req r, String mine, String theirs, String key) {
		JSONObject me = me(s, r);
		if (me == null) {
			return StubServer.message(0);
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject l : s.table("follows")) {
			if (l.getString(mine).equals(me.getString("id"))) {
				JSONObject u = AccountApi.publicUser(Store.byId(s.table("users"), l.getString(theirs)));
				u.put("attention", has(s, "follows", me.getString("id"), u.getString("id")) ? "2" : "1");
				JSONObject row = new JSONObject(true);
				row.put("id", l.getString("id"));
				row.put(key, u);
				rows.add(0, row);
			}
		}
		return pageBean(StubServer.page(rows, r.num("pageNum", 1), r.num("pageSize", PAGE)));
	}

	private static boolean has(Store s, String table, String userId, String friendId) {
		for (JSONObject l : s.table(table)) {
			if (l.getString("userId").equals(userId) && l.getString("friendId").equals(friendId)) {
				return true;
			}
		}
		return false;
	}

	/** Adds or removes my row for a topic in a table; false when there was nothing to do. */
	private static boolean toggle(Store s, String table, JSONObject t, JSONObject me, boolean add) {
		JSONObject mark = find(s.table(table), t, me);
		if (add == (mark != null)) {
			return false;
		}
		if (add) {
			mark = row(s, me);
			mark.put("topicId", t.getString("id"));
			s.table(table).add(mark);
		} else {
			s.table(table).remove(mark);
		}
		return true;
	}

	private static JSONObject find(List<JSONObject> rows, JSONObject t, JSONObject me) {
		for (JSONObject m : rows) {
			if (m.getString("topicId").equals(t.getString("id")) && m.getString("userId").equals(me.getString("id"))) {
				return m;
			}
		}
		return null;
	}

	private static int count(List<JSONObject> rows, String key, String value) {
		int n = 0;
		for (JSONObject row : rows) {
			if (value.equals(row.getString(key))) {
				n++;
			}
		}
		return n;
	}

	/** Rows with a position within radius metres of lng/lat, nearest first, each with its "distance". */
	private static List<JSONObject> nearby(List<JSONObject> rows, String lng, String lat, String radius) {
		List<JSONObject> near = new ArrayList<>();
		try {
			double x = Double.parseDouble(lng), y = Double.parseDouble(lat), max = Double.parseDouble(radius);
			for (JSONObject row : rows) {
				if (row.getString("lng") == null || row.getString("lat") == null) {
					continue;
				}
				long d = Math.round(metres(x, y, row.getDoubleValue("lng"), row.getDoubleValue("lat")));
				if (d <= max) {
					row.put("distance", String.valueOf(d));
					near.add(row);
				}
			}
		} catch (NumberFormatException | NullPointerException e) {
			return near;
		}
		near.sort(Comparator.comparingLong(row -> row.getLongValue("distance")));
		return near;
	}

	/** Great-circle distance in metres. */
	static double metres(double lng1, double lat1, double lng2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Picture rows for the uploaded base64 pictures (an empty one is none), paths ending in the sent extensions. */
	private static JSONArray pics(Store s, String ownerId, String folder, JSONArray codes, JSONArray types) {
		JSONArray pics = new JSONArray();
		for (int i = 0; i < codes.size(); i++) {
			if (codes.getString(i).isEmpty()) {
				continue;
			}
			String type = i < types.size() ? types.getString(i) : ".jpg";
			pics.add(pic(ownerId + "_" + i, s.keep(folder + ownerId + "_" + i + ext(type), codes.getString(i))));
		}
		return pics;
	}

	private static JSONObject pic(String id, String path) {
		JSONObject pic = new JSONObject(true);
		pic.put("id", id);
		pic.put("pic", path);
		return pic;
	}

	private static String ext(String type) {
		return type == null || type.isEmpty() ? ".jpg" : type.startsWith(".") ? type : "." + type;
	}

	/** A new row of the signed-in user, with its id and time. */
	private static JSONObject row(Store s, JSONObject me) {
		JSONObject row = new JSONObject(true);
		row.put("id", String.valueOf(s.nextId()));
		row.put("userId", me.getString("id"));
		row.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return row;
	}

	/** A seeded car brand or series ("vehicleBrands", as topicApp/listVehicleTypes lists them) by id. */
	private static JSONObject vehicleType(Store s, String id) {
		for (Object brand : s.seed("vehicleBrands")) {
			JSONArray types = new JSONArray();
			types.add(brand);
			types.addAll(((JSONObject) brand).getJSONArray("vehicleTypes"));
			for (Object type : types) {
				if (((JSONObject) type).getString("id").equals(id)) {
					return (JSONObject) type;
				}
			}
		}
		return null;
	}

	/** The id of the topic category of a district (上海 for 黄浦区), or null. */
	private static String category(Store s, String district) {
		for (Object p : s.seed("provinces")) {
			for (Object c : ((JSONObject) p).getJSONArray("citys")) {
				for (Object d : ((JSONObject) c).getJSONArray("districts")) {
					if (!((JSONObject) d).getString("name").equals(district)) {
						continue;
					}
					for (Object tc : s.seed("topicCategorys")) {
						if (((JSONObject) c).getString("name").startsWith(((JSONObject) tc).getString("name"))) {
							return ((JSONObject) tc).getString("id");
						}
					}
				}
			}
		}
		return null;
	}

	private static String token(Req r) {
		return r.get("tokenContent", r.get("token"));
	}

	private static JSONObject me(Store s, Req r) {
		return s.user(token(r));
	}
}
