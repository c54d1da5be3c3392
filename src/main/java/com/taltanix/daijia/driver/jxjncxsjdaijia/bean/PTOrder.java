/*
 * Maps errand orders onto t_ptorder. Besides the inherited columns it stores fifteen errand
 * fields. putValues adds them after super.putValues and readValues reads them after
 * super.readValues, so a new field needs a matching line in both and a column in the table.
 * Several text fields hold comma-separated lists kept as one string, and flags are stored as 1 or
 * 0. The constructor tags each instance "errand", and the static finders and delete helpers work
 * on t_ptorder alone.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An errand (paotui) order. Kept in table t_ptorder.
 */
public class PTOrder extends BaseOrder {
    public double shouldPay;
    /** false for a booked errand. */
    public boolean ifNow;
    public String errandType;
    public String content;
    /** Comma-separated. */
    public String addServices;
    public String buyNeeds;
    public String startDetailed;
    public String endDetailed;
    public double goodsCash;
    public double thanksCash;
    /** Comma-separated image paths. */
    public String images;
    public String phone;
    /** Comma-separated. */
    public String tips;
    public String weight;
    /** true: charged by the fare rules; false: fixed price. */
    public boolean errandValuationMethod;

    /**
     * The tag is "errand", not the table's pt suffix, so code that compares orderType must use
     * this exact string.
     */
    public PTOrder() {
        orderType = "errand";
    }

    @Override
    protected String tableName() {
        return "t_ptorder";
    }

    @Override
    protected void putValues(ContentValues values) {
        // super runs first so the inherited columns are in place; the puts below add to the same
        // row's values.
        super.putValues(values);
        values.put("shouldPay", shouldPay);
        values.put("ifNow", ifNow);
        values.put("errandType", errandType);
        values.put("content", content);
        values.put("addServices", addServices);
        values.put("buyNeeds", buyNeeds);
        values.put("startDetailed", startDetailed);
        values.put("endDetailed", endDetailed);
        values.put("goodsCash", goodsCash);
        values.put("thanksCash", thanksCash);
        // images, like addServices and tips, is stored as the comma-separated text it arrives in;
        // nothing here splits it.
        values.put("images", images);
        values.put("phone", phone);
        values.put("tips", tips);
        values.put("weight", weight);
        values.put("errandValuationMethod", errandValuationMethod);
    }

    @Override
    protected void readValues(Cursor cursor) {
        super.readValues(cursor);
        shouldPay = cursor.getDouble(cursor.getColumnIndex("shouldPay"));
        // A stored 1 reads back as true and 0 or any other value as false, so a booked errand
        // (ifNow false) stays false after a reload.
        ifNow = cursor.getInt(cursor.getColumnIndex("ifNow")) == 1;
        errandType = cursor.getString(cursor.getColumnIndex("errandType"));
        content = cursor.getString(cursor.getColumnIndex("content"));
        addServices = cursor.getString(cursor.getColumnIndex("addServices"));
        buyNeeds = cursor.getString(cursor.getColumnIndex("buyNeeds"));
        startDetailed = cursor.getString(cursor.getColumnIndex("startDetailed"));
        endDetailed = cursor.getString(cursor.getColumnIndex("endDetailed"));
        goodsCash = cursor.getDouble(cursor.getColumnIndex("goodsCash"));
        thanksCash = cursor.getDouble(cursor.getColumnIndex("thanksCash"));
        images = cursor.getString(cursor.getColumnIndex("images"));
        phone = cursor.getString(cursor.getColumnIndex("phone"));
        tips = cursor.getString(cursor.getColumnIndex("tips"));
        weight = cursor.getString(cursor.getColumnIndex("weight"));
        // errandValuationMethod is stored as 1 or 0 and read back like the other flags, so the
        // choice between fare rules and fixed price survives a reload.
        errandValuationMethod = cursor.getInt(cursor.getColumnIndex("errandValuationMethod")) == 1;
    }

    /**
     * The stored order with this id, or null.
     */
    public static PTOrder findByID(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Returns the first row whose orderId matches; if several rows share the id, the one
        // returned is not fixed by the query.
        Cursor cursor = db.rawQuery("select * from t_ptorder where orderId = ?", new String[]{String.valueOf(orderId)});
        try {
            if (cursor.moveToNext()) {
                PTOrder order = new PTOrder();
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
    public static List<PTOrder> findAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // There is no where clause, so every stored errand order is loaded, each into a new
        // PTOrder through readValues.
        Cursor cursor = db.rawQuery("select * from t_ptorder", null);
        List<PTOrder> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                PTOrder order = new PTOrder();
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
        // Deletes by orderId only; rows in other tables that are keyed by the same order are left
        // alone here.
        db.delete("t_ptorder", "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("t_ptorder", null, null);
    }
}
