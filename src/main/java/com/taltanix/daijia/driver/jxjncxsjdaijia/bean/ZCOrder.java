/*
 * Adds the private-car fields to BaseOrder and maps them to and from columns of t_zcorder. The
 * constructor fixes orderType, and the overrides supply the table name and extend the base column
 * writing and reading. The static methods find or delete rows by their orderId column. Every
 * column written in putValues is read back under the same name in readValues.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A zhuanche (private car) order. Kept in table t_zcorder.
 */
public class ZCOrder extends BaseOrder {
    /** 1 a booking. */
    public int bookStatus;
    /** tangzu, rizu, banrizu, jieji, songji, jiezhan or songzhan. */
    public String serviceType;
    public String flightNo;
    public String trainNo;
    /** 1 when the price was made by the company (makePrice). */
    public int isMakePrice;
    public double makePrice;
    /** Id of the voice order it came from, 0 when none. */
    public long voiceId;
    public String voiceHttpPath;

    public ZCOrder() {
        // Set here so that each instance carries zhuanche, including the ones the finders create
        // before readValues runs.
        orderType = "zhuanche";
    }

    @Override
    protected String tableName() {
        // Must name the same table that the static finders and deletes use.
        return "t_zcorder";
    }

    @Override
    protected void putValues(ContentValues values) {
        // Base columns go in first. A key put again below would replace the base value, since
        // ContentValues keeps the last put.
        super.putValues(values);
        values.put("bookStatus", bookStatus);
        values.put("serviceType", serviceType);
        values.put("flightNo", flightNo);
        values.put("trainNo", trainNo);
        values.put("isMakePrice", isMakePrice);
        values.put("makePrice", makePrice);
        values.put("voiceId", voiceId);
        values.put("voiceHttpPath", voiceHttpPath);
    }

    @Override
    protected void readValues(Cursor cursor) {
        super.readValues(cursor);
        bookStatus = cursor.getInt(cursor.getColumnIndex("bookStatus"));
        serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
        flightNo = cursor.getString(cursor.getColumnIndex("flightNo"));
        trainNo = cursor.getString(cursor.getColumnIndex("trainNo"));
        isMakePrice = cursor.getInt(cursor.getColumnIndex("isMakePrice"));
        makePrice = cursor.getDouble(cursor.getColumnIndex("makePrice"));
        voiceId = cursor.getLong(cursor.getColumnIndex("voiceId"));
        voiceHttpPath = cursor.getString(cursor.getColumnIndex("voiceHttpPath"));
    }

    /**
     * The stored order with this id, or null.
     */
    public static ZCOrder findByID(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // The id is bound as text, so 1024 becomes "1024", and only the first matching row is
        // read.
        Cursor cursor = db.rawQuery("select * from t_zcorder where orderId = ?", new String[]{String.valueOf(orderId)});
        try {
            if (cursor.moveToNext()) {
                ZCOrder order = new ZCOrder();
                order.readValues(cursor);
                return order;
            }
            return null;
        } finally {
            // Closes the cursor on both returns.
            cursor.close();
        }
    }

    /**
     * All stored orders of this type; an empty list when there are none.
     */
    public static List<ZCOrder> findAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Without an order clause, the list follows SQLite's row order.
        Cursor cursor = db.rawQuery("select * from t_zcorder", null);
        List<ZCOrder> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ZCOrder order = new ZCOrder();
                order.readValues(cursor);
                list.add(order);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteById(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Removes every row with this orderId and does nothing when none matches.
        db.delete("t_zcorder", "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // A null where clause removes all rows of the table.
        db.delete("t_zcorder", null, null);
    }
}
