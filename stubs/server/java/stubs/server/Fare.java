/*
 * Part of the stand-in for the app's backend (test and local use only; see StubServer): the fare
 * arithmetic. A fare rule is a list of PriceInfo windows (JSON as in the app's bean PriceInfo); the
 * window holding the time of day is used, with the same rounding rules as the app's
 * OrderFareCalculator (distance steps, free km, unit and round-up threshold; free minutes, unit and
 * threshold; free wait, unit, threshold and one-off wait fee).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

final class Fare {

    private Fare() {
    }

    /** The first window holding the hour and minute of {@code at}; null when none does. */
    static JsonObject window(JsonArray windows, long at) {
        if (windows == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(at);
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        for (JsonElement e : windows) {
            JsonObject w = e.getAsJsonObject();
            int start = Json.i(w, "startHour") * 60 + Json.i(w, "startMinute");
            int end = Json.i(w, "endHour") * 60 + Json.i(w, "endMinute");
            if (start == end || (start < end && now >= start && now <= end)
                    || (start > end && (now >= start || now <= end))) {
                return w;
            }
        }
        return null;
    }

    static double distanceFee(JsonObject w, double km) {
        JsonArray steps = w.has("distancePriceInfos") && w.get("distancePriceInfos").isJsonArray()
                ? w.getAsJsonArray("distancePriceInfos") : new JsonArray();
        for (JsonElement e : steps) {
            JsonObject s = e.getAsJsonObject();
            double from = Json.d(s, "startdistance");
            if ((from > 0 ? km > from : km >= from) && km <= Json.d(s, "distance")) {
                return Json.d(s, "money");
            }
        }
        double rest = km - Json.d(w, "qblc");
        double unit = Json.d(w, "djglUnit");
        if (rest <= 0 || unit == 0) {
            return 0;
        }
        long units = (long) (rest / unit);
        double left = Math.round((rest % unit) * 10) / 10.0;
        if (left != 0 && left >= Json.d(w, "djglThresholdt")) {
            units++;
        }
        double stepMoney = steps.size() > 0 ? Json.d(steps.get(steps.size() - 1).getAsJsonObject(), "money") : 0;
        return units * Json.d(w, "djglCost") + stepMoney;
    }

    static double timeFee(JsonObject w, long minutes) {
        long free = (long) Json.d(w, "qbsj");
        double unit = Json.d(w, "djsjUnit");
        if (minutes <= Json.d(w, "qbsj") || unit <= 0) {
            return 0;
        }
        int units = (int) ((minutes - free) / unit);
        int left = (int) ((minutes - free) % unit);
        if (left != 0 && left >= Json.d(w, "djsjThresholdt")) {
            units++;
        }
        return units * Json.d(w, "djsjCost");
    }

    static double waitFee(JsonObject w, long waited) {
        long free = Json.l(w, "mfdhsj");
        long unit = Json.l(w, "dhsjUnit");
        if (waited < 0 || waited < free) {
            return 0;
        }
        if (waited == free) {
            return Json.d(w, "dhsjAtonceCost");
        }
        if (unit == 0) {
            return 0;
        }
        long units = (waited - free) / unit;
        long left = (waited - free) % unit;
        if (left != 0 && left >= Json.d(w, "dhsjThresholdt")) {
            units++;
        }
        return units * Json.d(w, "dhsjCost") + Json.d(w, "dhsjAtonceCost");
    }

    /**
     * EsMoneyResult-shaped estimate: money, startPrice, mileagePrice, travelTimePrice (and the
     * waited fee when waited > 0), each rounded to one decimal. Throws Fail when no window covers
     * the time.
     */
    static JsonObject estimate(JsonArray windows, double km, long minutes, long waited, long at) {
        JsonObject w = window(windows, at);
        if (w == null) {
            throw new Backend.Fail(-1, "当前时段没有收费规则");
        }
        double start = round1(Json.d(w, "cost"));
        double dist = round1(distanceFee(w, km));
        double time = round1(timeFee(w, minutes));
        double wait = round1(waitFee(w, waited));
        JsonObject r = new JsonObject();
        r.addProperty("money", round1(start + dist + time + wait));
        r.addProperty("startPrice", start);
        r.addProperty("mileagePrice", dist);
        r.addProperty("travelTimePrice", time);
        r.addProperty("waitPrice", wait);
        r.addProperty("time", minutes);
        r.addProperty("mileage", km);
        return r;
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
