package stubserver;

/*
 * Stand-in for the app's wallet API on its API host: walletApp/* (balance, bank cards, card types,
 * pay password, transaction records), bankCardApp/setDefaultBankCard and withdrawApp/addWithdraw.
 * walletApp/judgePayPassword is served by ShopApi.
 * Tables: "wallets" {userId, balance, payPassword}; "bankCards" {id, userId, cardNum, personName,
 * bankName, bankInfo, defBankCard ("1" default, "2" not)}; "transactions" {userId, money, type
 * (the app's transactionType: "1" money in, "2" money out), time, title, and optionally id, status,
 * merchantName, payType, merchantNum}. Card types: seed "bankCardTypes" {prefix, bankname, cardname}.
 */

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletApi {

	static void register(StubServer server) {
		Store store = server.store;

		server.route("walletApp/getWallet", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONObject wallet = new JSONObject(true);
			wallet.put("id", user.getString("id"));
			wallet.put("price", plain(wallet(store, user).getBigDecimal("balance")));
			wallet.put("user", AccountApi.publicUser(user));
			JSONObject reply = new JSONObject(true);
			reply.put("wallet", wallet);
			return reply;
		});

		server.route("walletApp/myBankCard", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("bankCards", new JSONArray(new ArrayList<Object>(cards(store, user))));
			return reply;
		});

		// The bank and card name of the longest seeded prefix the card number starts with.
		server.route("walletApp/getBankCardType", req -> {
			String cardNum = req.get("cardNum", "");
			JSONObject found = null;
			for (Object o : store.seed("bankCardTypes")) {
				JSONObject type = (JSONObject) o;
				String prefix = type.getString("prefix");
				if (cardNum.startsWith(prefix)
						&& (found == null || prefix.length() > found.getString("prefix").length())) {
					found = type;
				}
			}
			if (found == null) {
				return StubServer.message(0);
			}
			JSONObject info = new JSONObject(true);
			info.put("bankname", found.getString("bankname"));
			info.put("cardname", found.getString("cardname"));
			JSONObject reply = new JSONObject(true);
			reply.put("bankCardInfo", info);
			return reply;
		});

		// 0 not signed in, 1 already added, 2 added (the user's first card becomes the default).
		server.route("walletApp/addBankCard", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			List<JSONObject> mine = cards(store, user);
			for (JSONObject card : mine) {
				if (card.getString("cardNum").equals(req.get("cardNum"))) {
					return StubServer.message(1);
				}
			}
			JSONObject card = new JSONObject(true);
			card.put("id", String.valueOf(store.nextId()));
			card.put("userId", user.get("id"));
			card.put("cardNum", req.get("cardNum"));
			card.put("personName", req.get("personName"));
			card.put("bankName", req.get("bankName"));
			card.put("bankInfo", req.get("bankInfo"));
			card.put("defBankCard", mine.isEmpty() ? "1" : "2");
			store.table("bankCards").add(card);
			return StubServer.message(2);
		});

		// 0 not signed in, 1 done, 2 no such card of this user.
		server.route("bankCardApp/setDefaultBankCard", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			List<JSONObject> mine = cards(store, user);
			if (Store.byId(mine, req.get("bankCardId")) == null) {
				return StubServer.message(2);
			}
			for (JSONObject card : mine) {
				card.put("defBankCard", card.getString("id").equals(req.get("bankCardId")) ? "1" : "2");
			}
			return StubServer.message(1);
		});

		// 0 not signed in, 1 not set, 2 set.
		server.route("walletApp/judgeSettings", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			String pwd = wallet(store, user).getString("payPassword");
			return StubServer.message(pwd == null || pwd.isEmpty() ? 1 : 2);
		});

		// 1 set; 0 not signed in or not six digits.
		server.route("walletApp/setPayPassword", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			String pwd = req.get("password", "");
			if (user == null || !pwd.matches("\\d{6}")) {
				return StubServer.message(0);
			}
			wallet(store, user).put("payPassword", pwd);
			return StubServer.message(1);
		});

		// 0 not signed in, 1 balance too low, 2 done, 3 no such card or not a positive amount.
		server.route("withdrawApp/addWithdraw", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONObject card = Store.byId(cards(store, user), req.get("bankCard.id"));
			BigDecimal money;
			try {
				money = new BigDecimal(req.get("money", ""));
			} catch (NumberFormatException e) {
				money = BigDecimal.ZERO;
			}
			if (card == null || money.signum() <= 0) {
				return StubServer.message(3);
			}
			JSONObject wallet = wallet(store, user);
			if (wallet.getBigDecimal("balance").compareTo(money) < 0) {
				return StubServer.message(1);
			}
			wallet.put("balance", wallet.getBigDecimal("balance").subtract(money));
			String cardNum = card.getString("cardNum");
			JSONObject row = new JSONObject(true);
			row.put("id", String.valueOf(store.nextId()));
			row.put("userId", user.get("id"));
			row.put("money", money);
			row.put("type", "2");
			row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row.put("title", "提现");
			row.put("merchantName", card.getString("bankName"));
			row.put("payType", "银行卡");
			row.put("merchantNum", "尾号" + cardNum.substring(cardNum.length() - 4));
			store.table("transactions").add(row);
			return StubServer.message(2);
		});

		// The user's records, newest first, as pageBean.recordList of TradeRecord.
		server.route("walletApp/getTransactionRecords", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			List<JSONObject> records = new ArrayList<>();
			List<JSONObject> rows = store.table("transactions");
			for (int i = rows.size() - 1; i >= 0; i--) {
				JSONObject row = rows.get(i);
				if (!mine(row, user)) {
					continue;
				}
				JSONObject r = new JSONObject(true);
				r.put("good", row.getString("title"));
				r.put("price", plain(row.getBigDecimal("money").abs()));
				r.put("transactionType", row.getString("type"));
				r.put("transactionTime", row.getString("time"));
				r.put("currentStatus", row.getString("status") != null ? row.getString("status") : "交易成功");
				r.put("merchantName", row.getString("merchantName") != null ? row.getString("merchantName") : "");
				r.put("payType", row.getString("payType") != null ? row.getString("payType") : "余额");
				r.put("transactionNum", row.getString("id") != null ? row.getString("id") : String.valueOf(i + 1));
				r.put("merchantNum", row.getString("merchantNum") != null ? row.getString("merchantNum") : "");
				records.add(r);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("pageBean", StubServer.page(records, req.num("pageNum", 1), req.num("pageSize", 10)));
			return reply;
		});
	}

	/** The user's row of "wallets", made with balance 0 and no pay password on first use. */
	static JSONObject wallet(Store store, JSONObject user) {
		for (JSONObject row : store.table("wallets")) {
			if (mine(row, user)) {
				return row;
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("userId", user.get("id"));
		row.put("balance", BigDecimal.ZERO);
		row.put("payPassword", null);
		store.table("wallets").add(row);
		return row;
	}

	private static List<JSONObject> cards(Store store, JSONObject user) {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject card : store.table("bankCards")) {
			if (mine(card, user)) {
				mine.add(card);
			}
		}
		return mine;
	}

	private static boolean mine(JSONObject row, JSONObject user) {
		return String.valueOf(row.get("userId")).equals(user.getString("id"));
	}

	/** A sum as the app shows it: 100, 12.5. */
	private static String plain(BigDecimal money) {
		return money.stripTrailingZeros().toPlainString();
	}
}
