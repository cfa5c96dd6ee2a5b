package stubserver;

/*
 * Stand-in for the app's car endpoints on its API host: userCarApp addCarInfo / getCarInfo /
 * getOneCarInfo / updateMyCar / deleteMyCar, myCarApp/addMyCar and vehicleApp listVehicleType /
 * addPlateNumber; and for the outside traffic-fine service at www.cheshouye.com
 * (api/weizhang/get_all_config), whose fine look-up the car endpoints stand in for too.
 *
 * Seed: "weizhangConfigs" (the fine service's provinces and their cities; a city's engineno/classno
 * tell how much of the engine/frame number it needs: "-1" all, "0" none, n the last n), "weizhangRecords"
 * (fines by plate: hphm, occur_date, occur_area, info, fen, money) and "carTypes" (listVehicleType).
 * Tables: "myCars" {id, userId, hphm, classno, engineno, cityId, carType, remark}; "plateNumbers"
 * {id, userId, carNumber, name, phone, address, content, time}.
 *
 * The "message" codes are those the app's screens read:
 *   addCarInfo, addMyCar: 0 not signed in, 1 the plate is already one of my cars, 2 added.
 *   getCarInfo, getOneCarInfo, updateMyCar, deleteMyCar, addPlateNumber: 0 not signed in, 1 done
 *   (2 for a car id that is not one of mine).
 * A car's fines (weiZhangInfo) are those seeded for its plate; status 2001 with fines, 2000 without,
 * 5008 when the car's city is unknown to the fine service or its engine/frame number is shorter than
 * that city needs.
 */

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;

import stubserver.StubServer.Req;

public class CarApi {

	static void register(StubServer server) {
		Store store = server.store;

		server.route("api/weizhang/get_all_config", req -> {
			JSONObject reply = new JSONObject(true);
			reply.put("configs", store.seed("weizhangConfigs"));
			return reply;
		});

		server.route("userCarApp/addCarInfo", req -> addCar(store, req, req.get("hphm"), req.get("car_type"),
				req.get("city_id")));

		server.route("myCarApp/addMyCar", req -> addCar(store, req, req.get("phpm"), req.get("carType"), null));

		server.route("userCarApp/getCarInfo", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONArray cars = new JSONArray();
			for (JSONObject car : myCars(store, user)) {
				JSONObject shown = shown(car);
				shown.put("weiZhangInfo", fines(store, car));
				cars.add(shown);
			}
			JSONObject reply = StubServer.message(1);
			reply.put("myCars", cars);
			return reply;
		});

		onMyCar(server, "userCarApp/getOneCarInfo", (req, car) -> {
			JSONObject reply = StubServer.message(1);
			reply.put("weiZhangInfo", fines(store, car));
			return reply;
		});

		onMyCar(server, "userCarApp/updateMyCar", (req, car) -> {
			car.put("hphm", req.get("hphm", car.getString("hphm")));
			car.put("classno", req.get("classno", ""));
			car.put("engineno", req.get("engineno", ""));
			car.put("cityId", req.get("city_id", car.getString("cityId")));
			car.put("carType", req.get("car_type", car.getString("carType")));
			car.put("remark", req.get("remark", ""));
			return StubServer.message(1);
		});

		onMyCar(server, "userCarApp/deleteMyCar", (req, car) -> {
			store.table("myCars").remove(car);
			return StubServer.message(1);
		});

		server.route("vehicleApp/listVehicleType", req -> {
			JSONObject reply = new JSONObject(true);
			reply.put("vehicleTypes", store.seed("carTypes"));
			return reply;
		});

