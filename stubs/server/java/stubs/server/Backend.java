/*
 * Part of the stand-in for the app's backend (test and local use only; see StubServer): the state
 * and the routes. The state is the JSON of stubs/server/seed.json, held in memory and changed by the
 * calls; every route is a lambda in the map built by routes(), keyed by the request path. Calls are
 * served one at a time, under the lock of the state object.
 *
 * Envelope: {code, message, data}; code 0 = ok, -1 = refused (message says why), -2 = token unknown,
 * -3 = token expired, -4 = SMS code needed, -5 = logged out (the token was marked superseded, or the
 * account is disabled), -10 = the order is not in the state the call needs.
 * Order status: 0 waiting for dispatch (no driver), 1 assigned, not yet accepted, 2 accepted,
 * 3 arrived at the start, 4 driving, 5 finished. indexOrders lists the driver's orders in 1..4.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class Backend {

    static final String D = "/driver/api/rest/v4/";
    static final String APP_KEY = "YOUR_APP_KEY";
    static final long MIN = 60000L;
    static final long TOKEN_TTL = 24 * 60 * MIN;
    static final String[] JOBS = {"daijia", "zhuanche", "paotui", "freight", "zhuanxian"};

    /** A refused call: its code, message and data go into the envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonElement data;

        Fail(int code, String message) {
            this(code, message, JsonNull.INSTANCE);
        }

        Fail(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** An answer sent as is (HTML, files, the weather JSON, every envelope once encoded). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A decoded request: host without port, path, query and form (or multipart text) values. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> p;
        final Map<String, Integer> files;

        Req(String method, String host, String path, Map<String, String> p, Map<String, Integer> files) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? null : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(-1, "缺少参数" + k);
            }
            return v.trim();
        }

        Long l(String k) {
            String v = s(k);
            try {
                return v == null || v.isEmpty() ? null : Long.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(-1, "参数错误: " + k);
            }
        }

        Double d(String k) {
            String v = s(k);
            try {
                return v == null || v.isEmpty() ? null : Double.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(-1, "参数错误: " + k);
            }
        }

        double d0(String k) {
            Double v = d(k);
            return v == null ? 0 : v;
        }

        boolean b(String k) {
            return "true".equalsIgnoreCase(s(k)) || "1".equals(s(k));
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    final JsonObject db;
    private final JsonObject weather;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();
    private long seq = 100000;
    volatile String lastSms;

    Backend(JsonObject seed, JsonObject weather) {
        this.db = seed;
        this.weather = weather;
        relativeTimes(db, System.currentTimeMillis());
        for (JsonElement e : all("orders")) {
            prepareOrder(e.getAsJsonObject());
        }
        routes();
    }

    // ---------------------------------------------------------------- dispatch

    Raw serve(Req r) {
        synchronized (db) {
            return serveLocked(r);
        }
    }

    private Raw serveLocked(Req r) {
        if ("cdn.example".equals(r.host)) {
            return cdn(r.path);
        }
        Handler h = routes.get(r.path);
        if (h == null) {
            return new Raw(404, "text/plain; charset=utf-8", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject env = new JsonObject();
        try {
            Object out = h.handle(r);
            if (out instanceof Raw) {
                return (Raw) out;
            }
            env.addProperty("code", 0);
            env.addProperty("message", "");
            env.add("data", StubServer.GSON.toJsonTree(out));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("message", f.getMessage());
            env.add("data", f.data);
        }
        byte[] json = StubServer.GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        if ("line.example".equals(r.host)) {
            return new Raw(200, "application/json; charset=utf-8", json);
        }
        return new Raw(200, "text/plain; charset=utf-8", Base64.getEncoder().encode(json));
    }

    private void routes() {
        // ApiService and DriverApi on driver.example
        routes.put(D + "login", this::login);
        routes.put(D + "getCode", this::getCode);
        routes.put(D + "refresh", r -> {
            // the app's refresh knows only -2 and -3 as the end of a session
            if (Json.b(find("tokens", "token", r.s("employToken")), "superseded")) {
                throw new Fail(-2, "登录信息无效，请重新登录");
            }
            token(r.s("employToken")).addProperty("expires", now() + TOKEN_TTL);
            return null;
        });
        routes.put(D + "getEmploy2", r -> driverInfo(auth(r)));
        routes.put(D + "getSettings", r -> {
            String t = r.s("employToken");
            if (t == null || t.isEmpty()) {
                return settings(defaultCompany(), null);
            }
            JsonObject me = auth(r);
            return settings(company(me), me);
        });
        routes.put(D + "queryNearDrivers", this::nearDrivers);
        routes.put(D + "loginRecord", r -> {
            JsonObject me = auth(r);
            if (r.d("lat") != null && r.d("lng") != null) {
                me.addProperty("lat", r.d("lat"));
                me.addProperty("lng", r.d("lng"));
            }
            me.addProperty("mac", r.s("mac"));
            me.addProperty("lastLogin", now());
            return null;
        });
        routes.put(D + "uploadStatus", r -> {
            JsonObject me = auth(r);
            JsonArray points;
            try {
                String p = r.s("points");
                points = p == null || p.trim().isEmpty() ? new JsonArray() : new JsonParser().parse(p).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Fail(-1, "轨迹格式错误");
            }
            if (r.l("status") != null) {
                me.addProperty("status", r.l("status").intValue());
            }
            if (r.d0("latitude") > 1 && r.d0("longitude") > 1) {
                me.addProperty("lat", r.d("latitude"));
                me.addProperty("lng", r.d("longitude"));
            }
            me.addProperty("lastUpload", now());
            for (JsonElement e : points) {
                JsonObject o = find("orders", "orderId", Json.l(e.getAsJsonObject(), "orderId"));
                if (o != null && Json.l(o, "driverId") == id(me)) {
                    Json.a(o, "track").add(e);
                }
            }
            return null;
        });
        routes.put(D + "indexOrders", this::indexOrders);
        routes.put(D + "indexPayments", this::indexPayments);
        routes.put(D + "queryVoices", r -> {
            Long companyId = r.l("companyId");
            List<JsonObject> pool = list("voiceOrders", v -> Json.l(v, "companyId") == (companyId == null ? -1 : companyId)
                    && Json.l(v, "driverId") == 0);
            Long page = r.l("page");
            return paged(pool, page == null ? 0 : (int) Math.max(0, page - 1), r.l("rows"));
        });
        routes.put(D + "queryByDriverId", r -> {
            Long driverId = r.l("driverId");
            return list("voiceOrders", v -> driverId != null && Json.l(v, "driverId") == driverId && !Json.has(v, "orderId"));
        });
        routes.put(D + "cancelVoiceOrder", r -> {
            JsonObject v = find("voiceOrders", "id", r.l("voiceId"));
            Long driverId = r.l("driverId");
            if (v == null || driverId == null || Json.l(v, "driverId") != driverId) {
                throw new Fail(-1, "语音订单不存在");
            }
            v.addProperty("driverId", 0L);
            Json.a(v, "canceledBy").add(driverId);
            return null;
        });
        routes.put(D + "queryNotice", this::queryNotice);
        routes.put(D + "readNotice", r -> {
            JsonObject me = auth(r);
            JsonObject n = find("notices", "id", r.l("id"));
            if (n == null || !visible(n, me)) {
                throw new Fail(-1, "消息不存在");
            }
            markRead(n, me);
            return null;
        });
        routes.put(D + "readAllNotice", r -> {
            JsonObject me = auth(r);
            for (JsonObject n : list("notices", n -> visible(n, me))) {
                markRead(n, me);
            }
            return null;
        });
        routes.put(D + "queryWorkCar", r -> {
            JsonObject me = auth(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : list("workCars", w -> Json.l(w, "workCarDriverId") == id(me) && Json.i(w, "status") < 3)) {
                JsonObject v = w.deepCopy();
                v.addProperty("passengerName", Json.s(w, "driverName"));
                v.addProperty("passengerPhone", Json.s(w, "phone"));
                out.add(v);
            }
            return out;
        });
        routes.put(D + "goPick", r -> workCarStep(r, 0));
        routes.put(D + "driverGetOn", r -> workCarStep(r, 1));
        routes.put(D + "completePickup", r -> workCarStep(r, 2));
        routes.put(D + "updateOrderPreZC", r -> {
            JsonObject o = mine(r, auth(r));
            needStatus(o, 2, 3, 4);
            o.addProperty("shouldCash", r.d0("shouldCash"));
            o.addProperty("mileage", r.d0("mileage"));
            o.addProperty("waitedTime", (int) r.d0("waitedTime"));
            o.addProperty("travelTime", (int) r.d0("travelTime"));
            o.addProperty("mileagePrice", r.d0("disFee"));
            o.addProperty("runTimePrice", r.d0("travalTimeCost"));
            o.addProperty("waitPrice", r.d0("waitFee"));
            return null;
        });
        routes.put(D + "getListMyArea", r -> {
            JsonObject me = auth(r);
            return list("myAreas", a -> Json.l(a, "driverId") == id(me));
        });
        routes.put(D + "saveMyArea", r -> saveRule(r, false));
        routes.put(D + "updateMyArea", r -> saveRule(r, true));
        routes.put(D + "deleteMyArea", r -> {
            JsonObject me = auth(r);
            JsonObject a = find("myAreas", "id", r.l("ruleId"));
            if (a == null || Json.l(a, "driverId") != id(me)) {
                throw new Fail(-1, "收费规则不存在");
            }
            all("myAreas").remove(a);
            return null;
        });
        routes.put(D + "queryPayments", r -> {
            JsonObject me = auth(r);
            return paged(byNewest(list("payments", p -> Json.l(p, "driverId") == id(me)), "created"),
                    page(r.l("pageIndex")), r.l("pageSize"));
        });
        routes.put(D + "businessProcess", this::businessProcess);
        routes.put(D + "queryEnchashment", r -> {
            JsonObject me = auth(r);
            return paged(byNewest(list("withdrawals", w -> Json.l(w, "driverId") == id(me)), "created"),
                    page(r.l("pageNo")), r.l("pageSize"));
        });
        routes.put(D + "applyEnchashment", r -> {
            JsonObject me = auth(r);
            double money = r.d0("money");
            if (money <= 0 || money > Json.d(me, "virtual")) {
                throw new Fail(-1, "提现金额须大于0且不超过余额");
            }
            JsonObject w = new JsonObject();
            w.addProperty("id", nextId());
            w.addProperty("driverId", id(me));
            w.addProperty("money", money);
            w.addProperty("status", 0);
            w.addProperty("statusText", "审核中");
            w.addProperty("created", now());
            all("withdrawals").add(w);
            return null;
        });
        routes.put(D + "applyBaoxiao", r -> {
            JsonObject o = mine(r, auth(r));
            needStatus(o, 5);
            if (!r.need("orderType").equals(Json.s(o, "orderType")) || Json.b(o, "baoxiao") || r.d0("money") <= 0) {
                throw new Fail(-1, "该订单不能报销");
            }
            o.addProperty("baoxiao", true);
            o.addProperty("baoxiaoMoney", r.d0("money"));
            o.addProperty("baoxiaoMemo", r.s("memo"));
            return null;
        });
        routes.put(D + "wxPrepay", r -> wxPay(recharge(auth(r), r.d0("payAmount"), "weixin", null)));
        routes.put(D + "aliPrepay", r -> aliPay(recharge(auth(r), r.d0("payAmount"), "alipay", null)));
        routes.put(D + "unionPay", r -> String.format("%021d", Json.l(recharge(auth(r), r.d0("payAmount"), "unionpay", null), "id")));
        routes.put(D + "wxHelpZXpay", r -> wxPay(helpPay(r, "zhuanxian", "weixin")));
        routes.put(D + "wxHelpZCpay", r -> wxPay(helpPay(r, "zhuanche", "weixin")));
        routes.put(D + "aliHelpZXpay", r -> aliPay(helpPay(r, "zhuanxian", "alipay")));
        routes.put(D + "aliHelpZCpay", r -> aliPay(helpPay(r, "zhuanche", "alipay")));
        routes.put(D + "sameOrderEmploys", this::sameOrderEmploys);
        routes.put(D + "queryZhuandanEmploys", this::transferDrivers);
        routes.put(D + "djZhuandan", this::transfer);
        routes.put(D + "getNewestVersion", r -> db.getAsJsonObject("appVersion"));
        routes.put(D + "agreement", this::agreement);
        // the More grid's and the drawer's pages: a plain HTML page of that name from the driver's company
        routes.put(D + "page", r -> {
            String name = r.need("name");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + "<h3>" + Json.s(company(auth(r)), "name") + "</h3><p>" + name + "</p></body></html>";
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        routes.put(D + "employApply", this::employApply);
        routes.put(D + "getOrderInfo", r -> order(r.l("orderId")));
        routes.put(D + "acceptTask", r -> accept(mine(r, auth(r)), auth(r)));
        routes.put(D + "refuseTask", r -> refuse(mine(r, auth(r)), auth(r), r.s("cause")));
        routes.put(D + "arrivePlace", r -> arrive(mine(r, auth(r))));
        routes.put(D + "startDrive", r -> startDrive(mine(r, auth(r)), r.l("waiteTime")));
        routes.put(D + "finishOrder", r -> {
            JsonObject o = mine(r, auth(r));
            if (!r.need("orderType").equals(Json.s(o, "orderType"))) {
                throw new Fail(-1, "订单类型不符");
            }
            // an errand's flow offers settling while waiting at the place, before the trip starts
            if ("errand".equals(Json.s(o, "orderType"))) {
                needStatus(o, 3, 4);
            } else {
                needStatus(o, 4);
            }
            if (r.d0("mileage") > 0) {
                o.addProperty("mileage", r.d0("mileage"));
            }
            if (r.d0("travelTime") > 0) {
                o.addProperty("travelTime", (int) r.d0("travelTime"));
            }
            o.addProperty("waitedTime", (int) r.d0("waitedTime"));
            o.addProperty("guoluMoney", r.d0("guoluMoney"));
            o.addProperty("yuanchengMoney", r.d0("yuanchengMoney"));
            o.addProperty("otherMoney", r.d0("otherMoney"));
            if (r.s("memo") != null) {
                o.addProperty("memo", r.s("memo"));
            }
            if ("errand".equals(Json.s(o, "orderType")) && r.s("weight") != null) {
                o.addProperty("weight", r.s("weight"));
            }
            return finish(o, r.d0("shouldCash"));
        });
        routes.put(D + "changeToPlace", r -> {
            JsonObject o = mine(r, auth(r));
            String to = r.need("toPlace");
            needStatus(o, 2, 3, 4);
            o.addProperty("toPlace", to);
            o.addProperty("endLat", r.d0("latitude"));
            o.addProperty("endLng", r.d0("longitude"));
            return null;
        });
        routes.put(D + "getMyPrice", r -> {
            JsonObject me = auth(r);
            JsonObject area = area(me, "daijia", r.l("areaId"));
            String phone = r.s("phone");
            if (phone != null && Json.b(find("passengers", "phone", phone), "inBlackList")) {
                throw new Fail(-1, "该客户已被列入黑名单");
            }
            return estimate(area, r.d0("mileage"), r.d0("time"));
        });
        routes.put(D + "fillOrderV4", this::fillOrderV4);
        routes.put(D + "fillOrderFreight", this::fillOrderFreight);
        routes.put(D + "modifyPass", r -> {
            JsonObject me = auth(r);
            String old = r.need("oldPass");
            String neu = r.need("newPass");
            if (!old.equals(Json.s(me, "pass"))) {
                throw new Fail(-1, "原密码错误");
            }
            if (neu.length() < 6 || neu.length() > 20) {
                throw new Fail(-1, "新密码需为6到20位");
            }
            me.addProperty("pass", neu);
            return null;
        });
        routes.put(D + "getZhuanxianOrderInfo", r -> {
            JsonObject o = mine(r, auth(r));
            if (!"zhuanxian".equals(Json.s(o, "orderType"))) {
                throw new Fail(-1, "不是专线订单");
            }
            return o;
        });
        routes.put("/api/freight/v4/getPrice", r -> {
            appKey(r);
            JsonObject d = find("drivers", "id", r.l("driverId"));
            if (d == null) {
                throw new Fail(-1, "司机不存在");
            }
            needJob(d, "freight");
            return estimate(area(d, "freight", null), r.d0("mileage"), r.d0("time"));
        });
        routes.put("/common/api/rest/v4up/getZhuanPrice", this::zhuanPrice);
        routes.put("/member/api/rest/v3/getCompany", this::getCompany);
        routes.put("/api/zhuanxian/getPrice", r -> {
            JsonObject route = find("routes", "id", r.l("lineId"));
            if (route == null) {
                throw new Fail(-1, "线路不存在");
            }
            JsonObject p = new JsonObject();
            p.addProperty("lineId", Json.l(route, "id"));
            p.addProperty("lineName", Json.s(route, "name"));
            p.addProperty("pincheMoney", Json.d(route, "pincheMoney"));
            p.addProperty("baocheMoney", Json.d(route, "baocheMoney"));
            p.addProperty("jihuoMoney", Json.d(route, "jihuoMoney"));
            return p;
        });

        // PassengerApi on member.example
        routes.put("/api/passengers/v4/create", r -> {
            appKey(r);
            String phone = phone(r.need("phone"));
            JsonObject p = find("passengers", "phone", phone);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("phone", phone);
                p.addProperty("passengerName", r.s("name") == null ? "" : r.s("name"));
                p.addProperty("companyId", r.l("companyId"));
                p.addProperty("companyName", r.s("companyName"));
                p.addProperty("channel", r.s("channel_name"));
                p.addProperty("inBlackList", false);
                all("passengers").add(p);
            }
            return p;
        });
        routes.put("/api/passengers/v4/findone", r -> {
            appKey(r);
            JsonObject p = find("passengers", "phone", r.need("phone"));
            if (p == null) {
                throw new Fail(-1, "客户不存在");
            }
            return p;
        });

        // CommonApi on wechat.example (freight and errand) and car.example (zhuanche)
        routes.put("/api/freight/v4/findOrder", r -> {
            appKey(r);
            return order(r.l("orderId"));
        });
        routes.put("/api/freight/v4/confirmStart", r -> {
            appKey(r);
            return accept(mine(r, auth(r)), auth(r));
        });
        routes.put("/api/freight/v4/updateStatus", r -> {
            appKey(r);
            return startDrive(order(r.l("orderId")), null);
        });
        routes.put("/api/freight/v4/finishOrder", r -> {
            appKey(r);
            return arrive(order(r.l("orderId")));
        });
        routes.put("/api/freight/v4/sendRemark", r -> {
            appKey(r);
            return refuse(mine(r, auth(r)), auth(r), r.s("remark"));
        });
        routes.put("/api/freight/v4/confirmOrder", r -> {
            appKey(r);
            JsonObject o = order(r.l("orderId"));
            Long cargoId = r.l("cargoId");
            needStatus(o, 3, 4);
            for (JsonElement e : Json.a(o, "wayPoints")) {
                JsonObject w = e.getAsJsonObject();
                if (cargoId != null && Json.l(w, "id") == cargoId) {
                    if (Json.b(w, "reached")) {
                        throw new Fail(-10, "该途经点已确认");
                    }
                    w.addProperty("reached", true);
                    w.addProperty("reachTime", now());
                    return null;
                }
            }
            throw new Fail(-1, "途经点不存在");
        });
        routes.put("/api/freight/v4/acceptOrder", r -> {
            appKey(r);
            JsonObject me = find("drivers", "id", r.l("employId"));
            if (me == null) {
                throw new Fail(-1, "司机不存在");
            }
            return accept(mine(r, me), me);
        });
        routes.put(D + "cancelOrder", r -> {
            JsonObject o = r.s("employToken") == null ? order(r.l("orderId")) : mine(r, auth(r));
            needStatus(o, 1, 2, 3);
            o.addProperty("status", -1);
            o.addProperty("cancelCause", r.s("cause"));
            return null;
        });
        // the company passenger by phone, created like /create when new
        routes.put("/api/passengers/v4/getCompanyPassenger", routes.get("/api/passengers/v4/create"));
        routes.put("/api/errand/v4/findTypes", r -> {
            appKey(r);
            Long companyId = r.l("companyId");
            if (companyId == null && r.s("employToken") != null) {
                companyId = Json.l(auth(r), "companyId");
            }
            if (companyId == null) {
                throw new Fail(-1, "缺少参数companyId");
            }
            long c = companyId;
            return list(car(r) ? "zhuancheTypes" : "errandTypes", t -> Json.l(t, "companyId") == c);
        });
        routes.put("/api/errand/v4/estimatePrice", r -> {
            appKey(r);
            JsonObject area = find("areas", "id", r.l("areaId"));
            if (area == null || !(car(r) ? "zhuanche" : "errand").equals(Json.s(area, "type"))) {
                throw new Fail(-1, "收费规则不存在");
            }
            double money = Json.d(estimate(area, r.d0("mileage"), r.d0("zone")), "money");
            return Fare.round1(money + (car(r) ? 0 : weightFee(area, r.s("weight"))));
        });
        routes.put("/api/errand/v4/createOrder", this::createErrandOrder);
        routes.put("/api/errand/v4/queryPoolOrders", r -> {
            auth(r);
            return list("orders", o -> "errand".equals(Json.s(o, "orderType")) && Json.i(o, "status") == 0
                    && Json.l(o, "driverId") == 0);
        });
        routes.put("/api/errand/v4/acceptOrder", r -> {
            JsonObject me = auth(r);
            JsonObject o = order(r.l("orderId"));
            if (!"errand".equals(Json.s(o, "orderType")) || Json.l(o, "driverId") != 0 && Json.l(o, "driverId") != id(me)) {
                throw new Fail(-10, "订单已被抢");
            }
            return accept(o, me);
        });
        routes.put("/api/errand/v4/findOrder", r -> {
            appKey(r);
            return order(r.l("orderId"));
        });
        // the order steps of the errand (wechat.example) and zhuanche (car.example) flows
        for (String t : new String[]{"/api/errand/v4/", "/api/zhuanche/v4/"}) {
            routes.put(t + "refuseOrder", r -> {
                appKey(r);
                return refuse(mine(r, auth(r)), auth(r), r.s("remark"));
            });
            routes.put(t + "arrivePlace", r -> {
                appKey(r);
                return arrive(mine(r, auth(r)));
            });
            routes.put(t + "startDrive", r -> {
                appKey(r);
                return startDrive(mine(r, auth(r)), r.l("waitedTime"));
            });
            routes.put(t + "changeToPlace", r -> {
                appKey(r);
                return routes.get(D + "changeToPlace").handle(r);
            });
        }
        routes.put("/api/zhuanche/v4/findTypes", r -> routes.get("/api/errand/v4/findTypes").handle(r));
        routes.put("/api/zhuanche/v4/createOrder", this::createZhuancheOrder);
        routes.put("/api/zhuanche/v4/acceptOrder", r -> {
            appKey(r);
            return accept(mine(r, auth(r)), auth(r));
        });
        routes.put("/api/zhuanche/v4/arriveStart", r -> {
            appKey(r);
            needStatus(mine(r, auth(r)), 2);
            return null;
        });
        routes.put("/api/zhuanche/v4/findOrder", r -> {
            appKey(r);
            return order(r.l("orderId"));
        });

        // ZhuanxianApi on line.example
        routes.put("/api/zhuanxian/getRoute", r -> {
            appKey(r);
            Long driverId = r.l("driverId");
            for (JsonObject route : list("routes", x -> driverId != null && Json.contains(Json.a(x, "driverIds"), driverId))) {
                return route;
            }
            throw new Fail(-1, "您还没有专线线路");
        });
        routes.put("/api/zhuanxian/createOrder", this::createZhuanxianOrder);

        // the weather host
        routes.put("/weather_mini", r -> {
            String city = r.s("city");
            if (city != null && !weather.has(city) && city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            JsonObject out = new JsonObject();
            if (city == null || !weather.has(city)) {
                out.addProperty("desc", "invitation code error");
                out.addProperty("status", 1002);
            } else {
                JsonObject data = weather.getAsJsonObject(city).deepCopy();
                data.addProperty("city", city);
                out.add("data", data);
                out.addProperty("status", 1000);
                out.addProperty("desc", "OK");
            }
            return new Raw(200, "application/json; charset=utf-8",
                    StubServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- state helpers

    static long now() {
        return System.currentTimeMillis();
    }

    JsonArray all(String collection) {
        return Json.a(db, collection);
    }

    JsonObject find(String collection, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : all(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (Json.has(o, key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> list(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static long id(JsonObject o) {
        return Json.l(o, "id");
    }

    private long nextId() {
        return ++seq;
    }

    private static List<JsonObject> byNewest(List<JsonObject> items, String key) {
        items.sort((a, b) -> Long.compare(Json.l(b, key), Json.l(a, key)));
        return items;
    }

    private static int page(Long p) {
        return p == null ? 0 : (int) Math.max(0, p);
    }

    /** {totalElements, content} of one zero-based page. */
    private static JsonObject paged(List<JsonObject> items, int page, Long size) {
        int n = size == null || size <= 0 ? 10 : size.intValue();
        JsonArray content = new JsonArray();
        for (int i = page * n; i < items.size() && i < (page + 1) * n; i++) {
            content.add(items.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalElements", items.size());
        r.add("content", content);
        return r;
    }

    /** Seed times below 10^8 are minutes from now (negative = past). */
    private static void relativeTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                relativeTimes(x, now);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                if (k.matches("time|created|expires|.*Time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                        && Math.abs(v.getAsDouble()) < 1e8 && !k.equals("travelTime") && !k.equals("waitedTime")
                        && !k.equals("refreshTokenTime")) {
                    o.addProperty(k, now + (long) (v.getAsDouble() * MIN));
                } else {
                    relativeTimes(v, now);
                }
            }
        }
    }

    private static long dayStart(int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return c.getTimeInMillis();
    }

    private static long monthStart(int offsetMonths) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offsetMonths);
        return c.getTimeInMillis();
    }

    private void appKey(Req r) {
        if (!APP_KEY.equals(r.s("appKey"))) {
            throw new Fail(-1, "appKey无效");
        }
    }

    private static boolean car(Req r) {
        return "car.example".equals(r.host);
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(-1, "手机号格式不正确");
        }
        return phone;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject token(String t) {
        JsonObject tok = t == null ? null : find("tokens", "token", t);
        if (tok == null) {
            throw new Fail(-2, "登录信息无效，请重新登录");
        }
        if (Json.l(tok, "expires") < now()) {
            throw new Fail(-3, "登录已过期，请重新登录");
        }
        if (Json.b(tok, "superseded")) {
            throw new Fail(-5, "账号已在其他设备登录");
        }
        return tok;
    }

    /** The driver the request's employToken belongs to. */
    JsonObject auth(Req r) {
        JsonObject d = find("drivers", "id", Json.l(token(r.s("employToken")), "driverId"));
        if (d == null || Json.b(d, "disabled")) {
            throw new Fail(-5, "账号已停用");
        }
        return d;
    }

    private JsonObject company(JsonObject driver) {
        JsonObject c = find("companies", "id", Json.l(driver, "companyId"));
        return c == null ? defaultCompany() : c;
    }

    private JsonObject defaultCompany() {
        for (JsonObject c : list("companies", c -> Json.b(c, "default"))) {
            return c;
        }
        return all("companies").get(0).getAsJsonObject();
    }

    private void needJob(JsonObject driver, String job) {
        if (!Json.csvHas(Json.s(driver, "jobTypes"), job)) {
            throw new Fail(-1, "您没有开通该业务");
        }
    }

    private Object login(Req r) {
        String account = r.need("account");
        JsonObject d = find("drivers", "account", account);
        if (d == null || !r.need("pass").equals(Json.s(d, "pass"))) {
            throw new Fail(-1, "账号或密码错误");
        }
        if (Json.b(d, "disabled")) {
            throw new Fail(-1, "账号已停用");
        }
        if (Json.b(d, "doubleFactor") || Json.b(company(d).getAsJsonObject("settings"), "doubleFactor")) {
            String code = r.s("code");
            if (code == null || code.isEmpty()) {
                throw new Fail(-4, "请输入短信验证码");
            }
            if (!code.equals(Json.s(d, "smsCode")) || Json.l(d, "smsExpires") < now()) {
                throw new Fail(-1, "验证码错误或已过期");
            }
            d.remove("smsCode");
        }
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(now());
        JsonObject tok = new JsonObject();
        tok.addProperty("token", token);
        tok.addProperty("driverId", id(d));
        tok.addProperty("expires", now() + TOKEN_TTL);
        all("tokens").add(tok);
        d.addProperty("uuid", r.s("uuid"));
        d.addProperty("phoneModel", r.s("phoneModel"));
        d.addProperty("clientid", r.s("clientid"));
        d.addProperty("versionName", r.s("versionName"));
        JsonObject out = new JsonObject();
        out.addProperty("employToken", token);
        out.addProperty("refreshTokenTime", Json.i(company(d).getAsJsonObject("settings"), "refreshTokenTime"));
        return out;
    }

    private Object getCode(Req r) {
        String account = r.need("account");
        JsonObject d = find("drivers", "account", account);
        if (d == null) {
            d = find("drivers", "phone", account);
        }
        if (d == null) {
            throw new Fail(-1, "账号不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        d.addProperty("smsCode", code);
        d.addProperty("smsExpires", now() + 5 * MIN);
        lastSms = code;
        System.out.println("[stub server] SMS code " + code + " sent to " + Json.s(d, "phone"));
        JsonObject out = new JsonObject();
        out.addProperty("phone", Json.s(d, "phone"));
        return out;
    }

    private JsonObject driverInfo(JsonObject d) {
        JsonObject c = company(d);
        JsonObject o = new JsonObject();
        o.addProperty("id", id(d));
        o.addProperty("name", Json.s(d, "name"));
        o.addProperty("phone", Json.s(d, "phone"));
        o.addProperty("account", Json.s(d, "account"));
        o.addProperty("status", Json.i(d, "status"));
        o.addProperty("companyId", id(c));
        o.addProperty("companyTelephone", Json.s(c, "telephone"));
        o.addProperty("companyAbbreviation", Json.s(c, "abbreviation"));
        o.addProperty("carTypeName_freight", Json.s(d, "carTypeName_freight"));
        o.addProperty("carName_zhuan", Json.s(d, "carName_zhuan"));
        o.addProperty("virtual", Fare.round1(Json.d(d, "virtual")));
        o.addProperty("shareUrl", "http://driver.example/share?driverId=" + id(d));
        o.addProperty("head", head(d));
        return o;
    }

    private static String head(JsonObject d) {
        return "http://cdn.example/head/" + id(d) + ".png";
    }

    /** The company's settings; for a driver, with his job types, work car and SMS login flag. */
    private JsonObject settings(JsonObject company, JsonObject driver) {
        JsonObject s = company.getAsJsonObject("settings").deepCopy();
        StringBuilder jobs = new StringBuilder();
        for (String job : JOBS) {
            if (Json.b(s, job) && (driver == null || Json.csvHas(Json.s(driver, "jobTypes"), job))) {
                jobs.append(jobs.length() == 0 ? "" : ",").append(job);
            }
        }
        s.addProperty("driverJobType", jobs.toString());
        s.addProperty("workCar", Json.b(driver, "workCar"));
        s.addProperty("doubleFactor", Json.b(s, "doubleFactor") || Json.b(driver, "doubleFactor"));
        return s;
    }

    private Object nearDrivers(Req r) {
        JsonObject me = auth(r);
        double lat = r.d0("latitude");
        double lng = r.d0("longitude");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject d : list("drivers", d -> id(d) != id(me) && Json.i(d, "status") != 0 && !Json.b(d, "disabled")
                && Json.l(d, "companyId") == Json.l(me, "companyId"))) {
            double km = Fare.km(lat, lng, Json.d(d, "lat"), Json.d(d, "lng"));
            if (km > 20) {
                continue;
            }
            JsonObject n = new JsonObject();
            n.addProperty("driverId", id(d));
            n.addProperty("driverName", Json.s(d, "name"));
            n.addProperty("driverDistance", String.format("%.1fkm", km));
            n.addProperty("km", km);
            n.addProperty("driverHead", head(d));
            n.addProperty("driverLat", Json.d(d, "lat"));
            n.addProperty("driverLng", Json.d(d, "lng"));
            n.addProperty("driverStatus", busy(d) ? 1 : 0);
            near.add(n);
        }
        near.sort((a, b) -> Double.compare(Json.d(a, "km"), Json.d(b, "km")));
        return near;
    }

    private boolean busy(JsonObject d) {
        return !list("orders", o -> Json.l(o, "driverId") == id(d) && Json.i(o, "status") >= 2
                && Json.i(o, "status") <= 4).isEmpty();
    }

    private Object getCompany(Req r) {
        String acKey = r.s("acKey");
        if (acKey != null && !acKey.isEmpty()) {
            JsonObject c = find("companies", "acKey", acKey);
            if (c == null) {
                throw new Fail(-1, "公司不存在");
            }
            return id(c);
        }
        double lat = r.d0("latitude");
        double lng = r.d0("longitude");
        JsonObject best = null;
        double bestKm = 200;
        for (JsonElement e : all("companies")) {
            JsonObject c = e.getAsJsonObject();
            double km = Fare.km(lat, lng, Json.d(c, "lat"), Json.d(c, "lng"));
            if (km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        if (best == null) {
            throw new Fail(-1, "当前区域暂无服务");
        }
        return id(best);
    }

    private Object agreement(Req r) {
        JsonObject c = defaultCompany();
        try {
            c = r.s("employToken") != null ? company(auth(r)) : find("companies", "id", getCompany(r));
        } catch (Fail notFound) {
            // no such driver or no company nearby: the default company's agreement
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body>"
                + "<h3>" + Json.s(c, "name") + " 司机服务协议</h3>"
                + "<p>" + Json.s(c, "agreement") + "</p>"
                + "<p>客服电话：" + Json.s(c, "telephone") + "</p></body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object employApply(Req r) {
        String name = r.need("name");
        String phone = phone(r.need("phone"));
        if (find("drivers", "phone", phone) != null || find("drivers", "account", phone) != null) {
            throw new Fail(-1, "该手机号已注册");
        }
        if (!list("applications", a -> phone.equals(Json.s(a, "phone"))).isEmpty()) {
            throw new Fail(-1, "已提交申请，请等待审核");
        }
        if (Json.b(defaultCompany().getAsJsonObject("settings"), "employApplyImgNessesary")
                && !r.files.containsKey("idCardImage")) {
            throw new Fail(-1, "请上传身份证照片");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId());
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            a.addProperty(e.getKey(), e.getValue());
        }
        a.addProperty("name", name);
        JsonObject files = new JsonObject();
        for (Map.Entry<String, Integer> e : r.files.entrySet()) {
            files.addProperty(e.getKey(), e.getValue());
        }
        a.add("files", files);
        a.addProperty("status", "pending");
        a.addProperty("created", now());
        all("applications").add(a);
        return id(a);
    }

    // ---------------------------------------------------------------- notices, money

    private boolean visible(JsonObject n, JsonObject me) {
        return !Json.has(n, "companyId") || Json.l(n, "companyId") == Json.l(me, "companyId");
    }

    private void markRead(JsonObject n, JsonObject me) {
        JsonArray readBy = Json.a(n, "readBy");
        if (!Json.contains(readBy, id(me))) {
            readBy.add(id(me));
        }
    }

    private Object queryNotice(Req r) {
        JsonObject me = auth(r);
        List<JsonObject> notices = new ArrayList<>();
        int notRead = 0;
        for (JsonObject n : byNewest(list("notices", n -> visible(n, me)), "created")) {
            JsonObject v = new JsonObject();
            v.addProperty("id", id(n));
            v.addProperty("title", Json.s(n, "title"));
            v.addProperty("content", Json.s(n, "content"));
            v.addProperty("url", Json.s(n, "url"));
            v.addProperty("created", Json.l(n, "created"));
            boolean read = Json.contains(Json.a(n, "readBy"), id(me));
            v.addProperty("hasRead", read);
            notRead += read ? 0 : 1;
            notices.add(v);
        }
        JsonObject out = new JsonObject();
        out.addProperty("notRead", notRead);
        out.add("notice", paged(notices, page(r.l("page")), r.l("limit")));
        return out;
    }

    private Object indexPayments(Req r) {
        JsonObject me = auth(r);
        long today = dayStart(0);
        JsonObject out = new JsonObject();
        JsonArray records = new JsonArray();
        for (JsonObject p : byNewest(list("payments", p -> Json.l(p, "driverId") == id(me)
                && Json.l(p, "created") >= today), "created")) {
            records.add(p);
        }
        out.add("todayRecords", records);
        out.addProperty("todayTotal", turnover(me, today, dayStart(1)));
        out.addProperty("yesterdayTotal", turnover(me, dayStart(-1), today));
        return out;
    }

    private double turnover(JsonObject me, long from, long to) {
        double sum = 0;
        for (JsonObject o : finished(me, null, from, to)) {
            sum += Json.d(o, "realCash");
        }
        return Fare.round1(sum);
    }

    private List<JsonObject> finished(JsonObject me, String type, long from, long to) {
        return byNewest(list("orders", o -> Json.l(o, "driverId") == id(me) && Json.i(o, "status") == 5
                && (type == null || type.equals(Json.s(o, "orderType")))
                && Json.l(o, "finishTime") >= from && Json.l(o, "finishTime") < to), "finishTime");
    }

    private Object businessProcess(Req r) {
        JsonObject me = auth(r);
        String type = r.need("businessType");
        type = type.equals("paotui") ? "errand" : type.equals("huoyun") ? "freight" : type;
        String range = r.need("type");
        long from;
        long to;
        switch (range) {
            case "today": from = dayStart(0); to = dayStart(1); break;
            case "yesterday": from = dayStart(-1); to = dayStart(0); break;
            case "thismonth": from = monthStart(0); to = monthStart(1); break;
            case "lastmonth": from = monthStart(-1); to = monthStart(0); break;
            default: throw new Fail(-1, "参数错误: type");
        }
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        for (JsonObject o : finished(me, type, from, to)) {
            JsonObject b = new JsonObject();
            b.addProperty("orderId", Json.l(o, "orderId"));
            b.addProperty("orderNumber", Json.s(o, "orderNumber"));
            b.addProperty("realCash", Json.d(o, "realCash"));
            b.addProperty("baoxiao", Json.b(o, "baoxiao"));
            b.addProperty("time", Json.l(o, "finishTime"));
            b.addProperty("fromPlace", Json.s(o, "fromPlace"));
            b.addProperty("toPlace", Json.s(o, "toPlace"));
            total += Json.d(o, "realCash");
            rows.add(b);
        }
        JsonObject out = paged(rows, page(r.l("pageIndex")), r.l("pageSize"));
        out.addProperty("totalMoney", Fare.round1(total));
        return out;
    }

    /** A prepay record (unpaid until a payment notice, which never comes here). */
    private JsonObject recharge(JsonObject me, double amount, String channel, JsonObject order) {
        if (amount <= 0 || amount > 10000) {
            JsonObject err = new JsonObject();
            err.addProperty("retcode", -1);
            err.addProperty("retmsg", "金额须在0到10000元之间");
            throw new Fail(-1, "金额须在0到10000元之间", err);
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId());
        p.addProperty("driverId", me == null ? 0 : id(me));
        p.addProperty("orderId", order == null ? 0 : Json.l(order, "orderId"));
        p.addProperty("amount", amount);
        p.addProperty("channel", channel);
        p.addProperty("status", "unpaid");
        p.addProperty("created", now());
        all("recharges").add(p);
        return p;
    }

    private JsonObject helpPay(Req r, String type, String channel) {
        JsonObject o = find("orders", "orderId", r.l("orderId"));
        if (o == null || !type.equals(Json.s(o, "orderType"))) {
            JsonObject err = new JsonObject();
            err.addProperty("retcode", -1);
            err.addProperty("retmsg", "订单不存在");
            throw new Fail(-1, "订单不存在", err);
        }
        double amount = Json.d(o, "realCash") > 0 ? Json.d(o, "realCash") : Json.d(o, "shouldCash");
        return recharge(find("drivers", "id", Json.l(o, "driverId")), amount, channel, o);
    }

    private static JsonObject wxPay(JsonObject p) {
        JsonObject w = new JsonObject();
        String id = String.valueOf(Json.l(p, "id"));
        w.addProperty("appid", "wxstub000000000");
        w.addProperty("partnerid", "1900000109");
        w.addProperty("prepayid", "wx" + id);
        w.addProperty("noncestr", Integer.toHexString((id + Json.d(p, "amount")).hashCode()));
        w.addProperty("timestamp", String.valueOf(Json.l(p, "created") / 1000));
        w.addProperty("package", "Sign=WXPay");
        // The keys are those of a WeChat APP pay request, but this sign is the upper-case hex
        // hashCode of the object's JSON so far. WeChat's sign is an MD5 or HMAC-SHA256 over the
        // sorted parameters and the merchant key.
        w.addProperty("sign", Integer.toHexString(w.toString().hashCode()).toUpperCase());
        return w;
    }

    private static String aliPay(JsonObject p) {
        // Alipay's app pay order string carries out_trade_no, total_amount and subject inside a
        // biz_content JSON, adds sign_type, timestamp and version, and ends with a sign. This
        // string puts the three as top-level parameters and has no signature.
        return "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=ALI"
                + Json.l(p, "id") + "&total_amount=" + String.format("%.2f", Json.d(p, "amount"))
                + "&subject=" + (Json.l(p, "orderId") == 0 ? "recharge" : "order" + Json.l(p, "orderId"));
    }

    // ---------------------------------------------------------------- fee rules

    /** A fare rule: the driver's own (myAreas) by id, a company area of the type by id, or the default. */
    private JsonObject area(JsonObject me, String type, Long areaId) {
        if (areaId != null && areaId > 0) {
            JsonObject a = find("myAreas", "id", areaId);
            if (a != null && Json.l(a, "driverId") == id(me)) {
                return a;
            }
            a = find("areas", "id", areaId);
            if (a != null && type.equals(Json.s(a, "type"))) {
                return a;
            }
            throw new Fail(-1, "收费规则不存在");
        }
        for (JsonObject a : list("areas", a -> type.equals(Json.s(a, "type"))
                && Json.l(a, "companyId") == Json.l(me, "companyId"))) {
            return a;
        }
        throw new Fail(-1, "公司未设置收费规则");
    }

    private static JsonObject estimate(JsonObject area, double km, double minutes) {
        if (km < 0 || minutes < 0) {
            throw new Fail(-1, "里程或时间不正确");
        }
        JsonObject e = Fare.estimate(Json.a(area, "chargeStartTimes"), km, (long) minutes, 0, now());
        e.addProperty("newAreaId", id(area));
        return e;
    }

    private static double weightFee(JsonObject area, String weight) {
        if (weight == null) {
            return 0;
        }
        String digits = weight.replaceAll("[^0-9.]", "");
        double kg = digits.isEmpty() ? 0 : Double.parseDouble(digits);
        double over = kg - Json.d(area, "freeWeight");
        return over > 0 ? Math.ceil(over) * Json.d(area, "weightPrice") : 0;
    }

    private Object saveRule(Req r, boolean update) {
        JsonObject me = auth(r);
        JsonObject rule;
        try {
            rule = new JsonParser().parse(r.need("ruleJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(-1, "规则格式错误");
        }
        String name = Json.s(rule, "name");
        JsonArray windows = Json.a(rule, "chargeStartTimes");
        if (name == null || name.trim().isEmpty()) {
            throw new Fail(-1, "规则名称不能为空");
        }
        if (windows.size() == 0) {
            throw new Fail(-1, "请至少设置一个时段");
        }
        for (JsonElement e : windows) {
            JsonObject w = e.getAsJsonObject();
            if (Json.i(w, "startHour") > 23 || Json.i(w, "endHour") > 23 || Json.i(w, "startMinute") > 59
                    || Json.i(w, "endMinute") > 59 || Json.d(w, "cost") < 0) {
                throw new Fail(-1, "时段设置不正确");
            }
        }
        JsonObject old = null;
        if (update) {
            old = find("myAreas", "id", Json.l(rule, "id"));
            if (old == null || Json.l(old, "driverId") != id(me)) {
                throw new Fail(-1, "收费规则不存在");
            }
        } else {
            rule.addProperty("id", nextId());
        }
        for (JsonElement e : windows) {
            JsonObject w = e.getAsJsonObject();
            if (Json.l(w, "id") <= 0) {
                w.addProperty("id", nextId());
            }
        }
        rule.addProperty("driverId", id(me));
        rule.addProperty("name", name.trim());
        rule.remove("isSelected");
        if (old != null) {
            all("myAreas").set(indexOf(all("myAreas"), old), rule);
        } else {
            all("myAreas").add(rule);
        }
        return id(rule);
    }

    private static int indexOf(JsonArray a, JsonElement e) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == e) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject order(Long orderId) {
        JsonObject o = find("orders", "orderId", orderId);
        if (o == null) {
            throw new Fail(-1, "订单不存在");
        }
        return o;
    }

    /** The request's order, which must be the driver's or still undispatched. */
    private JsonObject mine(Req r, JsonObject me) {
        JsonObject o = order(r.l("orderId"));
        long owner = Json.l(o, "driverId");
        if (owner != 0 && owner != id(me)) {
            throw new Fail(-1, "该订单已由其他司机服务");
        }
        return o;
    }

    private static void needStatus(JsonObject o, int... states) {
        int status = Json.i(o, "status");
        for (int s : states) {
            if (s == status) {
                return;
            }
        }
        throw new Fail(-10, "订单状态已改变，请刷新");
    }

    private Object accept(JsonObject o, JsonObject me) {
        needStatus(o, 0, 1);
        o.addProperty("driverId", id(me));
        o.addProperty("status", 2);
        o.addProperty("acceptTime", now());
        return null;
    }

    private Object refuse(JsonObject o, JsonObject me, String cause) {
        needStatus(o, 1, 2, 3);
        JsonObject log = new JsonObject();
        log.addProperty("driverId", id(me));
        log.addProperty("cause", cause);
        log.addProperty("time", now());
        Json.a(o, "refusals").add(log);
        o.addProperty("driverId", 0L);
        o.addProperty("status", 0);
        return null;
    }

    private Object arrive(JsonObject o) {
        needStatus(o, 2);
        o.addProperty("status", 3);
        o.addProperty("arriveTime", now());
        return null;
    }

    private Object startDrive(JsonObject o, Long waited) {
        needStatus(o, 2, 3);
        o.addProperty("status", 4);
        o.addProperty("startDriveTime", now());
        if (waited != null) {
            o.addProperty("waitedTime", waited.intValue());
        }
        return null;
    }

    /**
     * Settles an order at the fare the driver's app worked out (meter adjustment included) plus the
     * extra fees sent, less the coupon, and charges the commission.
     */
    private Object finish(JsonObject o, double fare) {
        double km = Json.d(o, "mileage") > 0 ? Json.d(o, "mileage") : plannedKm(o);
        long started = Json.l(o, "startDriveTime");
        long minutes = Json.i(o, "travelTime") > 0 ? Json.i(o, "travelTime") : started > 0 ? Math.max(0, (now() - started) / MIN) : 0;
        double cash = Fare.round1(Math.max(0, fare + Json.d(o, "guoluMoney") + Json.d(o, "yuanchengMoney")
                + Json.d(o, "otherMoney") - Json.d(o, "couponMoney")));
        o.addProperty("realCash", cash);
        o.addProperty("mileage", Fare.round1(km));
        o.addProperty("travelTime", (int) minutes);
        o.addProperty("treatment", true);
        o.addProperty("status", 5);
        o.addProperty("finishTime", now());
        JsonObject d = find("drivers", "id", Json.l(o, "driverId"));
        if (d != null) {
            double fee = Fare.round1(cash * Json.d(company(d), "commission"));
            d.addProperty("virtual", Fare.round1(Json.d(d, "virtual") - fee));
            JsonObject p = new JsonObject();
            p.addProperty("id", nextId());
            p.addProperty("driverId", id(d));
            p.addProperty("orderId", Json.l(o, "orderId"));
            p.addProperty("money", -fee);
            p.addProperty("afterMoney", Json.d(d, "virtual"));
            p.addProperty("type", "订单扣费");
            p.addProperty("memo", "订单" + Json.s(o, "orderNumber") + "信息费");
            p.addProperty("created", now());
            all("payments").add(p);
        }
        return null;
    }

    private static double plannedKm(JsonObject o) {
        JsonArray stops = Json.a(o, "wayPoints");
        if (stops.size() < 2) {
            return Fare.km(Json.d(o, "startLat"), Json.d(o, "startLng"), Json.d(o, "endLat"), Json.d(o, "endLng"));
        }
        double km = 0;
        for (int i = 1; i < stops.size(); i++) {
            JsonObject a = stops.get(i - 1).getAsJsonObject();
            JsonObject b = stops.get(i).getAsJsonObject();
            km += Fare.km(Json.d(a, "lat"), Json.d(a, "lng"), Json.d(b, "lat"), Json.d(b, "lng"));
        }
        return km;
    }

    private Object indexOrders(Req r) {
        JsonObject me = auth(r);
        JsonObject home = new JsonObject();
        String[][] keys = {{"daijia", "daijiaTasks"}, {"zhuanche", "zhuanTasks"}, {"errand", "errandTasks"},
                {"freight", "freightTasks"}, {"zhuanxian", "zhuanxianTasks"}};
        List<JsonObject> mine = list("orders", o -> Json.l(o, "driverId") == id(me) && Json.i(o, "status") >= 1
                && Json.i(o, "status") <= 4);
        mine.sort((a, b) -> Long.compare(Json.l(a, "time"), Json.l(b, "time")));
        for (String[] k : keys) {
            JsonArray tasks = new JsonArray();
            for (JsonObject o : mine) {
                if (k[0].equals(Json.s(o, "orderType"))) {
                    tasks.add(o);
                }
            }
            home.add(k[1], tasks);
        }
        return home;
    }

    private Object workCarStep(Req r, int from) {
        JsonObject me = auth(r);
        JsonObject w = find("workCars", "id", r.l("id"));
        if (w == null || Json.l(w, "workCarDriverId") != id(me)) {
            throw new Fail(-1, "接送任务不存在");
        }
        if (Json.i(w, "status") != from) {
            throw new Fail(-10, "接送状态已改变，请刷新");
        }
        w.addProperty("status", from + 1);
        w.addProperty(new String[]{"pickTime", "getOnTime", "completeTime"}[from], now());
        return null;
    }

    private Object sameOrderEmploys(Req r) {
        JsonObject me = auth(r);
        JsonObject o = mine(r, me);
        String group = Json.s(o, "sameOrderNo");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject other : list("orders", x -> group != null && group.equals(Json.s(x, "sameOrderNo"))
                && Json.l(x, "driverId") != 0 && Json.l(x, "driverId") != id(me))) {
            JsonObject d = find("drivers", "id", Json.l(other, "driverId"));
            JsonObject b = new JsonObject();
            b.addProperty("driverId", id(d));
            b.addProperty("driverName", Json.s(d, "name"));
            b.addProperty("driverPhone", Json.s(d, "phone"));
            b.addProperty("driverHead", head(d));
            b.addProperty("orderId", Json.l(other, "orderId"));
            b.addProperty("status", Json.i(other, "status"));
            out.add(b);
        }
        return out;
    }

    private static String jobOf(JsonObject o) {
        String type = Json.s(o, "orderType");
        return "errand".equals(type) ? "paotui" : type;
    }

    private Object transferDrivers(Req r) {
        JsonObject me = auth(r);
        JsonObject o = mine(r, me);
        needStatus(o, 1, 2, 3);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list("drivers", d -> id(d) != id(me) && Json.i(d, "status") != 0 && !Json.b(d, "disabled")
                && Json.l(d, "companyId") == Json.l(me, "companyId") && Json.csvHas(Json.s(d, "jobTypes"), jobOf(o)))) {
            JsonObject b = new JsonObject();
            double km = Fare.km(Json.d(o, "startLat"), Json.d(o, "startLng"), Json.d(d, "lat"), Json.d(d, "lng"));
            b.addProperty("driverId", id(d));
            b.addProperty("driverName", Json.s(d, "name"));
            b.addProperty("driverPhone", Json.s(d, "phone"));
            b.addProperty("driverHead", head(d));
            b.addProperty("distance", String.format("%.1fkm", km));
            b.addProperty("km", km);
            b.addProperty("driverStatus", busy(d) ? 1 : 0);
            out.add(b);
        }
        out.sort((a, b) -> Double.compare(Json.d(a, "km"), Json.d(b, "km")));
        return out;
    }

    private Object transfer(Req r) {
        JsonObject o = order(r.l("orderId"));
        JsonObject to = find("drivers", "id", r.l("driverId"));
        needStatus(o, 1, 2, 3);
        JsonObject from = find("drivers", "id", Json.l(o, "driverId"));
        if (to == null || Json.i(to, "status") == 0 || Json.b(to, "disabled")) {
            throw new Fail(-1, "该司机不在线");
        }
        if (from == null || id(from) == id(to)) {
            throw new Fail(-1, "不能转给自己");
        }
        if (Json.l(to, "companyId") != Json.l(from, "companyId") || !Json.csvHas(Json.s(to, "jobTypes"), jobOf(o))) {
            throw new Fail(-1, "该司机不能接此订单");
        }
        JsonObject log = new JsonObject();
        log.addProperty("from", id(from));
        log.addProperty("to", id(to));
        log.addProperty("time", now());
        Json.a(o, "transfers").add(log);
        o.addProperty("driverId", id(to));
        o.addProperty("status", 1);
        return null;
    }

    private void prepareOrder(JsonObject o) {
        String type = Json.s(o, "orderType");
        if (!Json.has(o, "chargeStartTimes") && Json.has(o, "areaId")) {
            JsonObject a = find("areas", "id", Json.l(o, "areaId"));
            if (a != null) {
                o.add("chargeStartTimes", Json.a(a, "chargeStartTimes").deepCopy());
            }
        }
        if (!Json.has(o, "orderNumber")) {
            o.addProperty("orderNumber", prefix(type) + new SimpleDateFormat("yyyyMMdd").format(new Date(now()))
                    + Json.l(o, "orderId"));
        }
        JsonObject d = find("drivers", "id", Json.l(o, "driverId"));
        if (d != null && !Json.has(o, "companyAbbreviation")) {
            o.addProperty("companyAbbreviation", Json.s(company(d), "abbreviation"));
        }
        if ("errand".equals(type) && !Json.has(o, "budgetPay")) {
            o.addProperty("budgetPay", Json.d(o, "shouldPay"));
        }
        if ("zhuanche".equals(type) && !Json.has(o, "serviceType")) {
            o.addProperty("serviceType", "tangzu");
        }
    }

    private static String prefix(String type) {
        switch (type == null ? "" : type) {
            case "zhuanche": return "ZC";
            case "errand": return "PT";
            case "freight": return "HY";
            case "zhuanxian": return "ZX";
            default: return "DJ";
        }
    }

    /** A new order of the driver (accepted: he made it himself), from the given fare rule. */
    private JsonObject newOrder(String type, JsonObject me, JsonObject area) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", nextId());
        o.addProperty("orderType", type);
        o.addProperty("status", 2);
        o.addProperty("driverId", me == null ? 0L : id(me));
        o.addProperty("treatment", false);
        o.addProperty("created", now());
        o.addProperty("acceptTime", now());
        o.addProperty("source", "makeup");
        if (area != null) {
            o.addProperty("areaId", id(area));
            o.add("chargeStartTimes", Json.a(area, "chargeStartTimes").deepCopy());
        }
        return o;
    }

    private void store(JsonObject o) {
        prepareOrder(o);
        all("orders").add(o);
    }

    /** The passenger of a new order, made when unknown; a black-listed one is refused. */
    private JsonObject passenger(String phone, String name, JsonObject me) {
        JsonObject p = find("passengers", "phone", phone(phone));
        if (p != null && Json.b(p, "inBlackList")) {
            throw new Fail(-1, "该客户已被列入黑名单");
        }
        if (p == null) {
            p = new JsonObject();
            p.addProperty("phone", phone);
            p.addProperty("passengerName", name == null ? "" : name);
            p.addProperty("companyId", Json.l(me, "companyId"));
            p.addProperty("inBlackList", false);
            all("passengers").add(p);
        }
        return p;
    }

    private Object fillOrderV4(Req r) {
        JsonObject me = auth(r);
        needJob(me, "daijia");
        String from = r.need("fromPlace");
        JsonObject p = passenger(r.need("clientPhone"), r.s("clientName"), me);
        JsonObject o = newOrder("daijia", me, area(me, "daijia", r.l("areaId")));
        o.addProperty("fromPlace", from);
        o.addProperty("startLat", r.d0("clientLatitude"));
        o.addProperty("startLng", r.d0("clientLongitude"));
        o.addProperty("toPlace", r.s("toPlace"));
        o.addProperty("endLat", r.d0("toPlaceLatitude"));
        o.addProperty("endLng", r.d0("toPlaceLongitude"));
        o.addProperty("passengerName", r.s("clientName") != null ? r.s("clientName") : Json.s(p, "passengerName"));
        o.addProperty("passengerPhone", Json.s(p, "phone"));
        o.addProperty("time", r.l("serverTimeStamp") != null ? r.l("serverTimeStamp") : now());
        o.addProperty("djxNeed", r.b("djxNeed"));
        o.addProperty("ywxNeed", r.b("ywxNeed"));
        o.addProperty("budgetPay", r.d0("budgetPay"));
        o.addProperty("shouldCash", r.d0("budgetPay"));
        store(o);
        return Json.l(o, "orderId");
    }

    private Object fillOrderFreight(Req r) {
        JsonObject me = auth(r);
        appKey(r);
        needJob(me, "freight");
        String from = r.need("fromPlace");
        JsonObject p = passenger(r.need("passengerPhone"), r.s("passengerName"), me);
        JsonArray jing;
        try {
            String w = r.s("waypoint");
            jing = w == null || w.trim().isEmpty() ? new JsonArray() : new JsonParser().parse(w).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(-1, "途经点格式错误");
        }
        JsonObject o = newOrder("freight", me, area(me, "freight", null));
        JsonArray stops = new JsonArray();
        JsonObject start = new JsonObject();
        start.addProperty("id", nextId());
        start.addProperty("address", from);
        start.addProperty("lat", r.d0("clientLatitude"));
        start.addProperty("lng", r.d0("clientLongitude"));
        start.addProperty("contacts", Json.s(p, "passengerName"));
        start.addProperty("phone", Json.s(p, "phone"));
        start.addProperty("sequence", 0);
        stops.add(start);
        for (JsonElement e : jing) {
            JsonObject j = e.getAsJsonObject();
            if (e == jing.get(0) && Json.d(j, "lat") == r.d0("clientLatitude") && Json.d(j, "lng") == r.d0("clientLongitude")) {
                continue; // the app's waypoint list begins with the start itself
            }
            JsonObject s = new JsonObject();
            s.addProperty("id", nextId());
            s.addProperty("address", Json.s(j, "address"));
            s.addProperty("lat", Json.d(j, "lat"));
            s.addProperty("lng", Json.d(j, "lng"));
            s.addProperty("contacts", Json.s(j, "contacts"));
            s.addProperty("phone", Json.s(j, "phone"));
            s.addProperty("sequence", stops.size());
            stops.add(s);
        }
        JsonObject end = stops.get(stops.size() - 1).getAsJsonObject();
        o.add("wayPoints", stops);
        o.addProperty("fromPlace", from);
        o.addProperty("startLat", r.d0("clientLatitude"));
        o.addProperty("startLng", r.d0("clientLongitude"));
        o.addProperty("toPlace", stops.size() > 1 ? Json.s(end, "address") : "");
        o.addProperty("endLat", Json.d(end, "lat"));
        o.addProperty("endLng", Json.d(end, "lng"));
        o.addProperty("passengerName", Json.s(p, "passengerName"));
        o.addProperty("passengerPhone", Json.s(p, "phone"));
        o.addProperty("time", r.l("startTime") != null ? r.l("startTime") : now());
        o.addProperty("memo", r.s("memo"));
        o.addProperty("flitting", r.b("flitting"));
        o.addProperty("receipt", r.b("receipt"));
        o.addProperty("receivedPay", r.b("receivedPay"));
        o.addProperty("payMount", r.d0("payMount"));
        o.addProperty("budgetPay", r.d0("budgetPay"));
        o.addProperty("shouldCash", r.d0("budgetPay"));
        store(o);
        return Json.l(o, "orderId");
    }

    /** Errand order on wechat.example; on car.example the same call makes a zhuanche order. */
    private Object createErrandOrder(Req r) {
        appKey(r);
        JsonObject me = auth(r);
        boolean car = car(r);
        needJob(me, car ? "zhuanche" : "paotui");
        JsonObject type = find(car ? "zhuancheTypes" : "errandTypes", "id", r.l("errandType"));
        if (type == null || Json.l(type, "companyId") != Json.l(me, "companyId")) {
            throw new Fail(-1, "业务类型不存在");
        }
        String start = r.need("startLocation");
        JsonObject p = passenger(r.need("contactPhone"), r.s("contact"), me);
        JsonObject area = find("areas", "id", Json.l(type, "areaId"));
        double km = r.d("endLatitude") == null ? 0 : Fare.km(r.d0("startLatitude"), r.d0("startLongitude"),
                r.d0("endLatitude"), r.d0("endLongitude"));
        double money = Json.d(estimate(area, km, 0), "money");
        JsonObject o = newOrder(car ? "zhuanche" : "errand", me, area);
        o.addProperty("fromPlace", start);
        o.addProperty("startLat", r.d0("startLatitude"));
        o.addProperty("startLng", r.d0("startLongitude"));
        o.addProperty("toPlace", r.s("endLocation"));
        o.addProperty("endLat", r.d0("endLatitude"));
        o.addProperty("endLng", r.d0("endLongitude"));
        o.addProperty("passengerName", r.s("contact") != null ? r.s("contact") : Json.s(p, "passengerName"));
        o.addProperty("passengerPhone", Json.s(p, "phone"));
        o.addProperty("memo", r.s("remarks"));
        o.addProperty("time", now());
        if (car) {
            o.addProperty("serviceType", Json.s(type, "serviceType"));
            o.addProperty("bookStatus", 0);
            o.addProperty("shouldCash", money);
        } else {
            boolean byRule = Json.b(type, "valuation");
            double pay = byRule ? Fare.round1(money + weightFee(area, r.s("weight"))) : Json.d(type, "fixedPrice");
            o.addProperty("errandType", Json.s(type, "typeName"));
            o.addProperty("content", r.s("remarks"));
            o.addProperty("phone", Json.s(p, "phone"));
            o.addProperty("weight", r.s("weight"));
            o.addProperty("ifNow", true);
            o.addProperty("errandValuationMethod", byRule);
            o.addProperty("shouldPay", pay);
            o.addProperty("shouldCash", pay);
        }
        store(o);
        return Json.l(o, "orderId");
    }

    /**
     * delivery_type 0 pinche, 1 baoche, 2 jihuo; key_1 is read as the number of people when it is
     * a number. payAmount, when given, is the fixed price.
     */
    private Object createZhuancheOrder(Req r) {
        appKey(r);
        JsonObject me = auth(r);
        needJob(me, "zhuanche");
        JsonObject type = find("zhuancheTypes", "id", r.l("typeId"));
        if (type == null || Json.l(type, "companyId") != Json.l(me, "companyId")) {
            throw new Fail(-1, "业务类型不存在");
        }
        String start = r.need("startAddress");
        JsonObject p = passenger(r.need("passengerPhone"), r.s("passengerName"), me);
        JsonObject area = find("areas", "id", r.l("areaId"));
        JsonObject o = newOrder("zhuanche", me, area != null ? area : find("areas", "id", Json.l(type, "areaId")));
        o.addProperty("fromPlace", start);
        o.addProperty("startLat", r.d0("startLat"));
        o.addProperty("startLng", r.d0("startLng"));
        o.addProperty("toPlace", r.s("endAddress"));
        o.addProperty("endLat", r.d0("endLat"));
        o.addProperty("endLng", r.d0("endLng"));
        o.addProperty("passengerName", r.s("passengerName") != null ? r.s("passengerName") : Json.s(p, "passengerName"));
        o.addProperty("passengerPhone", Json.s(p, "phone"));
        o.addProperty("serviceType", Json.s(type, "serviceType"));
        o.addProperty("flightNo", r.s("flightNo"));
        o.addProperty("trainNo", r.s("trainNo"));
        o.addProperty("bookStatus", 0);
        o.addProperty("budgetPay", r.d0("budgetPay"));
        o.addProperty("shouldCash", r.d0("budgetPay"));
        o.addProperty("time", r.l("serverTime") != null ? r.l("serverTime") : now());
        Long voiceId = r.l("voiceId");
        if (voiceId != null) {
            JsonObject v = find("voiceOrders", "id", voiceId);
            if (v == null || Json.l(v, "driverId") != id(me)) {
                throw new Fail(-1, "语音订单不存在");
            }
            v.addProperty("orderId", Json.l(o, "orderId"));
            o.addProperty("voiceId", voiceId);
        }
        store(o);
        return Json.l(o, "orderId");
    }

    private Object createZhuanxianOrder(Req r) {
        JsonObject me = find("drivers", "id", r.l("employeeId"));
        if (me == null) {
            throw new Fail(-1, "司机不存在");
        }
        needJob(me, "zhuanxian");
        JsonObject route = find("routes", "id", r.l("routeId"));
        if (route == null || !Json.contains(Json.a(route, "driverIds"), id(me))) {
            throw new Fail(-1, "线路不存在");
        }
        Long kind = r.l("delivery_type");
        if (kind == null || kind < 0 || kind > 2) {
            throw new Fail(-1, "参数错误: delivery_type");
        }
        String src = r.need("srcAddress");
        JsonObject p = passenger(r.need("contactPhone"), r.s("contact"), me);
        String k1 = r.s("key_1");
        int people = k1 != null && k1.matches("\\d{1,2}") && Integer.parseInt(k1) > 0 ? Integer.parseInt(k1) : 1;
        double listed = kind == 0 ? Json.d(route, "pincheMoney") * people
                : kind == 1 ? Json.d(route, "baocheMoney") : Json.d(route, "jihuoMoney");
        double pay = r.d0("payAmount") > 0 ? r.d0("payAmount") : listed;
        JsonObject o = newOrder("zhuanxian", me, find("areas", "id", Json.l(route, "areaId")));
        o.addProperty("zxOrderType", kind.intValue());
        o.addProperty("peopleNumber", people);
        o.addProperty("fixPrice", kind != 0 || r.d0("payAmount") > 0);
        o.addProperty("shouldCash", Fare.round1(pay));
        o.addProperty("budgetPay", Fare.round1(pay));
        o.addProperty("routeId", id(route));
        o.addProperty("routeName", Json.s(route, "name"));
        o.addProperty("fromPlace", (Json.s(route, "srcAreaName") + " " + src).trim());
        o.addProperty("startLat", r.d0("srcLatitude"));
        o.addProperty("startLng", r.d0("srcLongitude"));
        o.addProperty("toPlace", r.s("destAreaName") != null ? r.s("destAreaName") : Json.s(route, "destAreaName"));
        o.addProperty("endLat", r.d0("destLatitude"));
        o.addProperty("endLng", r.d0("destLongitude"));
        o.addProperty("passengerName", r.s("contact") != null ? r.s("contact") : Json.s(p, "passengerName"));
        o.addProperty("passengerPhone", Json.s(p, "phone"));
        o.addProperty("flightNo", r.s("flightNo"));
        o.addProperty("paymentWay", r.l("paymentWay"));
        o.addProperty("mileage", 0.0);
        o.addProperty("plannedMileage", r.d0("totalDistance"));
        o.addProperty("time", r.l("expectTimestamp") != null ? r.l("expectTimestamp") : now());
        store(o);
        return Json.l(o, "orderId");
    }

    private Object zhuanPrice(Req r) {
        JsonObject area = find("areas", "id", r.l("areaId"));
        if (area == null || !"zhuanche".equals(Json.s(area, "type"))) {
            throw new Fail(-1, "收费规则不存在");
        }
        Long carTypeId = r.l("carTypeId");
        if (carTypeId != null && Json.has(area, "carTypeId") && Json.l(area, "carTypeId") != carTypeId) {
            throw new Fail(-1, "车型与区域不符");
        }
        String service = r.need("serviceType");
        if (!service.matches("tangzu|rizu|banrizu|jieji|songji|jiezhan|songzhan")) {
            throw new Fail(-1, "参数错误: serviceType");
        }
        String phone = r.s("passengerPhone");
        if (phone != null && Json.b(find("passengers", "phone", phone), "inBlackList")) {
            throw new Fail(-1, "该客户已被列入黑名单");
        }
        JsonObject e = estimate(area, r.d0("mileage"), r.d0("time"));
        if (service.equals("rizu") || service.equals("banrizu")) {
            double rent = Json.d(area, service + "Price");
            e.addProperty("money", rent);
            e.addProperty("startPrice", rent);
            e.addProperty("mileagePrice", 0.0);
            e.addProperty("travelTimePrice", 0.0);
        }
        return e;
    }

    // ---------------------------------------------------------------- files

    private Raw cdn(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return new Raw(200, "image/png", Media.png(path));
        }
        if (p.endsWith(".wav") || p.endsWith(".mp3") || p.endsWith(".amr")) {
            return new Raw(200, "audio/wav", Media.wav(path));
        }
        return new Raw(404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
    }
}
