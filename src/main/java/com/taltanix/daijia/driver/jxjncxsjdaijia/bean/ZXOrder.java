/*
 * Adds the line-order kind and head count to BaseOrder and keeps them in t_zxorder beside the base
 * columns. The overrides extend the base writing and reading. getZxOrderType turns the kind number
 * into display text from string resources, and the static methods query or delete rows by orderId.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A zhuanxian (intercity line) order. Kept in table t_zxorder.
 */
public class ZXOrder extends BaseOrder {
    /** 0 pinche (charged per person), 1 baoche, 2 jihuo. */
    public int zxOrderType;
    public int peopleNumber;

    public ZXOrder() {
        // Set in the constructor so that each instance carries zhuanxian before readValues runs,
        // including the ones the finders fill.
        orderType = "zhuanxian";
    }

    @Override
    protected String tableName() {
        return "t_zxorder";
    }

    @Override
    protected void putValues(ContentValues values) {
        // Base columns go in first, then the two line-order columns under the names readValues
        // reads.
        super.putValues(values);
        values.put("zxOrderType", zxOrderType);
        values.put("peopleNumber", peopleNumber);
    }

    @Override
    protected void readValues(Cursor cursor) {
        super.readValues(cursor);
        zxOrderType = cursor.getInt(cursor.getColumnIndex("zxOrderType"));
        peopleNumber = cursor.getInt(cursor.getColumnIndex("peopleNumber"));
    }

    /**
     * The name of the line order's kind to show.
     */
    public String getZxOrderType(Context context) {
        // Checks 0, then 1. Every other value, 2 or an unknown one such as 7, falls through to
        // jihuo.
        if (zxOrderType == 0) {
            return context.getString(R.string.pinche);
        } else if (zxOrderType == 1) {
            return context.getString(R.string.baoche);
        }
        return context.getString(R.string.jihuo);
    }

    /**
     * The stored order with this id, or null.
     */
    public static ZXOrder findByID(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Reads only the first row matching the id; no match gives null.
        Cursor cursor = db.rawQuery("select * from t_zxorder where orderId = ?", new String[]{String.valueOf(orderId)});
        try {
            if (cursor.moveToNext()) {
                ZXOrder order = new ZXOrder();
                order.readValues(cursor);
                return order;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * All stored orders of this type; an empty list when there are none.
     */
    public static List<ZXOrder> findAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Loads every stored line order in SQLite's row order, one new ZXOrder per row.
        Cursor cursor = db.rawQuery("select * from t_zxorder", null);
        List<ZXOrder> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ZXOrder order = new ZXOrder();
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
        // Does nothing when no row has this orderId.
        db.delete("t_zxorder", "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // A null where clause empties the table.
        db.delete("t_zxorder", null, null);
    }
}
