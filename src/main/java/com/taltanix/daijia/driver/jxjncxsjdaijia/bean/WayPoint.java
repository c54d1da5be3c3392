package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A point of an order's route. Freight orders bring theirs from the server (HYOrder.wayPoints,
 * sequence 0 the start, the last one the end) and keep them in table t_waypoint; the flow
 * screens also build unsaved ones for navigation.
 */
public class WayPoint {
    public long id;                          //途经点id
    public long orderId;
    public String address;
    public double lat;
    public double lng;
    public String contacts;
    public String phone;
    public int sequence;

    public boolean save() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("orderId", orderId);
        values.put("address", address);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("contacts", contacts);
        values.put("phone", phone);
        values.put("sequence", sequence);
        return db.insert("t_waypoint", null, values) != -1;
    }

    /**
     * The points of an order by sequence; an empty list when it has none.
     */
    public static List<WayPoint> findByOrderId(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_waypoint where orderId = ? order by sequence asc",
                new String[]{String.valueOf(orderId)});
        List<WayPoint> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                WayPoint point = new WayPoint();
                point.id = cursor.getLong(cursor.getColumnIndex("id"));
                point.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                point.address = cursor.getString(cursor.getColumnIndex("address"));
                point.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                point.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                point.contacts = cursor.getString(cursor.getColumnIndex("contacts"));
                point.phone = cursor.getString(cursor.getColumnIndex("phone"));
                point.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
                list.add(point);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes all points of the order with this id.
     */
    public static void deleteById(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("t_waypoint", "orderId = ?", new String[]{String.valueOf(orderId)});
    }
}
