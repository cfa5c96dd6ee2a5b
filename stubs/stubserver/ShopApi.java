package stubserver;

/*
 * Stand-in for the app's shop and news API on its API hosts: itemApp, ItemsEvaluateApp, shopApp,
 * userShopApp, userItemApp, cartApp, orderApp, addressApp, refundApp, couponApp, newsApp and
 * walletApp/judgePayPassword.
 * Seeded catalogue (read-only): "shops" (with lng/lat and the owner "user"), "itemCategories",
 * "items" (shopId, itemsCategoryId, price, saleNum, num = stock, popularity, creaTime, isNew, imgs),
 * "itemEvaluates" (itemId, grade 1-5, context, creatTime, user), "orders" (the reviewers' own orders: userId,
 * creatTime, orderInfo[].itemId), "newsCategories", "news" (ncId, top,
 * imgs), "newsCarousel" (newsImgId, newsImgPic, newsId), "provinces" (citys, districts), "coupons"
 * (every signed-in user holds them).
 * Tables filled by calls: "shopCollects", "itemCollects", "cartItems", "cartSelections", "orders",
 * "addresses", "refunds", "newsViews"; the wallet's "wallets" and "transactions" (see WalletApi) are
 * shared: a balance payment takes the money from "wallets" and appends one row to "transactions".
 * Order status: 1 to pay, 2 to ship, 3 to receive, 4 to review, 5 done, 6 closed. An order item's
 * status: "0" normal, "1" refund asked, "2" refunded.
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopApi {

	/** How many goods the shop's home page shows. */
	private static final int SHOP_HOME_ITEMS = 6;

	static void register(StubServer server) {
		Store store = server.store;

		// ---------- goods ----------

		server.route("itemApp/getItems", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject item : items(store)) {
				if (item.getString("itemsCategoryId").equals(req.get("itemsCategoryId"))) {
					list.add(itemJson(store, item));
				}
			}
			return pageBean(list, req);
		});

		server.route("itemApp/getItem", req -> {
			JSONObject item = Store.byId(store.seed("items"), req.get("itemId"));
			if (item == null) {
				return StubServer.message(0);
			}
			JSONObject reply = itemJson(store, item);
			List<JSONObject> reviews = reviews(store, item.getString("id"), 0);
			JSONArray evaluates = new JSONArray();
			for (JSONObject r : reviews) {
				JSONObject e = pick(r, "id", "grade", "context", "creatTime");
				e.put("user", r.getJSONObject("user"));
				evaluates.add(e);
			}
			reply.put("evaluatesNum", String.valueOf(reviews.size()));
			reply.put("itemsEvaluates", evaluates);
			reply.put("itemsImgs", pics(item, "pic"));
			return wrap("item", reply);
		});

		// status 0 all, 1 good (4-5 stars), 2 middling (3), 3 bad (1-2); recordCount is that tab's count
		server.route("ItemsEvaluateApp/getItemEvaluate", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject r : reviews(store, req.get("itemId"), req.num("status", 0))) {
				JSONObject e = pick(r, "id", "context", "creatTime", "grade");
				e.put("userPic", r.getJSONObject("user").getString("pic"));
				e.put("userNickName", r.getJSONObject("user").getString("nikeName"));
				e.put("buyTime", buyTime(store, r));
				list.add(e);
			}
			return pageBean(list, req);
		});

		// ---------- shops ----------

		server.route("shopApp/shopIndex", req -> {
			JSONObject shop = Store.byId(store.seed("shops"), req.get("shopId"));
			if (shop == null) {
				return StubServer.message(0);
			}
			List<JSONObject> goods = shopItems(store, shop.getString("id"));
			goods.sort(byNumber("popularity"));
			int newItems = 0;
			JSONArray home = new JSONArray();
			for (JSONObject item : goods) {
				if (item.getBooleanValue("isNew")) {
					newItems++;
				}
				if (home.size() < SHOP_HOME_ITEMS) {
					home.add(itemJson(store, item));
				}
			}
			JSONObject user = store.user(req.get("tokenContent"));
			JSONObject index = new JSONObject(true);
			index.put("itemSum", String.valueOf(goods.size()));
			index.put("newItemNum", String.valueOf(newItems));
			// 1 collected, 2 not collected, 3 not signed in
			index.put("judgeCollect", user == null ? "3"
					: find(store.table("shopCollects"), user, "shopId", shop.getString("id")) != null ? "1" : "2");
			index.put("shop", shopJson(store, shop));
			index.put("items", home);
			return wrap("shopIndex", index);
		});

		// one sort flag is "1": popularity, sales, newProduct (newest first) or topPrice (dearest
		// first); newArrival "1" keeps only the new arrivals
		server.route("shopApp/getShopItem", req -> {
			List<JSONObject> goods = shopItems(store, req.get("shopId"));
			if ("1".equals(req.get("newArrival"))) {
				goods.removeIf(item -> !item.getBooleanValue("isNew"));
			}
			if ("1".equals(req.get("popularity"))) {
				goods.sort(byNumber("popularity"));
			} else if ("1".equals(req.get("sales"))) {
				goods.sort(byNumber("saleNum"));
			} else if ("1".equals(req.get("topPrice"))) {
				goods.sort(byNumber("price"));
			} else if ("1".equals(req.get("newProduct")) || "1".equals(req.get("newArrival"))) {
				goods.sort((a, b) -> b.getString("creaTime").compareTo(a.getString("creaTime")));
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject item : goods) {
				list.add(itemJson(store, item));
			}
			return pageBean(list, req);
		});

		// the shops that sell goods of a category, each with those goods
		server.route("shopApp/getAll", req -> {
			String category = req.get("itemsCategoryId");
			List<JSONObject> groups = new ArrayList<>();
			for (Object s : store.seed("shops")) {
				JSONObject shop = (JSONObject) s;
				JSONArray goods = new JSONArray();
				for (JSONObject item : shopItems(store, shop.getString("id"))) {
					if (item.getString("itemsCategoryId").equals(category)) {
						goods.add(itemJson(store, item));
					}
				}
				if (!goods.isEmpty()) {
					JSONObject group = new JSONObject(true);
					group.put("shop", shopJson(store, shop));
					group.put("items", goods);
					groups.add(group);
				}
			}
			return wrap("itemUtils", page(groups, req).getJSONArray("recordList"));
		});

		// the shops within radius metres of lng/lat, nearest first, with their distance in metres
		server.route("shopApp/getNearbyShop", req -> {
			List<JSONObject> list = new ArrayList<>();
			double lng, lat;
			try {
				lng = Double.parseDouble(req.get("lng"));
				lat = Double.parseDouble(req.get("lat"));
			} catch (Exception e) {
				return pageBean(list, req);
			}
			double radius = req.num("radius", 5000);
			for (Object s : store.seed("shops")) {
				JSONObject shop = (JSONObject) s;
				long distance = Math.round(ForumApi.metres(lng, lat, shop.getDoubleValue("lng"), shop.getDoubleValue("lat")));
				if (distance <= radius) {
					JSONObject json = shopJson(store, shop);
					json.put("distance", String.valueOf(distance));
					list.add(json);
				}
			}
			list.sort(Comparator.comparingLong(s -> Long.parseLong(s.getString("distance"))));
			return pageBean(list, req);
		});

		// ---------- favourites ----------

		// 1 collected, 2 already collected
		server.route("userShopApp/collectShop", signedIn(store, (req, user) ->
				collect(store, user, "shops", req.get("shopId"), "shopCollects", "shopId", 2, 1)));

		server.route("userShopApp/cancelShop", signedIn(store, (req, user) -> {
			JSONObject collect = find(store.table("shopCollects"), user, "shopId", req.get("shopId"));
			if (collect == null) {
				return StubServer.message(2);
			}
			store.table("shopCollects").remove(collect);
			return StubServer.message(1);
		}));

		server.route("userShopApp/myCollectShop", signedIn(store, (req, user) -> {
			String name = req.get("name", "");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject collect : mine(store.table("shopCollects"), user)) {
				JSONObject shop = Store.byId(store.seed("shops"), collect.getString("shopId"));
				if (shop.getString("name").contains(name)) {
					JSONObject r = new JSONObject(true);
					r.put("id", collect.getString("id"));
					r.put("shop", shopJson(store, shop));
					list.add(0, r);
				}
			}
			return pageBean(list, req);
		}));

		// 1 already collected, 2 collected
		server.route("userItemApp/collectItem", signedIn(store, (req, user) ->
				collect(store, user, "items", req.get("itemId"), "itemCollects", "itemId", 1, 2)));

		// the app's path (sic); id is the favourite's id or the item's id
		server.route("userItemApp/cancelIitem", signedIn(store, (req, user) -> {
			for (JSONObject collect : mine(store.table("itemCollects"), user)) {
				if (collect.getString("id").equals(req.get("id")) || collect.getString("itemId").equals(req.get("id"))) {
					store.table("itemCollects").remove(collect);
					return StubServer.message(1);
				}
			}
			return StubServer.message(2);
		}));

		server.route("userItemApp/myCollectItem", signedIn(store, (req, user) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject collect : mine(store.table("itemCollects"), user)) {
				JSONObject r = new JSONObject(true);
				r.put("id", collect.getString("id"));
				r.put("item", itemJson(store, Store.byId(store.seed("items"), collect.getString("itemId"))));
				list.add(0, r);
			}
			return pageBean(list, req);
		}));

		// ---------- cart ----------

		server.route("cartApp/addGoodsToCart", signedIn(store, (req, user) -> {
			JSONObject item = Store.byId(store.seed("items"), req.get("itemId"));
			if (item == null) {
				return StubServer.message(0);
			}
			if (ownItem(store, user, item)) {
				return StubServer.message(1);
			}
			JSONObject line = find(store.table("cartItems"), user, "itemId", item.getString("id"));
			if (line != null) {
				line.put("num", line.getIntValue("num") + 1);
			} else {
				line = row(store, user, "itemId", item.getString("id"));
				line.put("num", 1);
				store.table("cartItems").add(line);
			}
			return StubServer.message(2);
		}));

		server.route("cartApp/addItemNum", signedIn(store, (req, user) -> {
			JSONObject line = myRow(store, "cartItems", user, req.get("cartItemInfoId"));
			if (line == null) {
				return StubServer.message(0);
			}
			JSONObject item = Store.byId(store.seed("items"), line.getString("itemId"));
			if (line.getIntValue("num") >= item.getIntValue("num")) {
				return StubServer.message(2);
			}
			line.put("num", line.getIntValue("num") + 1);
			return StubServer.message(1);
		}));

		server.route("cartApp/reduceItemNum", signedIn(store, (req, user) -> {
			JSONObject line = myRow(store, "cartItems", user, req.get("cartItemInfoId"));
			if (line == null) {
				return StubServer.message(0);
			}
			if (line.getIntValue("num") <= 1) {
				return StubServer.message(1);
			}
			line.put("num", line.getIntValue("num") - 1);
			return StubServer.message(2);
		}));

		// the cart by shop, in the order the shops' first goods were added
		server.route("cartApp/myCart", signedIn(store, (req, user) -> {
			Map<String, JSONObject> byShop = new LinkedHashMap<>();
			for (JSONObject line : mine(store.table("cartItems"), user)) {
				JSONObject item = Store.byId(store.seed("items"), line.getString("itemId"));
				JSONObject shop = Store.byId(store.seed("shops"), item.getString("shopId"));
				JSONObject info = byShop.computeIfAbsent(shop.getString("id"), k -> {
					JSONObject i = new JSONObject(true);
					i.put("shopName", shop.getString("name"));
					i.put("cartItemInfos", new JSONArray());
					return i;
				});
				JSONObject c = new JSONObject(true);
				c.put("id", line.getString("id"));
				c.put("num", line.getString("num"));
				c.put("item", itemJson(store, item));
				info.getJSONArray("cartItemInfos").add(c);
			}
			JSONObject cart = new JSONObject(true);
			cart.put("cartInfos", new ArrayList<>(byShop.values()));
			return wrap("cart", cart);
		}));

		// cartItemInfoId: one id, or a JSON array of ids; 0 also when none of them is a line of my cart
		server.route("cartApp/deleteCartItem", signedIn(store, (req, user) -> {
			boolean removed = false;
			for (String id : ids(req.get("cartItemInfoId"))) {
				JSONObject line = myRow(store, "cartItems", user, id);
				if (line != null) {
					removed = store.table("cartItems").remove(line);
				}
			}
			return StubServer.message(removed ? 1 : 0);
		}));

		server.route("cartApp/selectItem", signedIn(store, (req, user) -> select(store, user, ids(req.get("cartItemInfoId")))));

		// ---------- orders ----------

		server.route("orderApp/selectCartItem",
				signedIn(store, (req, user) -> select(store, user, ids(req.get("cartItemInfoIds")))));

		// one order per shop from the selected cart goods; messages[i] is the note for the i-th shop
		server.route("orderApp/submitOrder", signedIn(store, (req, user) -> {
			JSONObject selection = find(store.table("cartSelections"), user, null, null);
			JSONObject address = myRow(store, "addresses", user, req.get("addressId"));
			List<JSONObject> lines = new ArrayList<>();
			if (selection != null) {
				for (Object id : selection.getJSONArray("ids")) {
					JSONObject line = myRow(store, "cartItems", user, String.valueOf(id));
					if (line != null) {
						lines.add(line);
					}
				}
			}
			if (lines.isEmpty() || address == null) {
				return StubServer.message(1);
			}
			Map<String, List<JSONObject>> byShop = new LinkedHashMap<>();
			for (JSONObject line : lines) {
				JSONObject item = Store.byId(store.seed("items"), line.getString("itemId"));
				byShop.computeIfAbsent(item.getString("shopId"), k -> new ArrayList<>()).add(line);
			}
			List<String> messages = ids(req.get("messages"));
			JSONArray orderIds = new JSONArray();
			int i = 0;
			for (List<JSONObject> shopLines : byShop.values()) {
				String note = i < messages.size() ? messages.get(i) : "";
				JSONObject order = newOrder(store, user, address, note);
				for (JSONObject line : shopLines) {
					addOrderItem(store, order, Store.byId(store.seed("items"), line.getString("itemId")),
							line.getIntValue("num"));
					store.table("cartItems").remove(line);
				}
				store.table("orders").add(order);
				orderIds.add(order.getString("id"));
				i++;
			}
			store.table("cartSelections").remove(selection);
			JSONObject reply = StubServer.message(2);
			reply.put("orders", orderIds);
			return reply;
		}));

		// 0 not signed in, 1 own goods, 2 out of stock, 3 may be bought
		server.route("orderApp/buyNow", signedIn(store, (req, user) -> {
			JSONObject item = Store.byId(store.seed("items"), req.get("itemId"));
			if (item == null) {
				return StubServer.message(0);
			}
			if (ownItem(store, user, item)) {
				return StubServer.message(1);
			}
			return StubServer.message(item.getIntValue("num") > 0 ? 3 : 2);
		}));

		server.route("orderApp/submitOneOrder", signedIn(store, (req, user) -> {
			JSONObject item = Store.byId(store.seed("items"), req.get("itemId"));
			JSONObject address = myRow(store, "addresses", user, req.get("addressId"));
			int num = req.num("num", 1);
			if (item == null || address == null || num < 1 || num > item.getIntValue("num")) {
				return StubServer.message(2);
			}
			JSONObject order = newOrder(store, user, address, req.get("message", ""));
			addOrderItem(store, order, item, num);
			store.table("orders").add(order);
			JSONObject reply = StubServer.message(1);
			reply.put("order", shown(order));
			return reply;
		}));

		// status 0: all of the user's orders, newest first
		server.route("orderApp/myOrder", signedIn(store, (req, user) -> {
			String status = req.get("status", "0");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject order : mine(store.table("orders"), user)) {
				if ("0".equals(status) || status.equals(order.getString("status"))) {
					list.add(0, shown(order));
				}
			}
			return pageBean(list, req);
		}));

		server.route("orderApp/cancelOrder", signedIn(store, (req, user) -> move(store, user, req.get("orderId"), "1", "6")));

		server.route("orderApp/affirmDelivery", signedIn(store, (req, user) -> move(store, user, req.get("orderId"), "3", "4")));

		// 0 not signed in, 1 balance too low, 2 paid, 3 not an order to pay
		server.route("orderApp/balancePay", signedIn(store, (req, user) -> pay(store, user, ids(req.get("orderId")))));

		// orderIds: a JSON array; the sum is the orders' own (the app's money is not trusted)
		server.route("orderApp/carBalancePay", signedIn(store, (req, user) -> pay(store, user, ids(req.get("orderIds")))));

		// 0 not signed in, 1 no pay password set, 2 wrong password, 3 right
		server.route("walletApp/judgePayPassword", signedIn(store, (req, user) -> {
			String password = WalletApi.wallet(store, user).getString("payPassword");
			if (password == null || password.isEmpty()) {
				return StubServer.message(1);
			}
			return StubServer.message(password.equals(req.get("payPassword")) ? 3 : 2);
		}));

		// ---------- refunds ----------

		server.route("refundApp/getRefund", signedIn(store, (req, user) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject refund : mine(store.table("refunds"), user)) {
				list.add(0, shown(refund));
			}
			return wrap("refunds", page(list, req).getJSONArray("recordList"));
		}));

		// a refund of one bought item (orderInfo.id) of a paid order
		server.route("refundApp/addRefund", signedIn(store, (req, user) -> {
			for (JSONObject order : mine(store.table("orders"), user)) {
				if ("1".equals(order.getString("status")) || "6".equals(order.getString("status"))) {
					continue;
				}
				for (Object o : order.getJSONArray("orderInfo")) {
					JSONObject info = (JSONObject) o;
					if (info.getString("id").equals(req.get("orderInfo.id")) && "0".equals(info.getString("status"))) {
						info.put("status", "1");
						String now = now();
						JSONObject refund = new JSONObject(true);
						refund.put("id", String.valueOf(store.nextId()));
						refund.put("userId", user.getString("id"));
						refund.put("applyForTime", now);
						refund.put("refundCause", req.get("refundCause", ""));
						refund.put("refundNumber", "TK" + stamp() + refund.getString("id"));
						refund.put("refundStatus", "退款中");
						refund.put("refundType", req.get("refundType", ""));
						refund.put("timeoutTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
						refund.put("orderInfo", pick(info, "id", "itemId", "itemName", "itemPic", "num", "price", "shopName"));
						store.table("refunds").add(refund);
						return StubServer.message(1);
					}
				}
			}
			return StubServer.message(2);
		}));

		// ---------- coupons ----------

		server.route("couponApp/getCoupon", signedIn(store, (req, user) -> {
			List<JSONObject> list = new ArrayList<>();
			for (Object c : store.seed("coupons")) {
				list.add(pick((JSONObject) c, "name", "money", "endTime"));
			}
			return pageBean(list, req);
		}));

		// ---------- addresses ----------

		server.route("addressApp/getPcd", req -> wrap("provinces", store.seed("provinces")));

		server.route("addressApp/addAddress", signedIn(store, (req, user) -> {
			JSONObject address = new JSONObject(true);
			address.put("id", String.valueOf(store.nextId()));
			address.put("userId", user.getString("id"));
			if (!fillAddress(store, address, req)) {
				return StubServer.message(2);
			}
			// the first address is the default one
			address.put("isDefault", mine(store.table("addresses"), user).isEmpty());
			store.table("addresses").add(address);
			return StubServer.message(1);
		}));

		server.route("addressApp/updateAddress", signedIn(store, (req, user) -> {
			JSONObject address = myRow(store, "addresses", user, req.get("id"));
			JSONObject changed = new JSONObject(true);
			if (address == null || !fillAddress(store, changed, req)) {
				return StubServer.message(2);
			}
			address.putAll(changed);
			return StubServer.message(1);
		}));

		server.route("addressApp/getAddressAll", signedIn(store, (req, user) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject address : mine(store.table("addresses"), user)) {
				JSONObject json = addressJson(store, address);
				// the app reads the default flag from the key "address"
				json.put("address", address.getBooleanValue("isDefault"));
				list.add(json);
			}
			return pageBean(list, req);
		}));

		server.route("addressApp/setDefaultAddress", signedIn(store, (req, user) -> {
			JSONObject address = myRow(store, "addresses", user, req.get("addressId"));
			if (address == null) {
				return StubServer.message(0);
			}
			for (JSONObject a : mine(store.table("addresses"), user)) {
				a.put("isDefault", a == address);
			}
			return StubServer.message(1);
		}));

		server.route("addressApp/deleteAddress", signedIn(store, (req, user) -> {
			JSONObject address = myRow(store, "addresses", user, req.get("id"));
			if (address == null) {
				return StubServer.message(0);
			}
			store.table("addresses").remove(address);
			return StubServer.message(1);
		}));

		server.route("addressApp/getDefaultAddress", signedIn(store, (req, user) -> {
			for (JSONObject address : mine(store.table("addresses"), user)) {
				if (address.getBooleanValue("isDefault")) {
					return wrap("address", addressJson(store, address));
				}
			}
			return StubServer.message(1);
		}));

		// by id alone, as the app asks
		server.route("addressApp/getAddress", req -> {
			JSONObject address = Store.byId(store.table("addresses"), req.get("addressId"));
			return address == null ? StubServer.message(0) : wrap("address", addressJson(store, address));
		});

		// ---------- news ----------

		server.route("newsApp/listTopNews", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject news : news(store, null)) {
				if (news.getBooleanValue("top")) {
					list.add(newsJson(store, news, false));
				}
			}
			JSONArray carousel = new JSONArray();
			for (Object o : store.seed("newsCarousel")) {
				JSONObject r = pick((JSONObject) o, "newsImgId", "newsImgPic", "newsImgSubmitDate");
				r.put("id", r.getString("newsImgId"));
				carousel.add(r);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("jsonCarouselNewsImgs", carousel);
			reply.put("pageBean", StubServer.page(list, req.num("cp", 1), 10));
			return reply;
		});

		// ncId empty: every category
		server.route("newsApp/listNews", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject news : news(store, req.get("ncId", null))) {
				list.add(newsJson(store, news, false));
			}
			return wrap("jsonPageBean", StubServer.page(list, req.num("cp", 1), 10));
		});

		server.route("newsApp/listNewsCategory", req -> wrap("jsonCategorys", store.seed("newsCategories")));

		server.route("newsApp/viewsNews", req -> viewNews(store, req.get("nId")));

		server.route("newsApp/viewNewsByNewsImg", req -> {
			JSONObject img = find(store.seed("newsCarousel"), "newsImgId", req.get("niId"));
			return viewNews(store, img == null ? null : img.getString("newsId"));
		});
	}

	// ---------- for tests (not endpoints) ----------

	/** Puts money into the wallet of the token's user, as a top-up would. */
	public static void deposit(StubServer s, String token, double amount) {
		synchronized (s.store) {
			JSONObject wallet = WalletApi.wallet(s.store, s.store.user(token));
			wallet.put("balance", wallet.getBigDecimal("balance").add(BigDecimal.valueOf(amount)));
		}
	}

	/** The seller ships a paid order (status 2 to 3); no call of the app does this. */
	public static void ship(StubServer s, String orderId) {
		synchronized (s.store) {
			JSONObject order = Store.byId(s.store.table("orders"), orderId);
			if (order != null && "2".equals(order.getString("status"))) {
				order.put("status", "3");
			}
		}
	}

	// ---------- helpers ----------

	/** An endpoint for the signed-in user of the request's token. */
	private interface UserApi {
		Object call(StubServer.Req req, JSONObject user) throws Exception;
	}

	/** The endpoint, answering "message" 0 when the token is unknown. */
	private static StubServer.Api signedIn(Store store, UserApi api) {
		return req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			return user == null ? StubServer.message(0) : api.call(req, user);
		};
	}

	/** Collects a seeded shop or item: 0 when there is none of that id, else the code had or added. */
	private static JSONObject collect(Store store, JSONObject user, String seed, String id, String table, String key,
			int had, int added) {
		JSONObject target = Store.byId(store.seed(seed), id);
		if (target == null) {
			return StubServer.message(0);
		}
		if (find(store.table(table), user, key, target.getString("id")) != null) {
			return StubServer.message(had);
		}
		store.table(table).add(row(store, user, key, target.getString("id")));
		return StubServer.message(added);
	}

	/** Moves the user's order from one status to another: 1 moved, 2 no such order in that status. */
	private static JSONObject move(Store store, JSONObject user, String id, String from, String to) {
		JSONObject order = myRow(store, "orders", user, id);
		if (order == null || !from.equals(order.getString("status"))) {
			return StubServer.message(2);
		}
		order.put("status", to);
		return StubServer.message(1);
	}

	/** The given keys of a row, as strings. */
	private static JSONObject pick(JSONObject row, String... keys) {
		JSONObject json = new JSONObject(true);
		for (String key : keys) {
			json.put(key, row.getString(key));
		}
		return json;
	}

	/** The row's "imgs" as the app reads pictures: one object each, the path under key. */
	private static JSONArray pics(JSONObject row, String key) {
		JSONArray imgs = new JSONArray();
		for (Object pic : row.getJSONArray("imgs")) {
			JSONObject img = new JSONObject(true);
			img.put(key, pic);
			imgs.add(img);
		}
		return imgs;
	}

	private static int count(List<JSONObject> rows, String key, String value) {
		int n = 0;
		for (JSONObject row : rows) {
			if (String.valueOf(row.get(key)).equals(value)) {
				n++;
			}
		}
		return n;
	}

	private static JSONObject wrap(String key, Object value) {
		JSONObject reply = new JSONObject(true);
		reply.put(key, value);
		return reply;
	}

	private static JSONObject page(List<?> list, StubServer.Req req) {
		return StubServer.page(list, req.num("pageNum", 1), req.num("pageSize", 10));
	}

	private static JSONObject pageBean(List<?> list, StubServer.Req req) {
		return wrap("pageBean", page(list, req));
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static List<JSONObject> items(Store store) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : store.seed("items")) {
			list.add((JSONObject) o);
		}
		return list;
	}

	private static List<JSONObject> shopItems(Store store, String shopId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject item : items(store)) {
			if (item.getString("shopId").equals(shopId)) {
				list.add(item);
			}
		}
		return list;
	}

	/** Largest first. */
	private static Comparator<JSONObject> byNumber(String key) {
		return (a, b) -> b.getBigDecimal(key).compareTo(a.getBigDecimal(key));
	}

	/** A shop as the app reads it: the seed's fields, its counts, its grade and owner; no location. */
	private static JSONObject shopJson(Store store, JSONObject shop) {
		JSONObject json = new JSONObject(true);
		json.putAll(shop);
		json.remove("lng");
		json.remove("lat");
		json.put("attentionSum", String.valueOf(count(store.table("shopCollects"), "shopId", shop.getString("id"))));
		json.put("itemSum", String.valueOf(shopItems(store, shop.getString("id")).size()));
		return json;
	}

	private static JSONObject itemJson(Store store, JSONObject item) {
		JSONObject json = pick(item, "id", "title", "price", "saleNum", "num", "pic", "creaTime", "context");
		json.put("shop", shopJson(store, Store.byId(store.seed("shops"), item.getString("shopId"))));
		return json;
	}

	/** An item's reviews of one tab, newest first. */
	private static List<JSONObject> reviews(Store store, String itemId, int status) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : store.seed("itemEvaluates")) {
			JSONObject r = (JSONObject) o;
			int grade = r.getIntValue("grade");
			boolean tab = status == 0 || (status == 1 && grade >= 4) || (status == 2 && grade == 3)
					|| (status == 3 && grade <= 2);
			if (r.getString("itemId").equals(itemId) && tab) {
				list.add(r);
			}
		}
		list.sort((a, b) -> b.getString("creatTime").compareTo(a.getString("creatTime")));
		return list;
	}

	/** When the reviewer bought the item: the time of their seeded order that holds it, or null. */
	private static String buyTime(Store store, JSONObject review) {
		for (Object o : store.seed("orders")) {
			JSONObject order = (JSONObject) o;
			if (order.getString("userId").equals(review.getJSONObject("user").getString("id"))
					&& find(order.getJSONArray("orderInfo"), "itemId", review.getString("itemId")) != null) {
				return order.getString("creatTime");
			}
		}
		return null;
	}

	private static boolean ownItem(Store store, JSONObject user, JSONObject item) {
		JSONObject shop = Store.byId(store.seed("shops"), item.getString("shopId"));
		return shop.getJSONObject("user").getString("id").equals(user.getString("id"));
	}

	private static boolean isMine(JSONObject row, JSONObject user) {
		return String.valueOf(row.get("userId")).equals(user.getString("id"));
	}

	private static List<JSONObject> mine(List<JSONObject> table, JSONObject user) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject row : table) {
			if (isMine(row, user)) {
				list.add(row);
			}
		}
		return list;
	}

	/** The user's row of a table by its id, or null. */
	private static JSONObject myRow(Store store, String table, JSONObject user, String id) {
		JSONObject row = Store.byId(store.table(table), id);
		return row != null && isMine(row, user) ? row : null;
	}

	/** The user's row whose key has the value (any of the user's rows when key is null). */
	private static JSONObject find(List<JSONObject> table, JSONObject user, String key, String value) {
		for (JSONObject row : mine(table, user)) {
			if (key == null || String.valueOf(row.get(key)).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray list, String key, String value) {
		for (Object o : list) {
			JSONObject row = (JSONObject) o;
			if (String.valueOf(value).equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject row(Store store, JSONObject user, String key, String value) {
		JSONObject row = new JSONObject(true);
		row.put("id", String.valueOf(store.nextId()));
		row.put("userId", user.getString("id"));
		row.put(key, value);
		return row;
	}

	/** A list parameter: a JSON array of strings, or one plain value. */
	private static List<String> ids(String value) {
		List<String> list = new ArrayList<>();
		if (value == null || value.isEmpty()) {
			return list;
		}
		if (value.trim().startsWith("[")) {
			for (Object o : JSON.parseArray(value)) {
				list.add(o == null ? "" : String.valueOf(o));
			}
		} else {
			list.add(value);
		}
		return list;
	}

	/** Keeps which of the user's cart goods go into the next submitOrder. */
	private static JSONObject select(Store store, JSONObject user, List<String> ids) {
		JSONArray chosen = new JSONArray();
		for (String id : ids) {
			if (myRow(store, "cartItems", user, id) != null) {
				chosen.add(id);
			}
		}
		if (chosen.isEmpty()) {
			return StubServer.message(2);
		}
		JSONObject old = find(store.table("cartSelections"), user, null, null);
		if (old != null) {
			store.table("cartSelections").remove(old);
		}
		JSONObject selection = new JSONObject(true);
		selection.put("userId", user.getString("id"));
		selection.put("ids", chosen);
		store.table("cartSelections").add(selection);
		return StubServer.message(1);
	}

	/** Sets the address fields from an add/update request; false when the place is not known. */
	private static boolean fillAddress(Store store, JSONObject address, StubServer.Req req) {
		if (place(store, req.get("province.id"), req.get("city.id"), req.get("district.id")) == null) {
			return false;
		}
		address.put("name", req.get("name", ""));
		address.put("phone", req.get("phone", ""));
		address.put("code", req.get("code", ""));
		address.put("content", req.get("content", ""));
		address.put("provinceId", req.get("province.id"));
		address.put("cityId", req.get("city.id"));
		address.put("districtId", req.get("district.id"));
		return true;
	}

	/** {province, city, district} of the seeded places, or null when they do not belong together. */
	private static JSONObject[] place(Store store, String provinceId, String cityId, String districtId) {
		JSONObject province = find(store.seed("provinces"), "id", String.valueOf(provinceId));
		JSONObject city = province == null ? null : find(province.getJSONArray("citys"), "id", String.valueOf(cityId));
		JSONObject district = city == null ? null : find(city.getJSONArray("districts"), "id", String.valueOf(districtId));
		return district == null ? null : new JSONObject[] { province, city, district };
	}

	private static JSONObject addressJson(Store store, JSONObject address) {
		JSONObject[] place = place(store, address.getString("provinceId"), address.getString("cityId"),
				address.getString("districtId"));
		JSONObject json = pick(address, "id", "name", "phone", "code", "content");
		String[] keys = { "province", "city", "district" };
		for (int i = 0; i < keys.length; i++) {
			json.put(keys[i], pick(place[i], "id", "name"));
		}
		return json;
	}

	private static JSONObject newOrder(Store store, JSONObject user, JSONObject address, String note) {
		JSONObject json = addressJson(store, address);
		JSONObject order = new JSONObject(true);
		order.put("id", String.valueOf(store.nextId()));
		order.put("userId", user.getString("id"));
		order.put("status", "1");
		order.put("orderNumber", stamp() + order.getString("id"));
		order.put("consignee", address.getString("name"));
		order.put("phone", address.getString("phone"));
		order.put("address", json.getJSONObject("province").getString("name") + json.getJSONObject("city").getString("name")
				+ json.getJSONObject("district").getString("name") + address.getString("content"));
		order.put("preferentialPrice", "0");
		order.put("creatTime", now());
		order.put("actuallyPrice", "0");
		order.put("message", note == null ? "" : note);
		order.put("orderInfo", new JSONArray());
		return order;
	}

	private static void addOrderItem(Store store, JSONObject order, JSONObject item, int num) {
		JSONObject shop = Store.byId(store.seed("shops"), item.getString("shopId"));
		JSONObject info = new JSONObject(true);
		info.put("id", String.valueOf(store.nextId()));
		info.put("itemId", item.getString("id"));
		info.put("itemName", item.getString("title"));
		info.put("itemPic", item.getString("pic"));
		info.put("num", String.valueOf(num));
		info.put("price", item.getString("price"));
		info.put("shopName", shop.getString("name"));
		info.put("status", "0");
		order.getJSONArray("orderInfo").add(info);
		BigDecimal total = order.getBigDecimal("actuallyPrice")
				.add(item.getBigDecimal("price").multiply(BigDecimal.valueOf(num)));
		order.put("actuallyPrice", total.stripTrailingZeros().toPlainString());
	}

	/** A row of the user's as the app reads it: all but its userId. */
	private static JSONObject shown(JSONObject row) {
		JSONObject json = new JSONObject(true);
		json.putAll(row);
		json.remove("userId");
		return json;
	}

	/** Pays the user's unpaid orders of these ids from the wallet: 1 balance too low, 2 paid, 3 nothing to pay. */
	private static JSONObject pay(Store store, JSONObject user, List<String> ids) {
		BigDecimal total = BigDecimal.ZERO;
		List<String> titles = new ArrayList<>();
		List<JSONObject> orders = new ArrayList<>();
		for (String id : ids) {
			JSONObject order = myRow(store, "orders", user, id);
			if (order == null || !"1".equals(order.getString("status"))) {
				return StubServer.message(3);
			}
			orders.add(order);
			total = total.add(order.getBigDecimal("actuallyPrice"));
			for (Object o : order.getJSONArray("orderInfo")) {
				titles.add(((JSONObject) o).getString("itemName"));
			}
		}
		if (orders.isEmpty()) {
			return StubServer.message(3);
		}
		JSONObject wallet = WalletApi.wallet(store, user);
		if (wallet.getBigDecimal("balance").compareTo(total) < 0) {
			return StubServer.message(1);
		}
		wallet.put("balance", wallet.getBigDecimal("balance").subtract(total));
		for (JSONObject order : orders) {
			order.put("status", "2");
		}
		JSONObject record = new JSONObject(true);
		record.put("userId", user.get("id"));
		record.put("money", total);
		record.put("type", "2");
		record.put("time", now());
		record.put("title", String.join("、", titles));
		store.table("transactions").add(record);
		return StubServer.message(2);
	}

	/** The seeded news of a category (all when ncId is null), newest first. */
	private static List<JSONObject> news(Store store, String ncId) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : store.seed("news")) {
			JSONObject news = (JSONObject) o;
			if (ncId == null || ncId.equals(news.getString("ncId"))) {
				list.add(news);
			}
		}
		list.sort((a, b) -> b.getString("newsSubmitDate").compareTo(a.getString("newsSubmitDate")));
		return list;
	}

	private static JSONObject newsJson(Store store, JSONObject news, boolean content) {
		JSONObject json = pick(news, "newsId", "newsTitle", "newsOutline", "newsSubmitDate", "newsPraiseCount",
				"newsCommentCount");
		int views = count(store.table("newsViews"), "newsId", news.getString("newsId"));
		json.put("newsBrowseCount", String.valueOf(news.getIntValue("newsBrowseCount") + views));
		if (content) {
			json.put("newsContent", news.getString("newsContent"));
		}
		json.put("newsImgs", pics(news, "newsImgPic"));
		return json;
	}

	/** One article (jsonNews), counted as read once more. */
	private static JSONObject viewNews(Store store, String newsId) {
		JSONObject news = newsId == null ? null : find(store.seed("news"), "newsId", newsId);
		if (news == null) {
			return StubServer.message(0);
		}
		JSONObject view = new JSONObject(true);
		view.put("newsId", newsId);
		store.table("newsViews").add(view);
		return wrap("jsonNews", newsJson(store, news, true));
	}
}