		server.route("vehicleApp/addPlateNumber", req -> {
			JSONObject user = store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONObject row = new JSONObject(true);
			row.put("id", String.valueOf(store.nextId()));
			row.put("userId", user.getString("id"));
			for (String key : new String[] { "carNumber", "name", "phone", "address", "content" }) {
				row.put(key, req.get(key, ""));
			}
			row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			store.table("plateNumbers").add(row);
			return StubServer.message(1);
		});
	}

	private static JSONObject addCar(Store store, Req req, String hphm, String carType, String cityId) {
		JSONObject user = store.user(req.get("tokenContent"));
		if (user == null) {
			return StubServer.message(0);
		}
		for (JSONObject car : myCars(store, user)) {
			if (car.getString("hphm").equals(hphm)) {
				return StubServer.message(1);
			}
		}
		JSONObject car = new JSONObject(true);
		car.put("id", String.valueOf(store.nextId()));
		car.put("userId", user.getString("id"));
		car.put("hphm", hphm);
		car.put("classno", req.get("classno", ""));
		car.put("engineno", req.get("engineno", ""));
		car.put("cityId", cityId);
		car.put("carType", carType);
		car.put("remark", req.get("remark", ""));
		store.table("myCars").add(car);
		return StubServer.message(2);
	}

	private static List<JSONObject> myCars(Store store, JSONObject user) {
		List<JSONObject> cars = new ArrayList<>();
		for (JSONObject car : store.table("myCars")) {
			if (car.getString("userId").equals(user.getString("id"))) {
				cars.add(car);
			}
		}
		return cars;
	}

	/** Routes a call on the signed-in user's car "myCarId": 0 not signed in, 2 not one of mine. */
	private static void onMyCar(StubServer server, String path, BiFunction<Req, JSONObject, JSONObject> call) {
		server.route(path, req -> {
			JSONObject user = server.store.user(req.get("tokenContent"));
			if (user == null) {
				return StubServer.message(0);
			}
			JSONObject car = Store.byId(myCars(server.store, user), req.get("myCarId"));
			return car == null ? StubServer.message(2) : call.apply(req, car);
		});
	}

	/** A car as entity.MyCars reads it. */
	private static JSONObject shown(JSONObject car) {
		JSONObject shown = new JSONObject(true);
		for (String key : new String[] { "id", "hphm", "classno", "engineno", "cityId", "carType", "remark" }) {
			shown.put(key, car.getString(key));
		}
		return shown;
	}

	/** The fine service's answer for a car, as bean.WeiZhangInfo reads it. */
	private static JSONObject fines(Store store, JSONObject car) {
		JSONArray historys = new JSONArray();
		String status;
		JSONObject city = city(store, car.getString("cityId"));
		if (city == null || !enough(car.getString("engineno"), city.getString("engineno"))
				|| !enough(car.getString("classno"), city.getString("classno"))) {
			status = "5008";
		} else {
			for (Object o : store.seed("weizhangRecords")) {
				JSONObject record = (JSONObject) o;
				if (record.getString("hphm").equals(car.getString("hphm"))) {
					JSONObject history = new JSONObject(true);
					for (String key : new String[] { "occur_date", "occur_area", "info", "fen", "money" }) {
						history.put(key, record.getString(key));
					}
					historys.add(history);
				}
			}
			status = historys.isEmpty() ? "2000" : "2001";
		}
		int score = 0;
		BigDecimal money = BigDecimal.ZERO;
		for (Object o : historys) {
			score += ((JSONObject) o).getIntValue("fen");
			money = money.add(((JSONObject) o).getBigDecimal("money"));
		}
		JSONObject info = new JSONObject(true);
		info.put("id", car.getString("id"));
		info.put("status", status);
		info.put("count", String.valueOf(historys.size()));
		info.put("total_score", String.valueOf(score));
		info.put("total_money", money.toPlainString());
		info.put("historys", historys);
		return info;
	}

	private static JSONObject city(Store store, String cityId) {
		for (Object p : store.seed("weizhangConfigs")) {
			for (Object c : ((JSONObject) p).getJSONArray("citys")) {
				if (((JSONObject) c).getString("city_id").equals(cityId)) {
					return (JSONObject) c;
				}
			}
		}
		return null;
	}

	/** Whether a number given for a car is as long as the city needs ("-1" all of it, "0" none, n the last n). */
	private static boolean enough(String given, String needed) {
		int n = Integer.parseInt(needed);
		return n == 0 || (n < 0 ? !given.isEmpty() : given.length() >= n);
	}
}
