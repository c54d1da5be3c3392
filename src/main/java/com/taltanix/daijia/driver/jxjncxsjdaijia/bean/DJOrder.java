/*
 * Maps daijia orders onto the t_djorder table. The constructor sets orderType to "daijia" and
 * tableName names the table. The static finders run raw SQL on the shared database from
 * DatabaseManager and fill each new order from its row through the inherited readValues. The
 * delete helpers remove rows by orderId or clear the table, and they touch no other table.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A daijia (designated driver) order. Kept in table t_djorder.
 */
public class DJOrder extends BaseOrder {
    /**
     * Setting the type tag here means every instance carries "daijia", including the ones the
     * finders build.
     */
    public DJOrder() {
        orderType = "daijia";
    }

    @Override
    protected String tableName() {
        return "t_djorder";
    }

    /**
     * The stored order with this id, or null.
     */
    public static DJOrder findByID(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // The id is bound as a string argument, and only the first matching row is read.
        Cursor cursor = db.rawQuery("select * from t_djorder where orderId = ?", new String[]{String.valueOf(orderId)});
        try {
            if (cursor.moveToNext()) {
                DJOrder order = new DJOrder();
                order.readValues(cursor);
                return order;
            }
            return null;
        } finally {
            // Closing in finally releases the cursor on both the found and the not-found return.
            cursor.close();
        }
    }

    /**
     * All stored orders of this type; an empty list when there are none.
     */
    public static List<DJOrder> findAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_djorder", null);
        List<DJOrder> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DJOrder order = new DJOrder();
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
        db.delete("t_djorder", "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("t_djorder", null, null);
    }
}
