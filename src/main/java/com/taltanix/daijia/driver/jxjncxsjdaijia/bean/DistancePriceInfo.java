/*
 * Stores and loads the distance steps of a fare window in t_distanceprice, keyed by orderId,
 * orderType and priceId. PriceInfo.save fills those three keys from its window before it calls
 * save, and PriceInfo.delete removes the steps of one window, so the window is what ties a step to
 * its order. The finder returns one window's steps sorted by startdistance. deleteAll clears the
 * steps of every order.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A distance step of a PriceInfo window: a trip of startdistance to distance km costs money.
 * Kept in table t_distanceprice under the order and the window's id (priceId).
 */
public class DistancePriceInfo {
    public long orderId;
    public String orderType;
    public long priceId;
    public double startdistance;             //起始公里
    public double distance;                  //结束公里
    public double money;

    public boolean save() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("priceId", priceId);
        values.put("startdistance", startdistance);
        values.put("distance", distance);
        values.put("money", money);
        // SQLiteDatabase.insert returns -1 on failure, so false means the row was not written;
        // there is no uniqueness check, so saving the same step twice stores two rows.
        return db.insert("t_distanceprice", null, values) != -1;
    }

    /**
     * The steps of one window, nearest first; an empty list when it has none.
     */
    public static List<DistancePriceInfo> findByOrderIdAndPriceIdAndOrderType(long orderId, long priceId, String orderType) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Sorting by startdistance ascending puts, for example, a 0–5 km step before a 5–10 km
        // step, whatever order they were inserted in.
        Cursor cursor = db.rawQuery("select * from t_distanceprice where orderId = ? and priceId = ? and orderType = ? order by startdistance asc",
                new String[]{String.valueOf(orderId), String.valueOf(priceId), orderType});
        List<DistancePriceInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DistancePriceInfo step = new DistancePriceInfo();
                step.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                step.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                step.priceId = cursor.getLong(cursor.getColumnIndex("priceId"));
                step.startdistance = cursor.getDouble(cursor.getColumnIndex("startdistance"));
                step.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                step.money = cursor.getDouble(cursor.getColumnIndex("money"));
                list.add(step);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("t_distanceprice", null, null);
    }
}
